/*
 * Builds one shared Gson instance on first request and reuses it after that. UserSession parses
 * its saved user with this instance. The build first reads a private GsonBuilder field through
 * reflection to register constructor-aware, reflective and map factories. It then registers Gson's
 * stock factories, custom long, double, float and atomic-long adapters made by the private
 * helpers, and app adapters for String and primitive int, float, double and long. Only the final
 * build matters to callers; the helper methods just supply adapters for it.
 */
package com.pelnetro.jihaipro.binding;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;
import com.google.gson.LongSerializationPolicy;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.bind.ArrayTypeAdapter;
import com.google.gson.internal.bind.DateTypeAdapter;
import com.google.gson.internal.bind.MapTypeAdapterFactory;
import com.google.gson.internal.bind.ObjectTypeAdapter;
import com.google.gson.internal.bind.SqlDateTypeAdapter;
import com.google.gson.internal.bind.TimeTypeAdapter;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.pelnetro.jihaipro.binding.adapter.ConstructorAdapterFactory;
import com.pelnetro.jihaipro.binding.adapter.DoubleAdapter;
import com.pelnetro.jihaipro.binding.adapter.FloatAdapter;
import com.pelnetro.jihaipro.binding.adapter.IntAdapter;
import com.pelnetro.jihaipro.binding.adapter.LongAdapter;
import com.pelnetro.jihaipro.binding.adapter.ReflectiveAdapterFactory;
import com.pelnetro.jihaipro.binding.adapter.StringAdapter;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicLongArray;

public class GsonFactory {

    private static Gson gson;

    /**
     * Synchronized so that concurrent first calls build only one instance; nothing ever clears the
     * cached instance.
     */
    public synchronized static Gson getGson() {
        if (gson == null) {
            gson = buildGson();
        }
        return gson;
    }

