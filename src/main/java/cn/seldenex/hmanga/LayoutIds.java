/*
 * Holds int layout constants as static fields of a final class. ViewImage uses viewImageLayout as
 * its content view and inflates pageInputLayout for the page number field in its jump and resume
 * dialogs.
 */
package cn.seldenex.hmanga;

public final class LayoutIds
{
  public static final int layout_7f030000 = 2130903040;
  public static final int layout_7f030001 = 2130903041;
  public static final int layout_7f030002 = 2130903042;
  public static final int layout_7f030003 = 2130903043;
  public static final int layout_7f030004 = 2130903044;
  public static final int viewImageLayout = 2130903045;
  public static final int pageInputLayout = 2130903046;
  public static final int layout_7f030007 = 2130903047;
  public static final int layout_7f030008 = 2130903048;
  public static final int layout_7f030009 = 2130903049;
  public static final int layout_7f03000a = 2130903050;
  public static final int layout_7f03000b = 2130903051;
}
