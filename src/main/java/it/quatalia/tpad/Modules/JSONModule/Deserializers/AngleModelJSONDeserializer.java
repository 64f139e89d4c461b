/*
 * Rebuilds an angle from a JSON string primitive whose text is itself JSON. The text is scanned
 * for a field name or class name of each angle subtype in a fixed order, and the first hit picks
 * the class that JSONUtils decodes into. Elements that are not strings, empty text and text
 * without a marker all give null.
 */
package it.quatalia.tpad.Modules.JSONModule.Deserializers;

import androidx.annotation.Nullable;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import it.quatalia.gsark.Utils.JSONUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.AngleModel;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.DDAngleModel;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.DMAngleModel;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.DMSAngleModel;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.GAngleModel;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.RAngleModel;

import java.lang.reflect.Type;

public class AngleModelJSONDeserializer implements JsonDeserializer<AngleModel> {

    @Nullable
    @Override
    public AngleModel deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        if(json == null) return null;
        String sRawJSON = null;
        try{
            // getAsString throws for objects, arrays with more than one element and JSON null; the
            // exception is swallowed and null is returned.
            sRawJSON = json.getAsString();
        }catch (Exception ignore) {}
        if (StringUtils.isNullOrEmpty(sRawJSON)){
            return null;
        }

        // Order decides ties: text that holds _dDecimalDegrees decodes as DDAngleModel even if it
        // also holds _dSeconds or _dMinutes.
        if(sRawJSON.contains("_dDecimalDegrees") || sRawJSON.contains("DDAngleModel")){
            return JSONUtils.decode(sRawJSON, DDAngleModel.class);
        }else if(sRawJSON.contains("_dSeconds") || sRawJSON.contains("DMSAngleModel") ){
            return JSONUtils.decode(sRawJSON, DMSAngleModel.class);
        }else if(sRawJSON.contains("_dMinutes") || sRawJSON.contains("DMAngleModel")  ){
            return JSONUtils.decode(sRawJSON, DMAngleModel.class);
        }else if(sRawJSON.contains("_dGradiants") || sRawJSON.contains("GAngleModel")  ){
            return JSONUtils.decode(sRawJSON, GAngleModel.class);
        }else if(sRawJSON.contains("_dRadians") || sRawJSON.contains("RAngleModel")  ){
            return JSONUtils.decode(sRawJSON, RAngleModel.class);
        }
        return null;
    }
}
