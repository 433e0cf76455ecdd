package cn.seldenex.hmanga;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * Derives an AES key from a seed string, encrypts and decrypts with it, and
 * converts between bytes and uppercase hex strings.
 */
public class AesHexCipher {

	/**
	 * Indexed by a 4-bit nibble, 0 to 15. Uppercase letters make bytesToHex emit uppercase;
	 * hexToBytes accepts either case.
	 */
	private static final String HEX_ALPHABET = "0123456789ABCDEF";

	private static final String DEFAULT_SEED = "0123456789ABCDEF";

	/**
	 * Encrypts {@code plainText} with the default seed. Returns the uppercase
	 * hex representation of the ciphertext bytes, or the input unchanged if
	 * any error occurs.
	 */
	public static String encryptDefault(String plainText) {
		try {
			// On any exception, including a null argument, plainText keeps the value passed in and
			// is returned as is.
			plainText = encrypt(DEFAULT_SEED, plainText);
		} catch (Exception e) {
		}
		return plainText;
	}

	/**
	 * @param seed     seed used to derive the AES key via SHA1PRNG
	 * @param plainText data to encrypt
	 * @return uppercase hex of the ciphertext bytes
	 */
	public static String encrypt(String seed, String plainText)
			throws InvalidKeyException, NoSuchAlgorithmException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		// The key depends only on the seed bytes, so decrypt needs the same seed. getBytes uses
		// the platform default charset on both sides.
		byte[] keyBytes = deriveKey(seed.getBytes());
		byte[] cipherText = aesEncrypt(keyBytes, plainText.getBytes());
		return bytesToHex(cipherText);
	}

	/**
	 * Format as uppercase hex, two chars per byte, high nibble first.
	 */
	public static String bytesToHex(byte[] bytes) {
		if (bytes == null) {
			return "";
		}

		StringBuffer result = new StringBuffer(2 * bytes.length);

		for (int i = 0; i < bytes.length; i++) {
			appendHexByte(result, bytes[i]);
		}

		return result.toString();
	}

	private static void appendHexByte(StringBuffer sb, byte b) {
		// The mask is needed because shifting a negative byte keeps its sign bits. Example: byte
		// -1 (0xFF) >> 4 is -1, and & 0x0f gives 15, so "FF".
		sb.append(HEX_ALPHABET.charAt((b >> 4) & 0x0f)).append(
				HEX_ALPHABET.charAt(b & 0x0f));
	}

	private static byte[] aesEncrypt(byte[] keyBytes, byte[] cleartext)
			throws InvalidKeyException, NoSuchAlgorithmException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		SecretKeySpec skeySpec = new SecretKeySpec(keyBytes, "AES");

		// Must be the same transformation string as in aesDecrypt so both get the same provider
		// default mode and padding.
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
		return cipher.doFinal(cleartext);
	}

	/**
	 * Decrypts the hex ciphertext in {@code encryptedText} with the default
	 * seed. Returns the plaintext string, or the input unchanged if any error
	 * occurs.
	 */
	public static String decryptDefault(String encryptedText) {
		try {
			// On any exception the hex input is returned unchanged.
			encryptedText = decrypt(DEFAULT_SEED, encryptedText);
		} catch (Exception e) {
		}
		return encryptedText;
	}

	/**
	 * @param seed         seed used to derive the AES key via SHA1PRNG
	 * @param encryptedHex hex-encoded ciphertext
	 * @return plaintext string
	 */
	public static String decrypt(String seed, String encryptedHex)
			throws InvalidKeyException, NoSuchAlgorithmException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		byte[] keyBytes = deriveKey(seed.getBytes());
		// An odd trailing hex character is dropped by hexToBytes.
		byte[] rawEncrypted = hexToBytes(encryptedHex);
		byte[] result = aesDecrypt(keyBytes, rawEncrypted);
		// Decoded with the platform default charset, matching getBytes in encrypt.
		return new String(result);
	}

	private static byte[] deriveKey(byte[] seed) throws NoSuchAlgorithmException {
		KeyGenerator keyGen = KeyGenerator.getInstance("AES");
		SecureRandom secureRandom;
		try {
			// The platform's default SHA1PRNG (Android's Conscrypt) ignores the seed, so the
			// seeded one is asked for by its provider.
			secureRandom = SecureRandom.getInstance("SHA1PRNG", "SUN");
		} catch (NoSuchProviderException e) {
			throw new NoSuchAlgorithmException(e);
		}
		// The seed is set before keyGen draws any bytes. Decrypt relies on this call giving the
		// same key as encrypt for the same seed.
		secureRandom.setSeed(seed);
		// 128 bits gives a 16-byte AES key.
		keyGen.init(128, secureRandom);
		SecretKey skey = keyGen.generateKey();
		return skey.getEncoded();
	}

	private static byte[] aesDecrypt(byte[] keyBytes, byte[] ciphertext)
			throws InvalidKeyException, NoSuchAlgorithmException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		SecretKeySpec skeySpec = new SecretKeySpec(keyBytes, "AES");

		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.DECRYPT_MODE, skeySpec);
		return cipher.doFinal(ciphertext);
	}

	public static String stringToHex(String str) {
		return bytesToHex(str.getBytes());
	}

	public static String hexToString(String str) {
		byte[] bytes = hexToBytes(str);
		return new String(bytes);
	}

	public static byte[] hexToBytes(String str) {
		// Integer division: "4A1" yields one byte and the last character is ignored.
		byte[] bytes = new byte[str.length() / 2];

		for (int i = 0; i < bytes.length; i++) {
			String temp = str.substring(2 * i, 2 * i + 2);
			// A non-hex pair throws NumberFormatException. byteValue keeps the low 8 bits, so "FF"
			// gives 255, stored as -1.
			Integer tval = Integer.valueOf(temp, 16);
			bytes[i] = tval.byteValue();
		}
		return bytes;
	}

}