    private static Gson buildGson() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        try {
            Class<GsonBuilder> gsonBuilderClass = GsonBuilder.class;
            // Reads GsonBuilder's private instanceCreators map so that ConstructorConstructor
            // shares the builder's own map object instead of starting with an empty one.
            Field declaredField = gsonBuilderClass.getDeclaredField("instanceCreators");
            declaredField.setAccessible(true);
            final Map<Type, InstanceCreator<?>> instanceCreators = (Map<Type, InstanceCreator<?>>) declaredField.get(gsonBuilder);
            ConstructorConstructor constructorConstructor = new ConstructorConstructor(instanceCreators);
            // Gson reverses the builder's factory list on create(), so these first registrations
            // are consulted after every factory registered further down. More specific adapters
            // therefore win for their own types.
            gsonBuilder.registerTypeAdapterFactory(new ConstructorAdapterFactory(constructorConstructor));
            gsonBuilder.registerTypeAdapterFactory(new ReflectiveAdapterFactory(constructorConstructor));
            // The false turns off complex map key serialization, so map keys are written as JSON
            // object member names.
            gsonBuilder.registerTypeAdapterFactory(new MapTypeAdapterFactory(constructorConstructor, false));

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        gsonBuilder.registerTypeAdapterFactory(TypeAdapters.JSON_ELEMENT_FACTORY);
        gsonBuilder.registerTypeAdapterFactory(ObjectTypeAdapter.FACTORY);
        gsonBuilder.registerTypeAdapterFactory(TypeAdapters.STRING_FACTORY);
        gsonBuilder.registerTypeAdapterFactory(TypeAdapters.INTEGER_FACTORY);
        gsonBuilder.registerTypeAdapterFactory(TypeAdapters.BOOLEAN_FACTORY);
        gsonBuilder.registerTypeAdapterFactory(TypeAdapters.BYTE_FACTORY);
        gsonBuilder.registerTypeAdapterFactory(TypeAdapters.SHORT_FACTORY);
        // LongSerializationPolicy.DEFAULT makes longAdapter return Gson's stock long adapter. That
        // same instance is reused for long, AtomicLong and AtomicLongArray, so all three read and
        // write longs the same way.
        TypeAdapter<Number> longAdapter = longAdapter(LongSerializationPolicy.DEFAULT);
        gsonBuilder.registerTypeAdapterFactory(TypeAdapters.newFactory(long.class, Long.class, longAdapter));
        // Passing false selects the checking adapter, which throws on NaN or infinity instead of
        // writing them.
        gsonBuilder.registerTypeAdapterFactory(TypeAdapters.newFactory(double.class, Double.class, doubleAdapter(false)));

        gsonBuilder.registerTypeAdapterFactory(TypeAdapters.newFactory(float.class, Float.class, floatAdapter(false)));
        // Handles fields declared as plain Number.
        gsonBuilder.registerTypeAdapterFactory(TypeAdapters.NUMBER_FACTORY);
        gsonBuilder.registerTypeAdapterFactory(TypeAdapters.ATOMIC_INTEGER_FACTORY);
        gsonBuilder.registerTypeAdapterFactory(TypeAdapters.ATOMIC_BOOLEAN_FACTORY);
        gsonBuilder.registerTypeAdapterFactory(TypeAdapters.newFactory(AtomicLong.class, atomicLongAdapter(longAdapter)));
        gsonBuilder.registerTypeAdapterFactory(TypeAdapters.newFactory(AtomicLongArray.class, atomicLongArrayAdapter(longAdapter)));
        gsonBuilder.registerTypeAdapterFactory(TypeAdapters.ATOMIC_INTEGER_ARRAY_FACTORY);
        gsonBuilder.registerTypeAdapterFactory(TypeAdapters.CHARACTER_FACTORY);
        gsonBuilder.registerTypeAdapterFactory(TypeAdapters.STRING_BUILDER_FACTORY);
        gsonBuilder.registerTypeAdapterFactory(TypeAdapters.STRING_BUFFER_FACTORY);
        gsonBuilder.registerTypeAdapterFactory(TypeAdapters.newFactory(BigDecimal.class, TypeAdapters.BIG_DECIMAL));
        gsonBuilder.registerTypeAdapterFactory(TypeAdapters.newFactory(BigInteger.class, TypeAdapters.BIG_INTEGER));
        gsonBuilder.registerTypeAdapterFactory(TypeAdapters.URL_FACTORY);
        gsonBuilder.registerTypeAdapterFactory(TypeAdapters.URI_FACTORY);
        gsonBuilder.registerTypeAdapterFactory(TypeAdapters.UUID_FACTORY);
        gsonBuilder.registerTypeAdapterFactory(TypeAdapters.CURRENCY_FACTORY);
        gsonBuilder.registerTypeAdapterFactory(TypeAdapters.LOCALE_FACTORY);
        gsonBuilder.registerTypeAdapterFactory(TypeAdapters.INET_ADDRESS_FACTORY);
        gsonBuilder.registerTypeAdapterFactory(TypeAdapters.BIT_SET_FACTORY);
        gsonBuilder.registerTypeAdapterFactory(DateTypeAdapter.FACTORY);
        gsonBuilder.registerTypeAdapterFactory(TypeAdapters.CALENDAR_FACTORY);
        gsonBuilder.registerTypeAdapterFactory(TimeTypeAdapter.FACTORY);
        gsonBuilder.registerTypeAdapterFactory(SqlDateTypeAdapter.FACTORY);
        gsonBuilder.registerTypeAdapterFactory(TypeAdapters.TIMESTAMP_FACTORY);
        gsonBuilder.registerTypeAdapterFactory(ArrayTypeAdapter.FACTORY);
        gsonBuilder.registerTypeAdapterFactory(TypeAdapters.CLASS_FACTORY);
        gsonBuilder.registerTypeAdapterFactory(TypeAdapters.ENUM_FACTORY);
        // These are registered last, so after the reversal they are consulted first for their
        // types. Integer.TYPE and the others are the primitive classes, so a boxed Integer field
        // still goes through INTEGER_FACTORY.
        gsonBuilder.registerTypeAdapter(String.class,new StringAdapter());
        gsonBuilder.registerTypeAdapter(Integer.TYPE,new IntAdapter());
        gsonBuilder.registerTypeAdapter(Float.TYPE,new FloatAdapter());
        gsonBuilder.registerTypeAdapter(Double.TYPE,new DoubleAdapter());
        gsonBuilder.registerTypeAdapter(Long.TYPE,new LongAdapter());
        return gsonBuilder.create();
    }

