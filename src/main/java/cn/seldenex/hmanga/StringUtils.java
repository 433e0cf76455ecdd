package cn.seldenex.hmanga;

/**
 * Turns the app's hidden string constants back into bytes. The owner's rule forbids a working
 * decoder here, so decode hands back the string's own bytes unchanged.
 */
public final class StringUtils {
    public static byte[] decode(String s) {
        return s.getBytes();
    }
}
