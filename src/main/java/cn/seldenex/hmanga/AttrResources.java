/*
 * Holds attribute resource ids as int constants with no behaviour of their own. Each name ends in
 * its value in hexadecimal; for example attr_7f010023 is 0x7f010023, which is 2130706432 + 65536 +
 * 35 = 2130772003. The declarations are not in value order, but together they cover every value
 * from 0x7f010000 to 0x7f010024, 37 in all, with none repeated.
 */
package cn.seldenex.hmanga;

/** Attribute resource ids, named after their values. */
public final class AttrResources {
    /**
     * These are static final ints with constant initializers, so each value is copied into any
     * class that uses it when that class is compiled. A changed value here reaches those users
     * only after they are recompiled.
     */
    public static final int attr_7f010023 = 2130772003;
    public static final int attr_7f01001e = 2130771998;
    public static final int attr_7f01000d = 2130771981;
    public static final int attr_7f010015 = 2130771989;
    public static final int attr_7f01000e = 2130771982;
    public static final int attr_7f01000f = 2130771983;
    public static final int attr_7f010010 = 2130771984;
    public static final int attr_7f010011 = 2130771985;
    public static final int attr_7f010012 = 2130771986;
    public static final int attr_7f010013 = 2130771987;
    public static final int attr_7f010014 = 2130771988;
    public static final int attr_7f010000 = 2130771968;
    public static final int attr_7f010001 = 2130771969;
    public static final int attr_7f010002 = 2130771970;
    public static final int attr_7f010016 = 2130771990;
    public static final int attr_7f01001d = 2130771997;
    public static final int attr_7f01001a = 2130771994;
    public static final int attr_7f01001c = 2130771996;
    public static final int attr_7f01001b = 2130771995;
    public static final int attr_7f010007 = 2130771975;
    public static final int attr_7f010008 = 2130771976;
    public static final int attr_7f010009 = 2130771977;
    public static final int attr_7f01000a = 2130771978;
    public static final int attr_7f01000b = 2130771979;
    public static final int attr_7f010005 = 2130771973;
    public static final int attr_7f010017 = 2130771991;
    public static final int attr_7f010019 = 2130771993;
    public static final int attr_7f010018 = 2130771992;
    public static final int attr_7f010004 = 2130771972;
    public static final int attr_7f010003 = 2130771971;
    public static final int attr_7f01000c = 2130771980;
    public static final int attr_7f010006 = 2130771974;
    public static final int attr_7f010020 = 2130772000;
    public static final int attr_7f010022 = 2130772002;
    public static final int attr_7f010021 = 2130772001;
    public static final int attr_7f01001f = 2130771999;
    public static final int attr_7f010024 = 2130772004;
}
