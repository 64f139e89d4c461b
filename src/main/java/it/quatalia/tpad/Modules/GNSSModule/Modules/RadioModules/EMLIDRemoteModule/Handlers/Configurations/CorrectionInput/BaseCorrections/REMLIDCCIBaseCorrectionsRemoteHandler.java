/*
 * Writes a base-corrections configuration to a device at a given IPv4 address and reports whether
 * the device answered with a body that decodes into the same model type. edit checks the address
 * first, then takes the JSON request built by the inherited factory. That request uses UTF-8,
 * gzip/deflate, a 15 s timeout and 16 kB buffers. edit attaches the model as the JSON body and
 * points the request at the base_corrections path. It runs the request and turns the reply into a
 * boolean through toResponseRemoteModel.
 */
package it.quatalia.tpad.Modules.GNSSModule.Modules.RadioModules.EMLIDRemoteModule.Handlers.Configurations.CorrectionInput.BaseCorrections;

import com.google.gson.reflect.TypeToken;

import it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.Entities.ApplicationEntities.HTTPApplicationJSONEntity;
import it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.Enums.EHTTPRequestMethod;
import it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.HTTPRequestController;
import it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.Models.HTTPResponseModel;
import it.quatalia.gsark.Utils.Networks.IPUtils;
import it.quatalia.tpad.Modules.GNSSModule.Modules.RadioModules.EMLIDRemoteModule.Handlers.Configurations.REMLIDConfigurationRemoteHandler;
import it.quatalia.tpad.Modules.GNSSModule.Modules.RadioModules.EMLIDRemoteModule.Models.Configurations.CorrectionInputs.Bases.REMLIDCCIBaseCorrectionsRemoteModel;

public class REMLIDCCIBaseCorrectionsRemoteHandler
                    extends REMLIDConfigurationRemoteHandler
{
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////////////// Get-Set //
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    public static boolean edit(String nullableIP, REMLIDCCIBaseCorrectionsRemoteModel responseModelCorrection)
    {
        // 0 - Controllo IP
        if (!IPUtils.isValidIPv4(nullableIP))
            { return false; }

        // Stays false unless the reply decodes to a non-null model, so an address failing the
        // check, or a null response, ends as false.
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
            String formatURL = "http://" + nullableIP + "/configuration/correction_input/base_corrections/";
            httpRequestController.setURL(formatURL);
        }

        // 3 - Risposta dal server in forma di - HTTPResponseModel -
        HTTPResponseModel response = httpRequestController.execute();
        // The anonymous TypeToken subclass carries the full generic type to the JSON decoder; a
        // null response skips decoding and yields null.
        REMLIDCCIBaseCorrectionsRemoteModel responseModel = REMLIDConfigurationRemoteHandler.toResponseRemoteModel(response, new TypeToken<REMLIDCCIBaseCorrectionsRemoteModel>() {});

        // Success only means the reply decoded; its fields are not compared with the ones sent.
        if (responseModel != null)
            { rSuccess = true; }

        return rSuccess;
    }
}
