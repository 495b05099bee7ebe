/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS7 padding, using a key built from
 * the class constant. The string methods turn text into UTF-8 bytes, derive a 16-byte key with
 * getKeyBytes, run the byte-level encrypt or decrypt, and convert the result to or from Base64
 * text. encryptWithEncoding also URL-encodes the Base64, but decrypt(String) reads plain Base64,
 * so that output must be URL-decoded before it comes back.
 */
package com.allaza.ivendpos.aesencyrption;

import android.util.Base64;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESencyption {
    private static final String aesEncryptionAlgorithm = "AES";
    private static final String characterEncoding = "UTF-8";
    private static final String cipherTransformation = "AES/CBC/PKCS7Padding";
	private static final String encryptionKey = "YOUR_ENCRYPTION_KEY";
	private static byte[] saltSecretKey = new byte[] { 0x00, 0x00, 0x00, 0x00,
			0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
			0x00 };

	public static byte[] decrypt(byte[] cipherText, byte[] encryptionKey,
			byte[] initialVector) throws NoSuchAlgorithmException,
			NoSuchPaddingException, InvalidKeyException,
			InvalidAlgorithmParameterException, IllegalBlockSizeException,
			BadPaddingException {

		Cipher cipher = Cipher.getInstance(cipherTransformation);
		SecretKeySpec secretKeySpecy = new SecretKeySpec(encryptionKey,
				aesEncryptionAlgorithm);
		IvParameterSpec ivParameterSpec = new IvParameterSpec(saltSecretKey);
		cipher.init(Cipher.DECRYPT_MODE, secretKeySpecy, ivParameterSpec);
		// A wrong key or damaged cipher text usually fails here with BadPaddingException instead
		// of returning bytes.
		cipherText = cipher.doFinal(cipherText);

		return cipherText;
	}

	public static byte[] encrypt(byte[] plainText, byte[] encryptionKey,
			byte[] initialVector) throws NoSuchAlgorithmException,
			NoSuchPaddingException, InvalidKeyException,
			InvalidAlgorithmParameterException, IllegalBlockSizeException,
			BadPaddingException {

		Cipher cipher = Cipher.getInstance(cipherTransformation);
		SecretKeySpec secretKeySpecy = new SecretKeySpec(encryptionKey,
				aesEncryptionAlgorithm);
		IvParameterSpec ivParameterSpec = new IvParameterSpec(saltSecretKey);
		cipher.init(Cipher.ENCRYPT_MODE, secretKeySpecy, ivParameterSpec);
		// Padding rounds the output up to the next multiple of 16 bytes, so a 5-byte input gives
		// 16 bytes and a 16-byte input gives 32.
		plainText = cipher.doFinal(plainText);

		return plainText;
	}

	/*
	 * keyStuff
	 */
	private static byte[] getKeyBytes(String key)
			throws UnsupportedEncodingException {
		// Copies at most 16 UTF-8 bytes of the key into a 16-byte array, giving an AES-128 key: a
		// 5-byte key keeps its 5 bytes with the other 11 left zero, while a 20-byte key loses its
		// last 4.
		byte[] keyBytes = new byte[16];
		byte[] parameterKeyBytes = key.getBytes(characterEncoding);
		System.arraycopy(parameterKeyBytes, 0, keyBytes, 0,
				Math.min(parameterKeyBytes.length, keyBytes.length));
		return keyBytes;
	}

	/*
	 *  By this key get the encrypted String, URL encoded
	 * 
	 */

	public static String encryptWithEncoding(String passwordText)
			throws UnsupportedEncodingException, InvalidKeyException,
			NoSuchAlgorithmException, NoSuchPaddingException,
			InvalidAlgorithmParameterException, IllegalBlockSizeException,
			BadPaddingException {

		byte[] plainTextbytes = passwordText.getBytes(characterEncoding);
		byte[] keyBytes = getKeyBytes(encryptionKey);

		byte[] encryptedTextBytes = encrypt(plainTextbytes, keyBytes, keyBytes);
		// Base64.DEFAULT wraps long output and ends with a newline; trim drops only the outer
		// whitespace, and URLEncoder then escapes '+', '/', '=' and any inner line breaks.
		return URLEncoder.encode((Base64.encodeToString(encryptedTextBytes, Base64.DEFAULT)).trim(),characterEncoding);
	}
	  /*
     * By this key get the encrypted String without URL encoding
	  * 
	  */
     public static String encryptWithoutEncoding(String plainTextString) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {

         byte[] plainTextbytes = plainTextString.getBytes(characterEncoding);
         byte[] keyBytes = getKeyBytes(encryptionKey);
         byte[] encryptedTextBytes = encrypt(plainTextbytes, keyBytes, keyBytes);
         // Returns the trimmed Base64 unescaped, which decrypt(String) can read back as it is.
         return ((Base64.encodeToString(encryptedTextBytes, Base64.DEFAULT)).trim());
     }
	/*
	 * By this key get the decrypted String
	 */

	public static String decrypt(String encryptedText)
			throws GeneralSecurityException, IOException {
		// Expects plain Base64 as from encryptWithoutEncoding, not the URL-escaped form.
		byte[] encryptedTextBytes = Base64.decode(encryptedText, Base64.DEFAULT);
		byte[] keyBytes = getKeyBytes(encryptionKey);
		// Decodes with UTF-8, matching the encoding used by the encrypt methods.
		return new String(decrypt(encryptedTextBytes, keyBytes, keyBytes),
				characterEncoding);
	}

}
