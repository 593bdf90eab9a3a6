/*
 * Gson adapter for String that never returns null: null, objects and arrays give an empty string,
 * booleans give "true" or "false", and numbers keep their literal text.
 */
package com.pelnetro.jihaipro.binding.adapter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * 字符串容错解析：null读为空串，数字和布尔值读为其文本，对象和数组跳过读为空串
 */
public class StringAdapter extends TypeAdapter<String> {

    @Override
    public void write(JsonWriter out, String value) throws IOException {
        out.value(value);
    }

    @Override
    public String read(JsonReader in) throws IOException {
        JsonToken token = in.peek();
        switch (token) {
            case NULL:
                in.nextNull();
                return "";
            case BOOLEAN:
                return Boolean.toString(in.nextBoolean());
            case STRING:
            case NUMBER:
                // On a NUMBER token, nextString returns the text as written, so 1.50 stays "1.50".
                return in.nextString();
            default:
                // Skips the whole object or array, so reading continues at the next value.
                in.skipValue();
                return "";
        }
    }
}