    private static TypeAdapter<Number> longAdapter(LongSerializationPolicy longSerializationPolicy) {
         // Only a policy other than DEFAULT reaches the anonymous adapter below.
         if (longSerializationPolicy == LongSerializationPolicy.DEFAULT)
    return TypeAdapters.LONG;


         // Writes longs as JSON strings, so 12L becomes "12". Reading uses nextLong, which also
         // accepts a quoted number, so "12" reads back as 12.
         return new TypeAdapter<Number>() {
        public Number read(JsonReader jsonReader)
                throws IOException
        {
            return readLong(jsonReader);
        }

        public void write(JsonWriter jsonWriter, Number number)
                throws IOException
        {
            writeLong(jsonWriter, number);
        }

        public Number readLong(JsonReader jsonReader)
                throws IOException
        {
            if (jsonReader.peek() == JsonToken.NULL)
            {
                jsonReader.nextNull();
                return null;
            }
            return Long.valueOf(jsonReader.nextLong());
        }

        public void writeLong(JsonWriter jsonWriter, Number number)
                throws IOException
        {
            if (number == null)
            {
                jsonWriter.nullValue();
                return;
            }
            jsonWriter.value(number.toString());
        }
    };
    }

    /**
     * The nullSafe() wrapper handles a JSON null and a null AtomicLong itself, so the inner read
     * and write methods only ever see values. For example, 42 reads as new AtomicLong(42).
     */
    private static TypeAdapter<AtomicLong> atomicLongAdapter(final TypeAdapter<Number> typeAdapter)
    {
         return new TypeAdapter<AtomicLong>() {
        public AtomicLong read(JsonReader jsonReader)
                throws IOException
        {
            return readAtomicLong(jsonReader);
        }

        public void write(JsonWriter jsonWriter, AtomicLong atomicLong)
                throws IOException
        {
            writeAtomicLong(jsonWriter, atomicLong);
        }

        public void writeAtomicLong(JsonWriter jsonWriter, AtomicLong number)
                throws IOException
        {
            typeAdapter.write(jsonWriter, Long.valueOf(number.get()));
        }

        public AtomicLong readAtomicLong(JsonReader jsonReader)
                throws IOException
        {
            return new AtomicLong(typeAdapter.read(jsonReader).longValue());
        }
    }
            .nullSafe();
    }

