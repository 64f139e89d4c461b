/*
 * Writes one numbered position-output configuration to a device at a given IPv4 address.
 * editOutput does the work: it validates the address and takes the JSON POST request from
 * AREMLIDRemoteHandler's factory. It attaches the model and builds the path from the output
 * number, then executes and decodes the reply. edit1 and edit2 are fixed-number shortcuts into
 * editOutput. Unlike the other configuration handlers, this class extends AREMLIDRemoteHandler
 * directly, so it uses only the shared factory and decoder.
 */
package it.quatalia.tpad.Modules.GNSSModule.Modules.RadioModules.EMLIDRemoteModule.Handlers.Configurations.PositionOutputs.Outputs;

import com.google.gson.reflect.TypeToken;

import it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.Entities.ApplicationEntities.HTTPApplicationJSONEntity;
import it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.Enums.EHTTPRequestMethod;
import it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.HTTPRequestController;
import it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.Models.HTTPResponseModel;
import it.quatalia.gsark.Utils.Networks.IPUtils;
import it.quatalia.tpad.Modules.GNSSModule.Modules.RadioModules.EMLIDRemoteModule.Handlers.AREMLIDRemoteHandler;
import it.quatalia.tpad.Modules.GNSSModule.Modules.RadioModules.EMLIDRemoteModule.Models.Configurations.PositionOutputs.Outputs.REMLIDCPOOutputRemoteModel;

public class REMLIDCPOOutputRemoteHandler
                    extends AREMLIDRemoteHandler
{
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////////// Edit-Delete //
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * @param nullableIP: indirizzo IP. Nullable.
     * @param outputModel: modello di configurazione da salvare sull'EMLID.
     * @param nOutput: numero dell'OUTPUT da salvare un 1 o 2
     * @return true: se tutto va a buon fine.
     */
    public static boolean editOutput(
                                    String nullableIP,
                                    REMLIDCPOOutputRemoteModel outputModel,
                                    int nOutput)
    {
        // 0 - Controllo IP
        if (!IPUtils.isValidIPv4(nullableIP))
            { return false; }

        // False until the reply decodes to a non-null model, so an address failing the check, or a
        // null response, returns false.
        boolean rSuccess = false;

        // 1 - Ricerco CONFIG
        HTTPRequestController<HTTPApplicationJSONEntity> httpRequestController = AREMLIDRemoteHandler.newHTTPApplicationJSONEntityRequest();

        // 2 - Costruisco richiesta
        {
            // GET/POST
            httpRequestController.setRequestMethod(EHTTPRequestMethod.POST);

            // Aggiungo l'elemento da salvare sul server
            httpRequestController.addEntity2Send(new HTTPApplicationJSONEntity(outputModel));

            // URL
            String formatURL = "http://" + nullableIP + "/configuration/position_output/output" + nOutput + "/";
            httpRequestController.setURL(formatURL);
        }

        // 3 - Risposta dal server in forma di - HTTPResponseModel -
        HTTPResponseModel response = httpRequestController.execute();
        // The TypeToken gives the decoder the concrete model type; with a null response the
        // decoder is not called and the result is null.
        REMLIDCPOOutputRemoteModel responseModel = AREMLIDRemoteHandler.toResponseRemoteModel(response, new TypeToken<REMLIDCPOOutputRemoteModel>() {});

        // A non-null decoded reply is the only success signal; the returned settings are not
        // compared with outputModel.
        if (responseModel != null)
            { rSuccess = true; }

        return rSuccess;
    }

    /**
     * Always targets output1 with the same address and model.
     */
    public static boolean edit1(String nullableIP, REMLIDCPOOutputRemoteModel outputModel)
        { return REMLIDCPOOutputRemoteHandler.editOutput(nullableIP, outputModel, 1); }
    /**
     * Always targets output2; same result rules as editOutput.
     */
    public static boolean edit2(String nullableIP, REMLIDCPOOutputRemoteModel outputModel)
        { return REMLIDCPOOutputRemoteHandler.editOutput(nullableIP, outputModel, 2); }
}
