/*
 * Holds resource ids of type 0x7f07 as int constants with no behaviour. Each name ends in its
 * value in hexadecimal, for example value_7f070000 = 2131165184. The 27 constants cover every
 * value from 0x7f070000 to 0x7f07001a exactly once, though they are not declared in value order.
 */
package cn.seldenex.hmanga;

/** Resource ids of type 0x7f07, named after their values. */
public final class ValueResources {
    /**
     * As compile-time constants, these values are copied into using classes when those are
     * compiled, so changing one means rebuilding its users too.
     */
    public static final int value_7f07001a = 2131165210;
    public static final int value_7f070009 = 2131165193;
    public static final int value_7f070000 = 2131165184;
    public static final int value_7f070002 = 2131165186;
    public static final int value_7f070003 = 2131165187;
    public static final int value_7f070001 = 2131165185;
    public static final int value_7f070008 = 2131165192;
    public static final int value_7f070004 = 2131165188;
    public static final int value_7f070006 = 2131165190;
    public static final int value_7f070007 = 2131165191;
    public static final int value_7f070005 = 2131165189;
    public static final int value_7f070017 = 2131165207;
    public static final int value_7f070018 = 2131165208;
    public static final int value_7f07000f = 2131165199;
    public static final int value_7f07000a = 2131165194;
    public static final int value_7f070010 = 2131165200;
    public static final int value_7f07000c = 2131165196;
    public static final int value_7f07000b = 2131165195;
    public static final int value_7f07000e = 2131165198;
    public static final int value_7f07000d = 2131165197;
    public static final int value_7f070014 = 2131165204;
    public static final int value_7f070013 = 2131165203;
    public static final int value_7f070012 = 2131165202;
    public static final int value_7f070011 = 2131165201;
    public static final int value_7f070015 = 2131165205;
    public static final int value_7f070016 = 2131165206;
    public static final int value_7f070019 = 2131165209;
}
