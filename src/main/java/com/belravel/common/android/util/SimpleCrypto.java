/*
 * Encrypts and decrypts strings with AES in CBC mode and PKCS7 padding, carrying ciphertext as
 * Base64 text. Both directions build the same 16-byte key from the seed and use the same sixteen
 * zero-byte IV, so decode only recovers text that encode produced with the same seed. Null or
 * empty input gives an empty string, and so does each caught failure, after it is logged.
 */
package com.belravel.common.android.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SimpleCrypto
{
	public static String encode(String seed, String cleartext) 
	{		
		if( cleartext == null || "".equals(cleartext))
		{
			return "";
		}
		
		try
		{
			Cipher cipher;
			SecretKeySpec key = getKey(seed);

			byte[] data = cleartext.getBytes("UTF8");
			// The IV must match decode's byte for byte, or CBC decryption garbles the first block.
			byte[] iv = new byte[16];
			Arrays.fill(iv, (byte)0x00);
			IvParameterSpec spec = new IvParameterSpec(iv);

			cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
			cipher.init(Cipher.ENCRYPT_MODE, key, spec);
			byte[] enc = cipher.doFinal(data);
			// Base64.DEFAULT inserts line breaks into longer output; Base64.decode in decode
			// accepts them.
			String encrypted = Base64.encodeToString(enc, Base64.DEFAULT);
			return encrypted;
		}
		catch (InvalidKeyException e)
		{
			DLog.e("Error encoding text", e);
		}
		catch (UnsupportedEncodingException e)
		{
			DLog.e("Error encoding text", e);
		}
		catch (NoSuchAlgorithmException e)
		{
			DLog.e("Error encoding text", e);
		}
		catch (BadPaddingException e)
		{
			DLog.e("Error encoding text", e);
		}
		catch (NoSuchPaddingException e)
		{
			DLog.e("Error encoding text", e);
		}
		catch (IllegalBlockSizeException e)
		{
			DLog.e("Error encoding text", e);
		}
		catch (InvalidAlgorithmParameterException e)
		{
			DLog.e("Error encoding text", e);
		}
		
		return "";
	}

	public static String decode(String seed, String encoded)
	{
		if( encoded == null || "".equals(encoded))
		{
			return "";
		}
		
		try
		{	
			Cipher cipher;
			SecretKeySpec key = getKey(seed);
			
			byte[] iv = new byte[16];
			Arrays.fill(iv, (byte)0x00);
			IvParameterSpec spec = new IvParameterSpec(iv);
			
			byte[] encrypted = Base64.decode(encoded,Base64.DEFAULT);
			cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
			cipher.init(Cipher.DECRYPT_MODE, key, spec);
			// A wrong seed usually surfaces here as BadPaddingException, which is caught below and
			// yields an empty string.
			byte[] unencrypted = cipher.doFinal(encrypted);
			String message = new String(unencrypted);
			return message;
		}
		catch (InvalidKeyException e)
		{
			DLog.e("Error decoding text", e);
		}
		catch (UnsupportedEncodingException e)
		{
			DLog.e("Error decoding text", e);
		}
		catch (NoSuchAlgorithmException e)
		{
			DLog.e("Error decoding text", e);
		}
		catch (BadPaddingException e)
		{
			DLog.e("Error decoding text", e);
		}
		catch (NoSuchPaddingException e)
		{
			DLog.e("Error decoding text", e);
		}
		catch (IllegalBlockSizeException e)
		{
			DLog.e("Error decoding text", e);
		}
		catch (InvalidAlgorithmParameterException e)
		{
			DLog.e("Error decoding text", e);
		}
		
		return "";
	}
	
	/**
	 * Copies the seed's UTF-8 bytes into a 16-byte AES-128 key: the seed "abc" fills bytes 0 to 2
	 * and leaves 13 zero bytes, while bytes past the sixteenth are dropped, so seeds sharing their
	 * first 16 bytes give the same key. A null seed throws NullPointerException, which encode and
	 * decode do not catch.
	 */
	private static SecretKeySpec getKey(String seed) throws UnsupportedEncodingException
	{
		byte[] keyBytes = new byte[16];
		Arrays.fill(keyBytes, (byte)0x00);
		byte[] seeds = null;
		seeds = seed.getBytes("UTF-8");
		System.arraycopy(seeds, 0, keyBytes, 0, seeds.length < keyBytes.length ? seeds.length : keyBytes.length);
		SecretKeySpec key = new SecretKeySpec(keyBytes, "AES");
		return key;
	}
	
	
}
