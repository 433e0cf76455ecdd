package cn.seldenex.hmanga;

/** Resource ids of type 0x7f08, named after their values. */
public final class FlagResources {
    /**
     * The name is the value in hex: 0x7f080000 is 2131230720, the first id of that type.
     */
    public static final int flag_7f080000 = 2131230720;
}
