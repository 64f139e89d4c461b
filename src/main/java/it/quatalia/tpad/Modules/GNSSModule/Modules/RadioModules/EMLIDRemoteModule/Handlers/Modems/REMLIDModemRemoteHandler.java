/*
 * Reads or writes the settings of a numbered modem on a device over HTTP, through one method that
 * picks GET or POST. The wrappers fix the modem number to 1 or 2. The edit wrappers turn the reply
 * into a success flag, and the get wrappers return the parsed model or null.
 */
package it.quatalia.tpad.Modules.GNSSModule.Modules.RadioModules.EMLIDRemoteModule.Handlers.Modems;

import com.google.gson.reflect.TypeToken;

import it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.Entities.ApplicationEntities.HTTPApplicationJSONEntity;
import it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.Enums.EHTTPRequestMethod;
import it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.HTTPRequestController;
import it.quatalia.gsark.Utils.Networks.IPUtils;
import it.quatalia.tpad.Modules.GNSSModule.Modules.RadioModules.EMLIDRemoteModule.Handlers.AREMLIDRemoteHandler;
import it.quatalia.tpad.Modules.GNSSModule.Modules.RadioModules.EMLIDRemoteModule.Models.Modems.REMLIDModemRemoteModel;

public abstract class REMLIDModemRemoteHandler extends AREMLIDRemoteHandler {

    // POSTs the given settings to the modem, or GETs them when settings is null
    public static REMLIDModemRemoteModel requestModemSettings(String deviceIPAddress, REMLIDModemRemoteModel settings, int modemId) {
        // A bad address returns null here, which edit1 and edit2 then report as false.
        if ( !IPUtils.isValidIPv4(deviceIPAddress) ) {
            return null;
        }
        HTTPRequestController request = newHTTPApplicationJSONEntityRequest();
        if ( settings != null ) {
            request.setRequestMethod(EHTTPRequestMethod.POST);
            // Only the POST body is built with setSerializesNull(true); a GET carries no entity at
            // all.
            request.addEntity2Send(new HTTPApplicationJSONEntity(settings).setSerializesNull(true));
        }
        else {
            request.setRequestMethod(EHTTPRequestMethod.GET);
        }
        // For modemId 2 the path is /modem/2/settings/. Any int is accepted, though the wrappers
        // here pass only 1 and 2.
        request.setURL("http://" + deviceIPAddress + "/modem/" + modemId + "/settings/");
        return toResponseRemoteModel(request.execute(), new TypeToken<REMLIDModemRemoteModel>() {});
    }

    /**
     * Passing null here does not clear the modem. It turns the call into a GET, so the result is
     * true whenever the current settings can be read.
     */
    public static boolean edit1(String deviceIPAddress, REMLIDModemRemoteModel modem1Settings) {
        return (requestModemSettings(deviceIPAddress, modem1Settings, 1) != null);
    }
    public static boolean edit2(String deviceIPAddress, REMLIDModemRemoteModel modem2Settings) {
        return (requestModemSettings(deviceIPAddress, modem2Settings, 2) != null);
    }

    public static REMLIDModemRemoteModel get1(String deviceIPAddress) {
        return requestModemSettings(deviceIPAddress, null, 1);
    }
    public static REMLIDModemRemoteModel get2(String deviceIPAddress) {
        return requestModemSettings(deviceIPAddress, null, 2);
    }

}
