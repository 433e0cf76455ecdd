/*
 * Declares an empty final class with no members or behaviour.
 */
package cn.seldenex.hmanga;

public final class ReservedResourcesR {}
