/*
 * Writes the device section of the configuration to a device at a given IPv4 address, and returns
 * true only when the reply decodes into a device model. The request comes from the factory
 * inherited through REMLIDConfigurationRemoteHandler, so it already carries the JSON, timeout and
 * buffer settings. edit adds the model as the JSON body and the device path. The flow matches the
 * other edit handlers: validate address, build, execute, decode, test for null.
 */
package it.quatalia.tpad.Modules.GNSSModule.Modules.RadioModules.EMLIDRemoteModule.Handlers.Configurations.Device;

import com.google.gson.reflect.TypeToken;

import it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.Entities.ApplicationEntities.HTTPApplicationJSONEntity;
import it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.Enums.EHTTPRequestMethod;
import it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.HTTPRequestController;
import it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.Models.HTTPResponseModel;
import it.quatalia.gsark.Utils.Networks.IPUtils;
import it.quatalia.tpad.Modules.GNSSModule.Modules.RadioModules.EMLIDRemoteModule.Handlers.Configurations.REMLIDConfigurationRemoteHandler;
import it.quatalia.tpad.Modules.GNSSModule.Modules.RadioModules.EMLIDRemoteModule.Models.Configurations.Device.REMLIDCDeviceRemoteModel;

public class REMLIDCDeviceRemoteHandler
                    extends REMLIDConfigurationRemoteHandler
{
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////////// Edit-Delete //
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    public static boolean edit(String nullableIP, REMLIDCDeviceRemoteModel responseModelCorrection)
    {
        // 0 - Controllo IP
        if (!IPUtils.isValidIPv4(nullableIP))
            { return false; }

        // Any path that does not reach a non-null decoded reply leaves this false.
        boolean rSuccess = false;

        // 1 - Ricerco CONFIG
        HTTPRequestController<HTTPApplicationJSONEntity> httpRequestController = REMLIDConfigurationRemoteHandler.newHTTPApplicationJSONEntityRequest();

        // 2 - Costruisco richiesta
        {
            // GET/POST
            httpRequestController.setRequestMethod(EHTTPRequestMethod.POST);

            // Aggiungo l'elemento da salvare sul server
            httpRequestController.addEntity2Send(new HTTPApplicationJSONEntity(responseModelCorrection));

            // URL
            String formatURL = "http://" + nullableIP + "/configuration/device/";
            httpRequestController.setURL(formatURL);
        }

        // 3 - Risposta dal server in forma di - HTTPResponseModel -
        HTTPResponseModel response = httpRequestController.execute();
        // A null response gives a null model here without touching the JSON decoder.
        REMLIDCDeviceRemoteModel responseModel = REMLIDConfigurationRemoteHandler.toResponseRemoteModel(response, new TypeToken<REMLIDCDeviceRemoteModel>() {});

        // Only a non-null decoded reply counts as success; the content of the reply is not
        // checked.
        if (responseModel != null)
        { rSuccess = true; }

        return rSuccess;
    }
}
