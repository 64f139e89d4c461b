/*
 * Encodes a descriptor through JSONUtils according to its runtime subtype and wraps the resulting
 * text in a JSON string primitive. The output is therefore a quoted string, not a nested object,
 * and ADescriptorModelJSONDeserializer reads it back with getAsString.
 */
package it.quatalia.tpad.Modules.JSONModule.Serializers;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import it.quatalia.gsark.Utils.JSONUtils;
import it.quatalia.tpad.Models.Descriptors.ADescriptorModel;
import it.quatalia.tpad.Modules.DistoModule.Models.DDescriptorModel;
import it.quatalia.tpad.Modules.GNSSModule.Models.Radios.RDescriptorModel;

import java.lang.reflect.Type;

public class ADescriptorModelJSONSerializer  implements JsonSerializer<ADescriptorModel> {

    @Override
    public JsonElement serialize(ADescriptorModel src, Type typeOfSrc, JsonSerializationContext context) {
        String sJSON;
        if(src instanceof RDescriptorModel){
            sJSON = JSONUtils.encode((RDescriptorModel)src);
        }else if(src instanceof DDescriptorModel){
            sJSON = JSONUtils.encode((DDescriptorModel)src);
        }else{
            // Any other subtype, and a null src, fails both instanceof tests and lands here, where
            // encode receives null.
            sJSON = JSONUtils.encode((RDescriptorModel)null);//Da referenziare alla classe abstract
        }
        // The deserializer chooses the subtype by searching this text for a class name, so the
        // encoded text must contain one to be read back.
        return new JsonPrimitive(sJSON); //Ci dovrebbe andare la serialize dell'abstract
    }

}
