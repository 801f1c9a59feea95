/*
 * Hashes a string with MD5 and returns the digest as 32 lowercase hexadecimal characters, or null
 * for empty input or a failure.
 */
package cn.lanlelin.quicklibrary.util;

import android.text.TextUtils;

import java.security.MessageDigest;

public class Md5Util {
    public static final String md5(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        char[] hexDigits = new char[]{'0', '1', '2', '3', '4',
                '5', '6', '7', '8', '9',
                'a', 'b', 'c', 'd', 'e', 'f'};
        try {
            // getBytes uses the platform default charset, so the hash of the same text depends on
            // that charset.
            byte[] inputBytes = str.getBytes();
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(inputBytes);
            byte[] digest = messageDigest.digest();
            char[] chars = new char[digest.length * 2];
            int charIndex = 0;
            for (byte digestByte : digest) {
                // Each byte yields two characters, high nibble first: the byte is widened with
                // sign extension, so -85 becomes 0xFFFFFFAB; >>> 4 and & 0xf give 0xA ('a'), and &
                // 0xf on the next line gives 0xB ('b').
                chars[charIndex++] = hexDigits[digestByte >>> 4 & 0xf];
                chars[charIndex++] = hexDigits[digestByte & 0xf];
            }
            return new String(chars);
        } catch (Exception e) {
            Logger.logException(e);
        }
        return null;
    }
}
