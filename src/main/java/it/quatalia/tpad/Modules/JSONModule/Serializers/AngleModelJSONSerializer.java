/*
 * Encodes an angle through JSONUtils according to which of five concrete subtypes it is, then
 * wraps the text in a JSON string primitive. AngleModelJSONDeserializer reverses this: it unpacks
 * the string and picks the subtype by searching the text for field or class names.
 */
package it.quatalia.tpad.Modules.JSONModule.Serializers;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import it.quatalia.gsark.Utils.JSONUtils;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.AngleModel;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.DDAngleModel;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.DMAngleModel;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.DMSAngleModel;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.GAngleModel;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.RAngleModel;

import java.lang.reflect.Type;

public class AngleModelJSONSerializer implements JsonSerializer<AngleModel> {

    @Override
    public JsonElement serialize(AngleModel src, Type typeOfSrc, JsonSerializationContext context) {
        String sJSON;
        // Each branch tests one exact subtype, and the cast passes the object to encode as that
        // class.
        if(src instanceof DDAngleModel){
            sJSON = JSONUtils.encode((DDAngleModel)src);
        }else if(src instanceof DMAngleModel){
            sJSON = JSONUtils.encode((DMAngleModel)src);
        }else if(src instanceof DMSAngleModel){
            sJSON = JSONUtils.encode((DMSAngleModel)src);
        }else if(src instanceof GAngleModel){
            sJSON = JSONUtils.encode((GAngleModel)src);
        }else if(src instanceof RAngleModel){
            sJSON = JSONUtils.encode((RAngleModel)src);
        }else{
            // A null src or an unlisted subtype fails every instanceof test. It is written as a
            // fresh default DDAngleModel, so its own values are lost.
            sJSON = JSONUtils.encode(new DDAngleModel());//Da referenziare alla classe abstract
        }
        // To be read back as the same subtype, the text written here must contain one of the
        // deserializer's markers, such as _dRadians or RAngleModel.
        return new JsonPrimitive(sJSON); //Ci dovrebbe andare la serialize dell'abstract
    }
}