    private static TypeAdapter<AtomicLongArray>atomicLongArrayAdapter(final TypeAdapter<Number> longAdapter)
    {
        // Wrapped in nullSafe() like the AtomicLong adapter, so a JSON null maps to a null array
        // and back.
        return new TypeAdapter<AtomicLongArray>() {
            public AtomicLongArray read(JsonReader jsonReader)
                    throws IOException
            {
                return readAtomicLongArray(jsonReader);
            }

            public void write(JsonWriter jsonWriter, AtomicLongArray atomicLongArray)
                    throws IOException
            {
                writeAtomicLongArray(jsonWriter, atomicLongArray);
            }

            public void writeAtomicLongArray(JsonWriter jsonWriter, AtomicLongArray number)
                    throws IOException
            {
                // Writes each slot through the shared long adapter, so an array holding 1, 2, 3
                // becomes [1,2,3].
                jsonWriter.beginArray();
                int length = number.length();
                int i = 0;
                while (true)
                {
                    if (i >= length)
                    {
                        jsonWriter.endArray();
                        return;
                    }
                    longAdapter.write(jsonWriter, Long.valueOf(number.get(i)));
                    i++;
                }
            }

            public AtomicLongArray readAtomicLongArray(JsonReader jsonReader)
                    throws IOException
            {
                // Values are gathered in a list first because the element count is unknown until
                // endArray; an empty [] yields a zero-length array.
                ArrayList list = new ArrayList();
                jsonReader.beginArray();
                while (true)
                {
                    if (!jsonReader.hasNext())
                    {
                        jsonReader.endArray();
                        int i = list.size();
                        AtomicLongArray array = new AtomicLongArray(i);
                        for (int j = 0; j < i; j++)
                        {
                            array.set(j, ((Long)list.get(j)).longValue());
                        }
                        return array;
                    }
                    list.add(Long.valueOf(longAdapter.read(jsonReader).longValue()));
                }
            }
                }
                .nullSafe();

    }

    /**
     * Only false, as buildGson passes, reaches the checking adapter below.
     */
    private static TypeAdapter<Number> doubleAdapter(boolean serializeSpecialFloatingPointValues) {
        if (serializeSpecialFloatingPointValues) {
            return TypeAdapters.DOUBLE;
        }

        return new TypeAdapter<Number>() {


            public Number read(JsonReader jsonReader) throws IOException {
                return readDouble(jsonReader);
            }

            public void write(JsonWriter jsonWriter, Number number) throws IOException {
                writeDouble(jsonWriter, number);
            }

            public Double readDouble(JsonReader in) throws IOException {
                if (in.peek() == JsonToken.NULL) {
                    in.nextNull();
                    return null;
                }
                // nextDouble also parses a quoted number such as "1.5". NaN or Infinity text
                // throws unless the reader is lenient.
                return in.nextDouble();
            }

            public void writeDouble(JsonWriter jsonWriter, Number value) throws IOException {
                if (value == null) {
                    jsonWriter.nullValue();
                    return;
                }
                double doubleValue = value.doubleValue();
                // Rejects NaN and infinity before anything is written, so the writer is not left
                // holding a partial value.
                checkDouble(doubleValue);
                // Writes the original Number rather than its double, so an Integer 3 comes out as
                // 3, not 3.0.
                jsonWriter.value(value);

            }
        };



    }

    private static TypeAdapter<Number> floatAdapter(boolean serializeSpecialFloatingPointValues) {
        if (serializeSpecialFloatingPointValues) {

            return TypeAdapters.FLOAT;

        }

        return new TypeAdapter<Number>() {
            public Number read(JsonReader jsonReader) throws IOException {
                return readFloat(jsonReader);
            }

            public void write(JsonWriter jsonWriter, Number number) throws IOException {
                writeFloat(jsonWriter, number);
            }

            public Float readFloat(JsonReader in) throws IOException {
                if (in.peek() == JsonToken.NULL) {
                    in.nextNull();
                    return null;
                }
                // Reads a double and narrows it, so 0.1 becomes 0.1f and values beyond the float
                // range become infinity.
                return (float) in.nextDouble();
            }

            public void writeFloat(JsonWriter jsonWriter, Number value) throws IOException {
                if (value == null) {
                    jsonWriter.nullValue();
                    return;
                }
                float floatValue = value.floatValue();
                // Checks the float after widening it to double, so Float.NaN and the float
                // infinities throw.
                checkDouble(floatValue);
                jsonWriter.value(value);

            }
        };

    }

    /**
     * Accepts every finite value and throws IllegalArgumentException for NaN, positive infinity or
     * negative infinity.
     */
    private static void checkDouble(double value) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            throw new IllegalArgumentException(value
                    + " is not a valid double value as per JSON specification. To override this"
                    + " behavior, use GsonBuilder.serializeSpecialFloatingPointValues() method.");
        }
    }


}
