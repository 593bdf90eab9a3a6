/*
 * Hashes strings or bytes with MD5 and renders the 16-byte digest as lowercase hex, two characters
 * per byte.
 */
package com.pelnetro.jihaipro.utils;

import java.security.MessageDigest;

/**
 * MD5
 *
 */
public class Md5Util {

    public static String md5Encode(String origin) {
        // getBytes uses the platform default charset. A null origin throws before anything is
        // logged.
        String md5 = md5Hex(origin.getBytes());
        LogUtil.logDebug(StringUtils.class, "MD5Encode text length:" + origin.length());
        return md5;
    }

    public static String md5Hex(byte[] bytes) {
        StringBuffer buffer = new StringBuffer();
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(bytes);
            bytes = messageDigest.digest();
            for (int i = 0; i < bytes.length; i++) {
                String per = Integer.toHexString(0xFF & bytes[i]);
                if (per.length() < 2) {
                    // Pads bytes below 0x10, for example 0x0A gives "a" and becomes "0a", so every
                    // byte takes exactly two characters.
                    per = "0" + per;
                }
                buffer.append(per);
            }
        } catch (Exception e) {
            // On failure the exception is printed and whatever the buffer holds is returned.
            e.printStackTrace();
        }
        return buffer.toString();
    }
}
