/*
 * Converts byte arrays to Base64 text and back using the 64-character alphabet with '=' padding.
 * encode packs each three bytes into a 24-bit int and emits four alphabet characters, with a space
 * after every fifteenth group. decode runs the text through decodeToStream into an in-memory
 * stream, which reverses the packing one four-character group at a time and skips whitespace
 * between groups.
 */
package com.pelnetro.jihaipro.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * base64加解密.
 */
public class Base64Util {

    /** base64编码基础字符. */
    private final static char[] BASE64_ALPHABET;
    static {
        // The array index is the 6-bit value: 0-25 are upper case, 26-51 lower case, 52-61 digits,
        // 62 is '+' and 63 is '/'. decodeChar computes the same mapping arithmetically, so the two
        // must stay in step.
        BASE64_ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();
    }

    /**
     * 编码.
     */
    public static String encode(byte[] data) {
        int start = 0;
        int len = data.length;
        StringBuffer buf = new StringBuffer(data.length * 3 / 2);
        int end = len - 3;
        int i = start;
        int n = 0;
        // 每输出15组（60个字符）后插入一个空格
        while (i <= end) {
            // Masking with 0x0ff stops negative bytes from sign-extending into the upper bits.
            // Example: 0x4D 0x61 0x6E give d = 0x4D616E, whose 6-bit slices 19, 22, 5 and 46
            // produce "TWFu".
            int d = ((((int) data[i]) & 0x0ff) << 16) | ((((int) data[i + 1]) & 0x0ff) << 8) | (((int) data[i + 2]) & 0x0ff);
            buf.append(BASE64_ALPHABET[(d >> 18) & 63]);
            buf.append(BASE64_ALPHABET[(d >> 12) & 63]);
            buf.append(BASE64_ALPHABET[(d >> 6) & 63]);
            buf.append(BASE64_ALPHABET[d & 63]);
            i += 3;
            // The space is added even after the last full group, so a 45-byte input ends with a
            // trailing space, which decodeToStream skips.
            if (n++ >= 14) {
                n = 0;
                buf.append(" ");
            }
        }

        // while循环完成时，仍然有0~2个尚未编码的字节
        if (i == start + len - 2) {
            // 尚有2个字节
            int d = ((((int) data[i]) & 0x0ff) << 16) | ((((int) data[i + 1]) & 0x0ff) << 8);
            buf.append(BASE64_ALPHABET[(d >> 18) & 63]);
            buf.append(BASE64_ALPHABET[(d >> 12) & 63]);
            buf.append(BASE64_ALPHABET[(d >> 6) & 63]);
            // Two leftover bytes carry 16 bits, enough for three characters, so one '=' fills the
            // fourth slot.
            buf.append("=");
        } else if (i == start + len - 1) {
            // 尚有1个字节
            int d = ((((int) data[i]) & 0x0ff) << 16);
            buf.append(BASE64_ALPHABET[(d >> 18) & 63]);
            buf.append(BASE64_ALPHABET[(d >> 12) & 63]);
            // One leftover byte needs only two characters plus two '='. With empty input neither
            // branch runs and the result is an empty string.
            buf.append("==");
        }

        return buf.toString();
    }

    /**
     * 对单个BASE64字符解码.
     *
     * <pre>
     * 支持 A-Z a-z 0-9 + / 以及填充字符 =（解码为0）.
     * </pre>
     *
     * @param c 待解码字符
     * @return 解码后的6位数值
     * @throws RuntimeException 如果不是BASE64字符
     */
    private static int decodeChar(char c) {
        if (c >= 'A' && c <= 'Z') {
            return c - 65;
        }
        if (c >= 'a' && c <= 'z') {
            return c - 97 + 26;
        }
        if (c >= '0' && c <= '9') {
            return c - 48 + 26 + 26;
        }
        switch (c) {
            case '+':
                return 62;
            case '/':
                return 63;
            case '=':
                return 0;
            default:
                // Any character outside the alphabet throws here, including whitespace that falls
                // inside a four-character group.
                throw new RuntimeException("unexpected code: " + c);
        }
    }

    /**
     * base64解码运算.
     *
     * @param s 文本格式的编码, 可含空白字符
     * @return 解码后的原始数据
     */
    public static byte[] decode(String s) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            decodeToStream(s, bos);
        } catch (IOException e) {
            throw new RuntimeException();
        }
        byte[] decodedBytes = bos.toByteArray();
        try {
            bos.close();
        } catch (IOException ex) {
            System.err.println("Error while decoding BASE64: " + ex.toString());
        }
        return decodedBytes;
    }

    /**
     * base64解码运算.
     *
     * @param s 待解码数据
     * @param os 存储解码后数据的输出流
     */
    private static void decodeToStream(String s, OutputStream os) throws IOException {
        int i = 0;
        int len = s.length();

        // 跳过开头的空白字符
        while (i < len && s.charAt(i) <= ' ') {
            i++;
        }

        // Each pass reads four characters from i, so the text must hold complete groups between
        // whitespace runs. Example: "TWE=" packs 19, 22, 4 and 0 into 0x4D6100, then writes 0x4D
        // and 0x61 and stops at the '=' in the fourth slot.
        while (i < len) {
            // 每次处理4个编码字符
            int tri = (decodeChar(s.charAt(i)) << 18)
                    + (decodeChar(s.charAt(i + 1)) << 12)
                    + (decodeChar(s.charAt(i + 2)) << 6)
                    + (decodeChar(s.charAt(i + 3)));
            // 4个编码字符解码为最多3个字节，遇到'='结束
            os.write((tri >> 16) & 255);
            if (s.charAt(i + 2) == '=') {
                // A '=' in the third slot means the group held one byte, and any text after it is
                // ignored.
                break;
            }
            os.write((tri >> 8) & 255);
            if (s.charAt(i + 3) == '=') {
                break;
            }
            os.write(tri & 255);
            i += 4;
            // 跳过空白字符，继续
            while (i < len && s.charAt(i) <= ' ') {
                i++;
            }
        }
    }
}
