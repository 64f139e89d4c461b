/*
 * Posts tilt compensation settings to a device and returns whether the response parsed into a tilt
 * compensation model. It follows the same steps as the GNSS settings handler and differs only in
 * the model type and the endpoint path.
 */
package it.quatalia.tpad.Modules.GNSSModule.Modules.RadioModules.EMLIDRemoteModule.Handlers.Configurations.PositioningSettings.TiltCompensation;

import com.google.gson.reflect.TypeToken;

import it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.Entities.ApplicationEntities.HTTPApplicationJSONEntity;
import it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.Enums.EHTTPRequestMethod;
import it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.HTTPRequestController;
import it.quatalia.gsark.Utils.Networks.IPUtils;
import it.quatalia.tpad.Modules.GNSSModule.Modules.RadioModules.EMLIDRemoteModule.Handlers.AREMLIDRemoteHandler;
import it.quatalia.tpad.Modules.GNSSModule.Modules.RadioModules.EMLIDRemoteModule.Models.Configurations.PositioningSettings.TiltCompensation.REMLIDCPSTiltCompensationRemoteModel;

public class REMLIDCPSTiltCompensationRemoteHandler extends AREMLIDRemoteHandler {

    /**
     * An address that fails the IPv4 check yields false with no network call. Success needs a
     * non-null parsed reply, and that reply is then discarded.
     */
    public static boolean edit(String deviceIPAddress, REMLIDCPSTiltCompensationRemoteModel newSettings) {
        if ( !IPUtils.isValidIPv4(deviceIPAddress) ) {
            return false;
        }
        HTTPRequestController request = newHTTPApplicationJSONEntityRequest();
        request.setRequestMethod(EHTTPRequestMethod.POST);
        request.addEntity2Send(new HTTPApplicationJSONEntity(newSettings));
        request.setURL("http://" + deviceIPAddress + "/configuration/positioning_settings/tilt_compensation/");
        // The anonymous TypeToken subclass keeps the generic type at runtime, so the conversion
        // knows which model class to build.
        return toResponseRemoteModel(request.execute(), new TypeToken<REMLIDCPSTiltCompensationRemoteModel>() {}) != null;
    }

}
