package com.jaltatia.smarturc.util;

import android.util.Base64;

import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesUtil {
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
			KeyGenerator e = KeyGenerator.getInstance("AES");
			SecureRandom sr64 = null;
			sr64 = SecureRandom.getInstance("SHA1PRNG", "Crypto");
			sr64.setSeed(aesKey.getBytes());
			e.init(128, sr64);
			byte[] raw64 = e.generateKey().getEncoded();
			SecretKeySpec skeySpec64 = new SecretKeySpec(raw64, "AES");
			Cipher cipher64 = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher64.init(Cipher.DECRYPT_MODE, skeySpec64, new IvParameterSpec(keyIV.getBytes()));
			result = cipher64.doFinal(content);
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
		byte[] decrypted = decryptBytes(Base64.decode(content, Base64.DEFAULT), aesKey, keyIV);
		return decrypted == null ? null : new String(decrypted);
    }

    public static byte[] decryptZeroPadded(byte[] content, byte[] aesKey, byte[] keyIV) {
        byte[] result = null;
        try {
            SecretKeySpec e = new SecretKeySpec(aesKey, "AES");
            Cipher cipher64 = Cipher.getInstance("AES/CBC/NoPadding");
            cipher64.init(Cipher.DECRYPT_MODE, e, new IvParameterSpec(keyIV));
            result = cipher64.doFinal(content);

			int length = result.length;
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
			final KeyGenerator e = KeyGenerator.getInstance("AES");
			final SecureRandom sr = SecureRandom.getInstance("SHA1PRNG", "Crypto");
			sr.setSeed(aesKey.getBytes());
			e.init(128, sr);
			final byte[] raw = e.generateKey().getEncoded();
			final SecretKeySpec sKeySpec = new SecretKeySpec(raw, "AES");
			final Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			final byte[] byteContent = content.getBytes("utf-8");
			cipher.init(1, sKeySpec, new IvParameterSpec(keyIV.getBytes()));
			result = cipher.doFinal(byteContent);
		}
		catch (Exception e2) {
			e2.printStackTrace();
		}
		return result;
	}
}
