/*
 * Unit tests of AesHexCipher and TextUtils2, pinned to exact expected strings and bytes so that
 * any change in either helper shows up here.
 */
package cn.seldenex.hmanga;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.parse.ParseTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Runs in the app's host, whose default SHA1PRNG (Conscrypt's) ignores seeds. */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest extends ParseTestBase {
    @Test
    public void cipherRoundTripsThroughUpperCaseHex() throws Exception {
        String hidden = AesHexCipher.encrypt("seed", "hmanga 1.0");
        // encrypt with a seed yields only upper-case hex digits, and decrypt with the same seed
        // restores the text.
        assertTrue(hidden, hidden.matches("[0-9A-F]+"));
        assertEquals("hmanga 1.0", AesHexCipher.decrypt("seed", hidden));
        // The default-key pair round-trips as well; decryptDefault returns input that is not hex
        // unchanged instead of throwing.
        assertEquals("hmanga", AesHexCipher.decryptDefault(AesHexCipher.encryptDefault("hmanga")));
        assertEquals("not hex", AesHexCipher.decryptDefault("not hex"));
        // hexToBytes accepts either case and drops a trailing odd digit: "4aFF1" gives 0x4A and
        // 0xFF, which is -1 as a signed byte.
        assertArrayEquals(new byte[] {0x4A, -1}, AesHexCipher.hexToBytes("4aFF1"));
        assertEquals("hi", AesHexCipher.hexToString(AesHexCipher.stringToHex("hi")));
    }

    @Test
    public void wordCaseHelpers() {
        // With no delimiters given, only whitespace separates words, so the letter after the
        // hyphen stays lower case; the double space is kept.
        assertEquals("Hello  World-wide", TextUtils2.capitalize("hello  world-wide"));
        // With space and hyphen as delimiters, both parts of the hyphenated word start upper case.
        assertEquals("Hello  World-Wide", TextUtils2.capitalize("hello  world-wide", new char[] {' ', '-'}));
        // lowerCase lowers every letter and then upper-cases the first letter of each word, as
        // "hELLO wORLD" becoming "Hello World" shows.
        assertEquals("Hello World", TextUtils2.lowerCase("hELLO wORLD"));
        assertEquals("hELLO wORLD", TextUtils2.uncapitalize("HELLO WORLD"));
        assertEquals("HELLO wORLD a-B", TextUtils2.swapCase("hello World A-b"));
        // initials takes the first letter of each word, and the repeated space adds nothing.
        assertEquals("HW", TextUtils2.initials("Hello  World"));
        assertEquals("hwx", TextUtils2.initials("hello.world x", new char[] {'.', ' '}));

        // A null input comes back null and the empty string stays empty.
        assertNull(TextUtils2.capitalize(null));
        assertEquals("", TextUtils2.swapCase(""));
        // An empty delimiter array means no letter starts a word, so lowerCase and uncapitalize
        // return the input unchanged and initials returns an empty string.
        assertEquals("HELLO", TextUtils2.lowerCase("HELLO", new char[0]));
        assertEquals("Hello", TextUtils2.uncapitalize("Hello", new char[0]));
        assertEquals("", TextUtils2.initials("hello", new char[0]));
    }
}
