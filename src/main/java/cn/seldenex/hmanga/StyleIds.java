/*
 * Holds a single int style constant as a static field.
 */
package cn.seldenex.hmanga;

public final class StyleIds
{
  public static final int style_7f040000 = 2130968576;
}
