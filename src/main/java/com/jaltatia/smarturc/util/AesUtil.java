/*
 * Encrypts and decrypts with AES in CBC mode in two styles. The string-keyed calls use PKCS5
 * padding and derive a 128-bit key from a SHA1PRNG seeded with the key text, and Base64 wrappers
 * carry text in and out. The raw-key calls use no cipher padding: they zero-fill to whole blocks
 * on the way in and strip trailing zeros on the way out. Every method catches all exceptions,
 * prints the stack trace and returns null, so callers must check for null. encryptToBase64 pairs
 * with decryptToString, and encryptZeroPadded pairs with decryptZeroPadded.
 */
package com.jaltatia.smarturc.util;

import android.util.Base64;

import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesUtil {
	/**
	 * Rounds a length up to the next multiple of 16, the AES block size: 20 bytes gives 32, while
	 * 0 and 32 come back unchanged.
	 */
	public static int paddedLength(byte[] data) {
		int len = data.length;
		if (len % 16 != 0) {
			len += (16 - (len % 16));
		}
		return len;
	}
	
	public static String encryptToBase64(String content, String aesKey, String keyIV) {
		byte[] encrypted = encryptBytes(content, aesKey, keyIV);
		return encrypted == null ? null : Base64.encodeToString(encrypted, Base64.DEFAULT);
	}

    public static byte[] decryptBytes(byte[] content, String aesKey, String keyIV) {
		byte[] result = null;
		try {
			KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
			SecureRandom sr = null;
			sr = SecureRandom.getInstance("SHA1PRNG", "Crypto");
			sr.setSeed(aesKey.getBytes());
			keyGenerator.init(128, sr);
			// The key text is not used as the key itself; it seeds the PRNG that feeds the
			// generator, so this derivation and the one in encryptBytes must stay identical for
			// ciphertext to decrypt.
			byte[] raw = keyGenerator.generateKey().getEncoded();
			SecretKeySpec sKeySpec = new SecretKeySpec(raw, "AES");
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, sKeySpec, new IvParameterSpec(keyIV.getBytes()));
			result = cipher.doFinal(content);
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		return result;
    }

    public static byte[] encryptZeroPadded(byte[] content, byte[] aesKey, byte[] keyIV) {
		byte[] result = null;
		try {
			SecretKeySpec spec = new SecretKeySpec(aesKey, "AES");
			Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
			int blockSize = cipher.getBlockSize();
			int length = content.length;
			// NoPadding rejects partial blocks, so the input is zero-filled to a whole block; for
			// example 20 bytes become 32, the last 12 of them zero.
			if (content.length % blockSize != 0) {
				length += (blockSize - (content.length % blockSize));
			}

			byte[] paddedContent = Arrays.copyOf(content, length);

			cipher.init(Cipher.ENCRYPT_MODE, spec, new IvParameterSpec(keyIV));

			result = cipher.doFinal(paddedContent);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
    }

    public static String decryptToString(String content, String aesKey, String keyIV) {
		// The input must be Base64 text, and the decrypted bytes are turned back into a String
		// with the platform default charset.
		byte[] decrypted = decryptBytes(Base64.decode(content, Base64.DEFAULT), aesKey, keyIV);
		return decrypted == null ? null : new String(decrypted);
    }

    public static byte[] decryptZeroPadded(byte[] content, byte[] aesKey, byte[] keyIV) {
        byte[] result = null;
        try {
            SecretKeySpec spec = new SecretKeySpec(aesKey, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, spec, new IvParameterSpec(keyIV));
            result = cipher.doFinal(content);

			int length = result.length;
			// Scans back from the end for the last non-zero byte and cuts just after it. This also
			// drops any real trailing zeros in the plaintext, and an all-zero result keeps its
			// full length because length starts at result.length.
			for (int i = result.length - 1; i >= 0; i--) {
				if (result[i] != 0) {
					length = i + 1;
					break;
				}
			}

			result = Arrays.copyOf(result, length);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
	
	public static byte[] encryptBytes(final String content, final String aesKey, final String keyIV) {
		byte[] result = null;
		try {
			final KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
			final SecureRandom sr = SecureRandom.getInstance("SHA1PRNG", "Crypto");
			sr.setSeed(aesKey.getBytes());
			keyGenerator.init(128, sr);
			final byte[] raw = keyGenerator.generateKey().getEncoded();
			final SecretKeySpec sKeySpec = new SecretKeySpec(raw, "AES");
			final Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			final byte[] byteContent = content.getBytes("utf-8");
			cipher.init(Cipher.ENCRYPT_MODE, sKeySpec, new IvParameterSpec(keyIV.getBytes()));
			result = cipher.doFinal(byteContent);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
