/*
 * Gson serializer that writes each TimeStamp as one JSON number, the value returned by its toLong.
 */
package it.quatalia.gsark.Serializers;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import it.quatalia.gsark.DataTypes.TimeStamp;

import java.lang.reflect.Type;

/**
 * JSON Serializer for {@link TimeStamp} model.
 */
@SuppressWarnings("JavadocLinkAsPlainText")
public class TimeStampJSONSerializer implements JsonSerializer<TimeStamp> {
    @Override
    public JsonElement serialize(TimeStamp _t, Type typeOfT, JsonSerializationContext context) {
        // A null TimeStamp is written as 0 rather than as JSON null.
        Long _tsAsLong = _t != null ? _t.toLong() : 0l ;
        return new JsonPrimitive(_tsAsLong) ;
    }
}
