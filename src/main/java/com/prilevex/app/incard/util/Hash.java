/*
 * Digest helpers that turn text into lowercase hex. HMAC, SHA1 and MD5 each encode their input
 * with the platform default charset, so the same text can hash differently on devices with
 * different defaults.
 */
package com.prilevex.app.incard.util;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class Hash 
{
	/**
	 * type names the algorithm for both the Mac and the key spec. Each digest byte becomes two hex
	 * digits, so 0x0A is written as 0a.
	 */
	public static String HMAC(String type, String message, String key) throws NoSuchAlgorithmException, InvalidKeyException
	{
		Mac mac = Mac.getInstance(type);
		SecretKeySpec secret = new SecretKeySpec(key.getBytes(), type);
		mac.init(secret);

		final byte[] digest = mac.doFinal(message.getBytes());
		final StringBuilder sb = new StringBuilder(
				digest.length * 2);
		for (final byte b : digest) {
			final String bs = Integer.toHexString(b & 0xFF);
			if (bs.length() == 1)
				sb.append('0');
			sb.append(bs);
		}
		return sb.toString();
	}

	public static String SHA1(String text) throws NoSuchAlgorithmException,
			UnsupportedEncodingException {
		String SHA = "";
		try {
			MessageDigest sh = MessageDigest.getInstance("SHA-1");
			sh.update(text.getBytes());
			byte byteData[] = sh.digest();
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < byteData.length; i++) {
				// %02X pads every byte to two uppercase digits, which are lowercased afterwards to
				// give 40 characters.
				sb.append(String.format("%02X", byteData[i] & 0xff));
			}
			SHA = sb.toString().toLowerCase();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			SHA = "";
		}

		return SHA;
	}
	
	/**
	 * The loop body runs twice per byte, first for the high nibble and then the low one, so 0xA5
	 * gives a5.
	 */
	private static String convertToHex(byte[] data) 
	{
		StringBuilder buf = new StringBuilder();
		for (byte b : data) 
		{ 
		int halfbyte = (b >>> 4) & 0x0F;
		int two_halfs = 0;
		do 
		{ 
		buf.append((0 <= halfbyte) && (halfbyte <= 9) ? (char) ('0' + halfbyte) : 
		(char) ('a' + (halfbyte - 10))); 
		halfbyte = b & 0x0F; 
		} while (two_halfs++ < 1); 
		} return buf.toString(); 
	} 
	
	public static String getMD5Hash(String input) 
	{ 
		String hashword = null; 
		try 
		{ 
			MessageDigest md5 = MessageDigest.getInstance("MD5"); 
			md5.update(input.getBytes());
			// BigInteger drops leading zero digits, so a digest starting with 0x0f gives a string
			// shorter than 32 characters.
			hashword = new BigInteger(1, md5.digest()).toString(16); 
		} catch (NoSuchAlgorithmException e) 
		{ 
			e.printStackTrace(); 
		} 
		return hashword; 
	} 
}
