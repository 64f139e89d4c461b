/*
 * Rebuilds a network device from a JSON string primitive whose text is itself JSON. Marker
 * substrings in that text select the internet or the Bluetooth subtype, and JSONUtils then decodes
 * the text into that class.
 */
package it.quatalia.tpad.Modules.JSONModule.Deserializers;

import androidx.annotation.Nullable;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import it.quatalia.gsark.Utils.JSONUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Models.Networks.Devices.ANetworkDeviceModel;
import it.quatalia.tpad.Models.Networks.Devices.NDBluetoothModel;
import it.quatalia.tpad.Models.Networks.Devices.NDInternetModel;

import java.lang.reflect.Type;

public class ANetworkDeviceModelJSONDeserializer implements JsonDeserializer<ANetworkDeviceModel> {

    @Nullable
    @Override
    public ANetworkDeviceModel deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        if(json == null) return null;
        String sRawJSON = null;
        try {
            // Non-primitive input makes getAsString throw; the exception is swallowed, so the
            // method returns null.
            sRawJSON = json.getAsString();
        }catch (Exception ignore) {}
        if (StringUtils.isNullOrEmpty(sRawJSON)){
            return null;
        }

        // Any of the three internet markers is enough, and this branch is tested first. So a
        // Bluetooth payload whose text happens to contain INTERNET anywhere, even inside a value,
        // decodes as NDInternetModel.
        if(sRawJSON.contains("_sIPv4") || sRawJSON.contains("INTERNET") || sRawJSON.contains("NDInternetModel")){
            return JSONUtils.decode(sRawJSON, NDInternetModel.class);
        }else if(sRawJSON.contains("_oBDevice") || sRawJSON.contains("BLUETOOTH") || sRawJSON.contains("NDBluetoothModel")){
            return JSONUtils.decode(sRawJSON, NDBluetoothModel.class);
        }
        // Text with no marker from either branch gives null.
        return null;
    }
}
