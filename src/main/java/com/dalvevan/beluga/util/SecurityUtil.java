/*
 * Turns a string into a lower-case hex MD5 digest. md5String encodes the text as UTF-8, md5Digest
 * hashes the bytes, and bytesToHex formats the 16-byte result as 32 hex characters. Failures at
 * any step are printed and become null, which propagates to the caller.
 */
package com.dalvevan.beluga.util;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

final public class SecurityUtil {

    /**
     * Returns null for null input or when MD5 is unavailable.
     */
    private static byte[] md5Digest(byte[] data){
        byte[] digest = null;
        if (data != null) {
            try {
                MessageDigest digestInstance = MessageDigest.getInstance("MD5");
                digestInstance.update(data);
                digest = digestInstance.digest();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return digest;
    }

    /**
     * The argument must be non-null, because getBytes is called on it directly; md5String
     * guarantees this by rejecting empty input first.
     */
    private static byte[] md5Bytes(String str) {
        byte[] digest = null;
        try {
            digest = md5Digest(str.getBytes("utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return digest;
    }

	/**
	 * Returns null for null or "" without hashing. Note that the input text is written to the
	 * debug log.
	 */
	public static String md5String(String content) {
        LogHelper.d("SecurityUtil", "md5String : " + content);
        return TextUtils.isEmpty(content) ? null : bytesToHex(md5Bytes(content));
    }

    private static String bytesToHex(byte[] bytes) {
        String result = null;
        if (bytes != null) {
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // %02x on a Byte prints it as unsigned two-digit hex: 10 becomes "0a" and -1
                // becomes "ff", so 16 bytes always give 32 characters.
                sb.append(String.format("%02x", b));
            }
            result = sb.toString();
        }
        return result;
    }

}
