package net.cyneza.credit;

import java.security.MessageDigest;

/**
 * The protocol's hash: MD5 of the UTF-8 bytes as 32 lowercase hex digits.
 */
public class Digest {

	public static String digest(String text) throws Exception {
		byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < hash.length; i++) {
			sb.append(String.format("%02x", hash[i] & 0xff));
		}
		return sb.toString();
	}
}
