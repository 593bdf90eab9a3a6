/*
 * Lenient number parsing shared by the four numeric adapters. readDouble switches on the next
 * token and always consumes exactly one value. readLong reads numbers and strings as text itself
 * and hands every other token to readDouble.
 */
package com.pelnetro.jihaipro.binding.adapter;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;

/**
 * 数字容错读取：null、空串、非数字文本和对象读为0，布尔值读为1/0，带引号的数字按数字读
 */
class NumberReader {

    static double readDouble(JsonReader in) throws IOException {
        JsonToken token = in.peek();
        switch (token) {
            case NUMBER:
                return in.nextDouble();
            case STRING:
                // Surrounding spaces are ignored, so " 2.5 " reads as 2.5.
                String text = in.nextString().trim();
                try {
                    return text.isEmpty() ? 0 : Double.parseDouble(text);
                } catch (NumberFormatException e) {
                    return 0;
                }
            case BOOLEAN:
                return in.nextBoolean() ? 1 : 0;
            case NULL:
                in.nextNull();
                return 0;
            default:
                // Objects and arrays are skipped whole, so the reader stays aligned with the next
                // value.
                in.skipValue();
                return 0;
        }
    }

    static long readLong(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NUMBER || in.peek() == JsonToken.STRING) {
            // On a NUMBER token, nextString gives the literal text, so a large long is parsed
            // exactly rather than through a double.
            String text = in.nextString().trim();
            try {
                return Long.parseLong(text);
            } catch (NumberFormatException e) {
                try {
                    // "12.9" fails Long.parseLong, then reads as 12 here; "abc" reads as 0.
                    return text.isEmpty() ? 0 : (long) Double.parseDouble(text);
                } catch (NumberFormatException e2) {
                    return 0;
                }
            }
        }
        // Booleans give 1 or 0; null, objects and arrays give 0.
        return (long) readDouble(in);
    }
}
