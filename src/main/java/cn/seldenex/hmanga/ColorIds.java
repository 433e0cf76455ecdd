/*
 * Holds five named int color constants as static fields of a final class, for lookup by name.
 */
package cn.seldenex.hmanga;

public final class ColorIds
{
  public static final int color_7f050000 = 2131034112;
  public static final int color_7f050003 = 2131034115;
  public static final int color_7f050002 = 2131034114;
  public static final int color_7f050001 = 2131034113;
  public static final int color_7f050004 = 2131034116;
}
