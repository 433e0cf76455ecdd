/*
 * decode encodes s with the platform default charset; a null argument throws NullPointerException.
 */
package cn.seldenex.hmanga;

/**
 * Takes the app's hidden string constants. decode hands back the string's own bytes unchanged;
 * the strings it is given stay hidden.
 */
public final class StringUtils {
    public static byte[] decode(String s) {
        return s.getBytes();
    }
}
