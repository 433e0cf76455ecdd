/*
 * Declares a second empty final class, with no members at all.
 */
package cn.seldenex.hmanga;

public final class ReservedResourcesT {}
