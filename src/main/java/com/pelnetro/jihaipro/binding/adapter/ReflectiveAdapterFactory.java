/*
 * Gson factory for ordinary object types. It hands field-by-field reading and writing to Gson's
 * ReflectiveTypeAdapterFactory and wraps the resulting adapter, so a value that is neither an
 * object nor null is skipped and read as null. Collections, maps, arrays, enums and Object are
 * declined, so Gson's other factories handle them.
 */
package com.pelnetro.jihaipro.binding.adapter;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.Excluder;
import com.google.gson.internal.bind.JsonAdapterAnnotationTypeAdapterFactory;
import com.google.gson.internal.bind.ReflectiveTypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Collection;
import java.util.Map;

/**
 * 对象容错解析：按字段反射读写，不是对象的值(如空串、数组)读为null
 */
public class ReflectiveAdapterFactory implements TypeAdapterFactory {
    private final ReflectiveTypeAdapterFactory delegate;

    public ReflectiveAdapterFactory(ConstructorConstructor constructorConstructor) {
        // Field names are used unchanged as JSON keys, with Gson's default exclusion rules and
        // @JsonAdapter support.
        delegate = new ReflectiveTypeAdapterFactory(constructorConstructor, FieldNamingPolicy.IDENTITY,
                Excluder.DEFAULT, new JsonAdapterAnnotationTypeAdapterFactory(constructorConstructor));
    }

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        Class<? super T> rawType = type.getRawType();
        if (Collection.class.isAssignableFrom(rawType) || Map.class.isAssignableFrom(rawType)
                || rawType.isArray() || rawType.isEnum() || rawType == Object.class) {
            return null;
        }
        final TypeAdapter<T> adapter = delegate.create(gson, type);
        if (adapter == null) {
            // Types the reflective factory declines fall through to Gson's next factory.
            return null;
        }
        return new TypeAdapter<T>() {
            @Override
            public void write(JsonWriter out, T value) throws IOException {
                adapter.write(out, value);
            }

            @Override
            public T read(JsonReader in) throws IOException {
                JsonToken token = in.peek();
                // For example, "data":"" or "data":[] is consumed and gives null, while JSON null
                // still goes to the delegate.
                if (token != JsonToken.BEGIN_OBJECT && token != JsonToken.NULL) {
                    in.skipValue();
                    return null;
                }
                return adapter.read(in);
            }
        };
    }
}
