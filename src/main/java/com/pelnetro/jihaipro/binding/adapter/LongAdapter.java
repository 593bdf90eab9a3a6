/*
 * Gson adapter for Long that reads through NumberReader.readLong, so "12.9" reads as 12 and null,
 * blank or non-numeric text reads as 0.
 */
package com.pelnetro.jihaipro.binding.adapter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * long容错解析，规则见 {@link NumberReader}
 */
public class LongAdapter extends TypeAdapter<Long> {

    @Override
    public void write(JsonWriter out, Long value) throws IOException {
        out.value(value);
    }

    @Override
    public Long read(JsonReader in) throws IOException {
        return NumberReader.readLong(in);
    }
}
