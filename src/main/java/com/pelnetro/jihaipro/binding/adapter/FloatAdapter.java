/*
 * Gson adapter for Float that reads through NumberReader.readDouble and narrows the result to
 * float, so "0.1" becomes the nearest float and malformed values become 0.
 */
package com.pelnetro.jihaipro.binding.adapter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * float容错解析，规则见 {@link NumberReader}
 */
public class FloatAdapter extends TypeAdapter<Float> {

    @Override
    public void write(JsonWriter out, Float value) throws IOException {
        out.value(value);
    }

    @Override
    public Float read(JsonReader in) throws IOException {
        return (float) NumberReader.readDouble(in);
    }
}
