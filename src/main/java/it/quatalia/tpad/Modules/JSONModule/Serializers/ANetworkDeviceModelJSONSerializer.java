/*
 * Encodes a network device through JSONUtils by its runtime subtype and wraps the text in a JSON
 * string primitive. ANetworkDeviceModelJSONDeserializer expects exactly this shape and unpacks it
 * with getAsString.
 */
package it.quatalia.tpad.Modules.JSONModule.Serializers;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import it.quatalia.gsark.Utils.JSONUtils;
import it.quatalia.tpad.Models.Networks.Devices.ANetworkDeviceModel;
import it.quatalia.tpad.Models.Networks.Devices.NDBluetoothModel;
import it.quatalia.tpad.Models.Networks.Devices.NDInternetModel;

import java.lang.reflect.Type;

public class ANetworkDeviceModelJSONSerializer implements JsonSerializer<ANetworkDeviceModel> {
    @Override
    public JsonElement serialize(ANetworkDeviceModel src, Type typeOfSrc, JsonSerializationContext context) {
        String sJSON;
        if(src instanceof NDInternetModel){
            sJSON = JSONUtils.encode((NDInternetModel)src);
        }else if(src instanceof NDBluetoothModel){
            sJSON = JSONUtils.encode((NDBluetoothModel)src);
        }else{
            // A null src or an unlisted subtype is written as a fresh default NDInternetModel, so
            // the original values are not kept in the output.
            sJSON = JSONUtils.encode(new NDInternetModel());//Da referenziare alla classe abstract
        }
        // The deserializer picks the subtype from marker substrings in this text, so a device is
        // read back as the same type only if its encoded text carries one of those markers.
        return new JsonPrimitive(sJSON); //Ci dovrebbe andare la serialize dell'abstract
    }
}
