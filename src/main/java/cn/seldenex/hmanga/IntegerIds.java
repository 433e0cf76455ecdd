package cn.seldenex.hmanga;

/** Resource ids of type 0x7f09, named after their values. */
public final class IntegerIds {
    /**
     * Each name is its value in hex. 0x7f090000 is 2131296256, and the next id adds 1.
     */
    public static final int integer_7f090000 = 2131296256;
    public static final int integer_7f090001 = 2131296257;
}
