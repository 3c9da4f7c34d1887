package com.valdavia.haafez;

/**
 * The encoding of the bundled databases' titles and texts. Each character is changed on its own,
 * whatever its position, so an encoded word is found inside an encoded text by LIKE. Ordinary text
 * never turns into NUL, '%' or '_'.
 */
public class AESHelper {

	private static final int MASK = 0x0500;

	public static String defaultCostumeEncrypt(String text) {
		return flip(text);
	}

	public static String defaultCostumeDecrypt(String text) {
		return flip(text);
	}

	/** XOR with MASK is its own inverse; surrogates are left as they are so pairs stay whole. */
	private static String flip(String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			if (!Character.isSurrogate(chars[i]))
				chars[i] ^= MASK;
		}
		return new String(chars);
	}
}
