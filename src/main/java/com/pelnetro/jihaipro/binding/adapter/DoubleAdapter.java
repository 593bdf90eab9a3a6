/*
 * Gson adapter for Double that reads through NumberReader.readDouble, so "3.5" gives 3.5 and blank
 * or malformed values give 0; writing passes the value to JsonWriter.
 */
package com.pelnetro.jihaipro.binding.adapter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * double容错解析，规则见 {@link NumberReader}
 */
public class DoubleAdapter extends TypeAdapter<Double> {

    @Override
    public void write(JsonWriter out, Double value) throws IOException {
        out.value(value);
    }

    @Override
    public Double read(JsonReader in) throws IOException {
        return NumberReader.readDouble(in);
    }
}
