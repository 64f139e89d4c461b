/*
 * Reads the whole configuration from a device at a given IPv4 address and returns it decoded, or
 * null. get validates the address and takes the shared JSON request from the factory inherited
 * from AREMLIDRemoteHandler. It switches that request from the factory's POST to GET with no body,
 * targets the configuration root and decodes the reply. The more specific configuration handlers
 * extend this class, so they reach the same factory and decoder through it.
 */
package it.quatalia.tpad.Modules.GNSSModule.Modules.RadioModules.EMLIDRemoteModule.Handlers.Configurations;

import com.google.gson.reflect.TypeToken;

import it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.Entities.ApplicationEntities.HTTPApplicationJSONEntity;
import it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.Enums.EHTTPRequestMethod;
import it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.HTTPRequestController;
import it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.Models.HTTPResponseModel;
import it.quatalia.gsark.Utils.Networks.IPUtils;
import it.quatalia.tpad.Modules.GNSSModule.Modules.RadioModules.EMLIDRemoteModule.Handlers.AREMLIDRemoteHandler;
import it.quatalia.tpad.Modules.GNSSModule.Modules.RadioModules.EMLIDRemoteModule.Models.Configurations.REMLIDConfigurationRemoteModel;

public class REMLIDConfigurationRemoteHandler
                    extends AREMLIDRemoteHandler
{
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////////////// Get-Set //
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    public static REMLIDConfigurationRemoteModel get(String nullableIP)
    {
        // 0 - Controllo IP
        if (!IPUtils.isValidIPv4(nullableIP))
            { return null; }

        // 1 - Ricerco CONFIG
        HTTPRequestController<HTTPApplicationJSONEntity> httpRequestController = REMLIDConfigurationRemoteHandler.newHTTPApplicationJSONEntityRequest();

        // 2 - Costruisco richiesta
        {
            // GET/POST
            httpRequestController.setRequestMethod(EHTTPRequestMethod.GET);

            // URL
            String formatURL = "http://" + nullableIP + "/configuration/";
            httpRequestController.setURL(formatURL);
        }

        // 3 - Risposta dal server in forma di - HTTPResponseModel -
        HTTPResponseModel response = httpRequestController.execute();
        // A null response yields null here; otherwise the result is whatever JSONUtils.decode
        // returns for the reply text.
        REMLIDConfigurationRemoteModel responseModel = REMLIDConfigurationRemoteHandler.toResponseRemoteModel(response, new TypeToken<REMLIDConfigurationRemoteModel>() {});

        // Null tells the caller that the address failed the check or that no decoded configuration
        // came back; callers must test it before use.
        return responseModel;
    }
}
