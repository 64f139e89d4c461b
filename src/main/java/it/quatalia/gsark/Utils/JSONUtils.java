/*
 * Holds two lazily built Gson instances over two shared GsonBuilders and routes encoding and
 * decoding through them. Both skip transient fields, and the serializing one also writes null
 * fields. Each instance is created on first use by its init method and dropped by
 * registerTypeAdapter, which adds the adapter to both builders so that the next init rebuilds with
 * it. Encoding and decoding never throw: bad input, a null target type or a Gson failure all yield
 * null.
 */
package it.quatalia.gsark.Utils;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonSerializer;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Modifier;
import java.lang.reflect.Type;

public abstract class JSONUtils
{
    //<editor-fold desc="GSON management"
    public static final Object lock = new Object();
    /**
     * The builders are kept after creation, so adapters registered later accumulate here and are
     * part of every Gson rebuilt from them.
     */
    public static final GsonBuilder serializingBuilder = new GsonBuilder();
    public static final GsonBuilder builder = new GsonBuilder();
    /**
     * Returns at once when an instance exists; otherwise it builds one under lock, so it must run
     * before serializingGson is read.
     */
    public static void initSerializingGson()
    {
        if (serializingGson != null)
            return;

        synchronized (lock)
        {
            // These settings are applied again on every rebuild after registerTypeAdapter; each
            // replaces its earlier value, so repeating them does not change the builder.
            serializingBuilder
                    .excludeFieldsWithModifiers(Modifier.TRANSIENT)
                    .serializeNulls();

            serializingGson = serializingBuilder.create();
        }
    }
    public static Gson serializingGson;
    public static void initGson()
    {
        if (gson != null)
            return;

        synchronized (lock)
        {
            builder
                    .excludeFieldsWithModifiers(Modifier.TRANSIENT);

            gson = builder.create();
        }
    }
    public static Gson gson;
    //</editor-fold>

    @Nullable
    public static String encode(Object object) {return encode(object, null);}
    @Nullable
    public static String encode(Object object, Boolean handleAnnotations)
    {
        // When the parsed flag is true, encoding uses serializingGson and writes null fields;
        // otherwise it uses gson and leaves them out.
        Boolean handle = BooleanUtils.parseToNotNullable(handleAnnotations);
        if (handle)
            initSerializingGson();
        else
            initGson();

        try
        {
            return handle ?
                    serializingGson.toJson(object) :
                    gson.toJson(object);
        }
        catch (Exception e)
        {
            return null;
        }
    }

    @Nullable
    public static <ObjectType> ObjectType decode(
            String json, TypeToken<ObjectType> type)
    {
        if (type == null || StringUtils.isNullOrEmpty(json))
            return null;

        // Delegates with the token's full generic type, so a TypeToken<List<Foo>> decodes into Foo
        // elements rather than raw maps.
        return decode(json, type.getType());
    }

    @Nullable
    public static <ObjectType> ObjectType decode(
            String json, Class<ObjectType> objectTypeClass)
    {
        if (objectTypeClass == null || StringUtils.isNullOrEmpty(json))
            return null;

        // Decoding always uses gson, never serializingGson; the two differ only in writing nulls,
        // which has no effect when reading.
        initGson();

        try
        {
            return gson.fromJson(json, objectTypeClass);
        }
        catch (Exception e)
        {
            return null;
        }
    }

    @Nullable
    public static <ObjectType> ObjectType decode(String json, Type type)
    {
        if (type == null || StringUtils.isNullOrEmpty(json))
            return null;

        initGson();

        try
        {
            return gson.fromJson(json, type);
        }
        catch (Exception e)
        {
            return null;
        }
    }

    public static boolean registerTypeAdapter(Type type,
                                              JsonDeserializer deserializer)
    {
        if (type == null || deserializer == null)
            return false;

        // Registered on both builders so that either encoding mode uses the adapter.
        builder.registerTypeAdapter(type, deserializer);
        serializingBuilder.registerTypeAdapter(type, deserializer);
        // Nulling both instances forces the next init call to create them again from the updated
        // builders; an instance created before this call would not see the new adapter.
        serializingGson = null;
        gson = null;

        return true;
    }
    public static boolean registerTypeAdapter(Type type,
                                              JsonSerializer serializer)
    {
        if (type == null || serializer == null)
            return false;

        builder.registerTypeAdapter(type, serializer);
        serializingBuilder.registerTypeAdapter(type, serializer);
        serializingGson = null;
        gson = null;

        return true;
    }
}
