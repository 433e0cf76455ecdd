/*
 * Holds a single compile-time constant switch, which Java inlines into every class that reads it.
 */
package cn.seldenex.hmanga;

public final class DebugFlags {

	public static final boolean DEBUG = false;
}
