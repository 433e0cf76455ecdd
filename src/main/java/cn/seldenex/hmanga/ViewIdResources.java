/*
 * Holds view ids as int constants with no behaviour. Unnamed entries end in their value in
 * hexadecimal. The 43 constants cover every value from 0x7f0a0000 to 0x7f0a002a exactly once, and
 * each descriptive name takes a value no hexadecimal name uses.
 */
package cn.seldenex.hmanga;

/** View ids; those without a known use are named after their values. */
public final class ViewIdResources {
    /**
     * progressBar is 2131361819, or 0x7f0a001b. FeedCursorAdapter looks this name up in feed list
     * rows, and the search runnables look it up in the search activity. findViewById searches only
     * the view or activity it is called on.
     */
    public static final int progressBar = 2131361819;
    public static final int id_7f0a0020 = 2131361824;
    public static final int id_7f0a000a = 2131361802;
    public static final int id_7f0a0005 = 2131361797;
    public static final int id_7f0a001c = 2131361820;
    /**
     * searchButton, searchProgressBar and searchStatusText take 0x7f0a001d to 0x7f0a001f, and they
     * are the names the search runnables look up.
     */
    public static final int searchButton = 2131361821;
    public static final int searchProgressBar = 2131361822;
    public static final int searchStatusText = 2131361823;
    public static final int id_7f0a000d = 2131361805;
    public static final int id_7f0a000b = 2131361803;
    public static final int id_7f0a0006 = 2131361798;
    /**
     * titleView through statusView take 0x7f0a0017 to 0x7f0a001a, and they are the row views the
     * list adapters fill.
     */
    public static final int titleView = 2131361815;
    public static final int subtitleView = 2131361816;
    public static final int id_7f0a002a = 2131361834;
    public static final int id_7f0a0029 = 2131361833;
    public static final int id_7f0a0028 = 2131361832;
    public static final int id_7f0a000f = 2131361807;
    public static final int id_7f0a0021 = 2131361825;
    public static final int id_7f0a0000 = 2131361792;
    public static final int id_7f0a0001 = 2131361793;
    public static final int id_7f0a0010 = 2131361808;
    public static final int id_7f0a000c = 2131361804;
    public static final int id_7f0a0011 = 2131361809;
    public static final int id_7f0a0012 = 2131361810;
    public static final int id_7f0a0014 = 2131361812;
    public static final int id_7f0a0013 = 2131361811;
    public static final int id_7f0a0026 = 2131361830;
    public static final int id_7f0a0015 = 2131361813;
    public static final int id_7f0a0007 = 2131361799;
    public static final int id_7f0a0008 = 2131361800;
    public static final int id_7f0a0003 = 2131361795;
    public static final int iconView = 2131361817;
    public static final int statusView = 2131361818;
    public static final int id_7f0a0022 = 2131361826;
    public static final int id_7f0a0025 = 2131361829;
    public static final int id_7f0a000e = 2131361806;
    public static final int id_7f0a0016 = 2131361814;
    public static final int id_7f0a0024 = 2131361828;
    public static final int id_7f0a0002 = 2131361794;
    public static final int id_7f0a0004 = 2131361796;
    public static final int id_7f0a0027 = 2131361831;
    public static final int id_7f0a0023 = 2131361827;
    public static final int id_7f0a0009 = 2131361801;
}
