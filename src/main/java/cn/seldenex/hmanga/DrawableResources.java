/*
 * Holds drawable resource ids as int constants with no behaviour of their own. Unnamed entries end
 * in their value in hexadecimal, such as drawable_7f020000 = 2130837504. The 66 constants cover
 * every value from 0x7f020000 to 0x7f020041 once each, and each descriptive name takes a value
 * that no hexadecimal name uses. drawable_status_failed, for example, is 2130837543, which is
 * 0x7f020027 and falls between drawable_7f020026 and drawable_7f020028.
 */
package cn.seldenex.hmanga;

/** Drawable resource ids; those without a known use are named after their values. */
public final class DrawableResources {
    /**
     * As static final ints with constant initializers, these values are copied into each using
     * class when it is compiled, so a changed value here reaches those classes only after they are
     * rebuilt.
     */
    public static final int drawable_7f02001a = 2130837530;
    public static final int drawable_7f02001b = 2130837531;
    public static final int drawable_7f02001c = 2130837532;
    public static final int drawable_7f02001d = 2130837533;
    public static final int drawable_7f02001e = 2130837534;
    public static final int drawable_7f02001f = 2130837535;
    public static final int drawable_7f020020 = 2130837536;
    public static final int drawable_7f020021 = 2130837537;
    public static final int drawable_7f020022 = 2130837538;
    public static final int drawable_7f020023 = 2130837539;
    public static final int drawable_7f020024 = 2130837540;
    public static final int drawable_7f020025 = 2130837541;
    public static final int drawable_7f020026 = 2130837542;
    /**
     * The adapters use these descriptive names through R.drawable. ChapterListAdapter shows
     * status_idle, status_queued, status_done and status_failed for download codes 0, 1, 2 and 3.
     */
    public static final int drawable_status_failed = 2130837543;
    public static final int drawable_7f020028 = 2130837544;
    /**
     * SearchResultAdapter shows drawable_found when a feed with the same name as the search result
     * exists, and drawable_missing when none does.
     */
    public static final int drawable_found = 2130837545;
    public static final int drawable_7f02002a = 2130837546;
    public static final int drawable_7f02002b = 2130837547;
    public static final int drawable_7f02002c = 2130837548;
    public static final int drawable_7f02002d = 2130837549;
    public static final int drawable_7f02002e = 2130837550;
    public static final int drawable_7f02002f = 2130837551;
    public static final int drawable_7f020030 = 2130837552;
    public static final int drawable_status_idle = 2130837553;
    public static final int drawable_7f020032 = 2130837554;
    public static final int drawable_missing = 2130837555;
    /**
     * Declaration order carries no meaning, since lookups go by name and each initializer fixes
     * its own value.
     */
    public static final int drawable_7f020000 = 2130837504;
    public static final int drawable_7f020034 = 2130837556;
    public static final int drawable_7f020035 = 2130837557;
    public static final int drawable_7f020036 = 2130837558;
    public static final int drawable_7f020037 = 2130837559;
    public static final int drawable_7f020038 = 2130837560;
    public static final int drawable_7f020039 = 2130837561;
    public static final int drawable_7f02003a = 2130837562;
    public static final int drawable_status_queued = 2130837563;
    public static final int drawable_7f02003c = 2130837564;
    public static final int drawable_7f02003d = 2130837565;
    public static final int drawable_7f02003e = 2130837566;
    public static final int drawable_status_done = 2130837567;
    /**
     * FeedCursorAdapter and SearchResultAdapter set drawable_default_list_icon on every row's
     * iconView.
     */
    public static final int drawable_default_list_icon = 2130837568;
    public static final int drawable_7f020041 = 2130837569;
    public static final int drawable_7f020001 = 2130837505;
    public static final int drawable_7f020002 = 2130837506;
    public static final int drawable_7f020003 = 2130837507;
    public static final int drawable_7f020004 = 2130837508;
    public static final int drawable_7f020005 = 2130837509;
    public static final int drawable_7f020006 = 2130837510;
    public static final int drawable_7f020007 = 2130837511;
    public static final int drawable_7f020008 = 2130837512;
    public static final int drawable_7f020009 = 2130837513;
    public static final int drawable_7f02000a = 2130837514;
    public static final int drawable_7f02000b = 2130837515;
    public static final int drawable_7f02000c = 2130837516;
    public static final int drawable_7f02000d = 2130837517;
    public static final int drawable_7f02000e = 2130837518;
    public static final int drawable_7f02000f = 2130837519;
    public static final int drawable_7f020010 = 2130837520;
    public static final int drawable_7f020011 = 2130837521;
    public static final int drawable_7f020012 = 2130837522;
    public static final int drawable_7f020013 = 2130837523;
    public static final int drawable_7f020014 = 2130837524;
    public static final int drawable_7f020015 = 2130837525;
    public static final int drawable_7f020016 = 2130837526;
    public static final int drawable_7f020017 = 2130837527;
    public static final int drawable_7f020018 = 2130837528;
    public static final int drawable_7f020019 = 2130837529;
}
