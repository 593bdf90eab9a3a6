/*
 * Encrypts and decrypts strings with DES in CBC mode and PKCS5 padding, carrying the ciphertext as
 * Base64 text through Base64Util. encrypt and decrypt build their key straight from the key
 * string's bytes and share the fixed iv array, so text from encrypt comes back through decrypt
 * only with the same key string. encryptWithEmptyKey instead derives its key through
 * SecretKeyFactory and never throws.
 */
package com.pelnetro.jihaipro.utils;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DesUtils {

	/**
	 * Shared by encrypt and decrypt; changing it makes earlier ciphertext undecryptable.
	 */
	private static byte[] iv = { 1, 2, 3, 4, 5, 6, 7, 8 };
	
	public static String encrypt(String encryptString, String encryptKey)
                                            throws Exception
	{
		IvParameterSpec zeroIv = new IvParameterSpec(iv);
		// The key string's default-charset bytes are used as the raw DES key, so the string must
		// encode to at least the eight bytes DES reads.
		SecretKeySpec key = new SecretKeySpec(encryptKey.getBytes(), "DES");
		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, key, zeroIv);
		byte[] encryptedData = cipher.doFinal(encryptString.getBytes());

		return Base64Util.encode(encryptedData);
	}

	/**
	 * Reverses encrypt: it Base64-decodes, then decrypts with the same iv, and turns the bytes
	 * into a String in the platform default charset, the same charset encrypt read them with.
	 */
	public static String decrypt(String decryptString, String decryptKey)
                throws Exception
	{
		byte[] byteMi = new Base64Util().decode(decryptString);
		IvParameterSpec zeroIv = new IvParameterSpec(iv);
		SecretKeySpec key = new SecretKeySpec(decryptKey.getBytes(), "DES");
		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, key, zeroIv);
		byte[] decryptedData = cipher.doFinal(byteMi);

		return new String(decryptedData);
	}
    private static final String EMPTY_KEY_TEXT = "";
    public static String encryptWithEmptyKey(String src) {

        try {
            byte[] buf;

            //把key读取出来
            DESKeySpec dks = null;

            dks = new DESKeySpec(EMPTY_KEY_TEXT.getBytes());
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey key = keyFactory.generateSecret(dks);

            Cipher encrypt = Cipher.getInstance("DES/CBC/PKCS5Padding");
            encrypt.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(EMPTY_KEY_TEXT.getBytes()));

            buf = encrypt.doFinal(src.getBytes());

            return new String(Base64Util.encode(buf));
        } catch (Exception e) {

        }
        // Reached when any step above throws, so callers get an empty result instead of an
        // exception.
        return "";
    }
}
