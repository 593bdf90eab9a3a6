/*
 * Gson adapter for Integer that reads through NumberReader.readLong and casts to int, which keeps
 * the low 32 bits: 4294967297 reads as 1, and malformed values read as 0.
 */
package com.pelnetro.jihaipro.binding.adapter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * int容错解析，规则见 {@link NumberReader}
 */
public class IntAdapter extends TypeAdapter<Integer> {

    @Override
    public void write(JsonWriter out, Integer value) throws IOException {
        out.value(value);
    }

    @Override
    public Integer read(JsonReader in) throws IOException {
        return (int) NumberReader.readLong(in);
    }
}
