/*
 * Sends new GNSS positioning settings to a device by HTTP POST and reports whether the reply could
 * be read back as the same settings model. The address is checked first. Then a JSON request from
 * the shared base class is given the method, the settings body and the URL, and only after that is
 * it executed.
 */
package it.quatalia.tpad.Modules.GNSSModule.Modules.RadioModules.EMLIDRemoteModule.Handlers.Configurations.PositioningSettings.GNSSSettings;

import com.google.gson.reflect.TypeToken;

import it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.Entities.ApplicationEntities.HTTPApplicationJSONEntity;
import it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.Enums.EHTTPRequestMethod;
import it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.HTTPRequestController;
import it.quatalia.gsark.Utils.Networks.IPUtils;
import it.quatalia.tpad.Modules.GNSSModule.Modules.RadioModules.EMLIDRemoteModule.Handlers.AREMLIDRemoteHandler;
import it.quatalia.tpad.Modules.GNSSModule.Modules.RadioModules.EMLIDRemoteModule.Models.Configurations.PositioningSettings.GNSSSettings.REMLIDCPSGNSSSettingsRemoteModel;

public class REMLIDCPSGNSSSettingsRemoteHandler extends AREMLIDRemoteHandler {

    /**
     * Returns false both for a malformed address and when the response does not convert to a
     * model, and callers cannot tell these two cases apart.
     */
    public static boolean edit(String deviceIPAddress, REMLIDCPSGNSSSettingsRemoteModel newSettings) {
        if ( !IPUtils.isValidIPv4(deviceIPAddress) ) {
            return false;
        }
        HTTPRequestController request = newHTTPApplicationJSONEntityRequest();
        request.setRequestMethod(EHTTPRequestMethod.POST);
        request.addEntity2Send(new HTTPApplicationJSONEntity(newSettings));
        request.setURL("http://" + deviceIPAddress + "/configuration/positioning_settings/gnss_settings/");
        return toResponseRemoteModel(request.execute(), new TypeToken<REMLIDCPSGNSSSettingsRemoteModel>() {}) != null;
    }

}
