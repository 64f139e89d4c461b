/*
 * Turns a JSON string primitive whose text is itself JSON into a concrete descriptor subtype. The
 * text is searched for a subtype's class name and then decoded into that class with JSONUtils.
 */
package it.quatalia.tpad.Modules.JSONModule.Deserializers;

import androidx.annotation.Nullable;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import it.quatalia.gsark.Utils.JSONUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Models.Descriptors.ADescriptorModel;
import it.quatalia.tpad.Modules.DistoModule.Models.DDescriptorModel;
import it.quatalia.tpad.Modules.GNSSModule.Models.Radios.RDescriptorModel;

import java.lang.reflect.Type;

public class ADescriptorModelJSONDeserializer implements JsonDeserializer<ADescriptorModel> {

    @Nullable
    @Override
    public ADescriptorModel deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        if(json == null) return null;
        String sRawJSON = null;
        // getAsString throws for objects and JSON null; the exception is swallowed, so such input
        // returns null instead of failing.
        try{
            sRawJSON = json.getAsString();
        }catch (Exception ignore) {}
        if (StringUtils.isNullOrEmpty(sRawJSON)){
            return null;
        }

        // This is a plain substring search over the whole text, so the first matching branch wins.
        // For example, text that contains both class names decodes as RDescriptorModel.
        if(sRawJSON.contains("RDescriptorModel")){
            return JSONUtils.decode(sRawJSON, RDescriptorModel.class);
        }else if(sRawJSON.contains("DDescriptorModel")){
            return JSONUtils.decode(sRawJSON, DDescriptorModel.class);
        }
        // Text that names neither subtype gives null.
        return null;
    }
}
