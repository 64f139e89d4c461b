package it.quatalia.gsark.Serializers;

import androidx.annotation.Nullable;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import it.quatalia.gsark.DataTypes.TimeStamp;

import java.lang.reflect.Type;

/**
 * JSON Deserializer for {@link TimeStamp} model.
 */
@SuppressWarnings("JavadocLinkAsPlainText")
public class TimeStampJSONDeserializer implements JsonDeserializer<TimeStamp> {
    /**
     * A null element, a non-numeric element or a failing TimeStamp constructor all fall back to
     * TimeStamp.getOrigin(). Malformed input never surfaces as an exception.
     */
    @Nullable
    @Override
    public TimeStamp deserialize(JsonElement _element, Type typeOfT, JsonDeserializationContext context) {
        //variables definition for deserialization
        TimeStamp _t = null ;

        //try to deserialize JsonElement into TimeStamp
        if (_element != null) {
            // Gson's getAsLong throws for objects, strings that are not numbers and similar
            // elements. The catch turns that into the origin fallback.
            try {
                _t = new TimeStamp(_element.getAsLong());
            } catch (Exception ignored) {
            }
        }

        //return mapped TimeStamp model
        //  NB: if conversion is not valid, the method returns origin TimeStamp value.
        return _t != null ? _t : TimeStamp.getOrigin() ;
    }
}
