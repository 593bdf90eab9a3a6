/*
 * Gson factory for every Collection type that reads leniently. JSON null gives null. An array is
 * read element by element with the adapter Gson resolves for the element type. Any other value is
 * skipped and read as an empty collection. The concrete class comes from Gson's
 * ConstructorConstructor, so the declared type decides what is built (an ArrayList for a List, for
 * example); writing emits a plain array.
 */
package com.pelnetro.jihaipro.binding.adapter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.$Gson$Types;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.ObjectConstructor;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Collection;

/**
 * 集合容错解析：集合由ConstructorConstructor创建，不是数组的值(如空串、对象)读为空集合
 */
public class ConstructorAdapterFactory implements TypeAdapterFactory {
    /**
     * Supplied by the caller; it decides which concrete collection class is instantiated for each
     * declared type.
     */
    private final ConstructorConstructor constructorConstructor;

    public ConstructorAdapterFactory(ConstructorConstructor constructorConstructor) {
        this.constructorConstructor = constructorConstructor;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
        Type type = typeToken.getType();
        Class<? super T> rawType = typeToken.getRawType();
        // Returning null lets Gson try its other factories for types that are not collections.
        if (!Collection.class.isAssignableFrom(rawType)) {
            return null;
        }
        // For a raw Collection the element type resolves to Object.
        Type elementType = $Gson$Types.getCollectionElementType(type, rawType);
        TypeAdapter<?> elementAdapter = gson.getAdapter(TypeToken.get(elementType));
        ObjectConstructor<T> constructor = constructorConstructor.get(typeToken);
        return (TypeAdapter<T>) new Adapter(elementAdapter, (ObjectConstructor) constructor);
    }

    private static final class Adapter<E> extends TypeAdapter<Collection<E>> {
        private final TypeAdapter<E> elementAdapter;
        private final ObjectConstructor<? extends Collection<E>> constructor;

        Adapter(TypeAdapter<E> elementAdapter, ObjectConstructor<? extends Collection<E>> constructor) {
            this.elementAdapter = elementAdapter;
            this.constructor = constructor;
        }

        @Override
        public Collection<E> read(JsonReader in) throws IOException {
            JsonToken token = in.peek();
            if (token == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            Collection<E> collection = constructor.construct();
            // For example, "tags":"" or "tags":{} gives an empty collection, and the whole value
            // is consumed, so the reader is positioned at the next field.
            if (token != JsonToken.BEGIN_ARRAY) {
                in.skipValue();
                return collection;
            }
            in.beginArray();
            while (in.hasNext()) {
                // An exception from one element ends the whole read; no element is skipped on its
                // own.
                collection.add(elementAdapter.read(in));
            }
            in.endArray();
            return collection;
        }

        @Override
        public void write(JsonWriter out, Collection<E> collection) throws IOException {
            if (collection == null) {
                out.nullValue();
                return;
            }
            out.beginArray();
            for (E element : collection) {
                elementAdapter.write(out, element);
            }
            out.endArray();
        }
    }
}
