/*
 * Sends staff-scoped JSON requests to the remote service and turns each HTTP reply into a typed
 * response model. Both methods follow the same steps. A missing model or blank token gives null.
 * Otherwise they take a JSON request from the base handler and point it at a path under the staff
 * base URL. They attach the action model as the JSON body, add a bearer Authorization header,
 * execute, and parse the reply with a Gson TypeToken that names the generic result type.
 */
package it.quatalia.sima.Modules.RemoteModule.Handlers.Staffs;

import com.google.gson.reflect.TypeToken;

import it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.Entities.ApplicationEntities.HTTPApplicationJSONEntity;
import it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.HTTPRequestController;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.sima.Modules.RemoteModule.Defines.DRURI;
import it.quatalia.sima.Modules.RemoteModule.Actions.Staffs.SInitializeEnvironmentRemoteAction;
import it.quatalia.sima.Modules.RemoteModule.Actions.Staffs.SSignInRemoteAction;
import it.quatalia.sima.Modules.RemoteModule.Models.Contexts.ContextsRemoteModel;
import it.quatalia.sima.Modules.RemoteModule.Models.Staffs.Contexts.StaffContextRemoteModel;
import it.quatalia.tpad.Modules.Root.Modules.RemoteModule.Handlers.ARemoteHandler;
import it.quatalia.tpad.Modules.Root.Modules.RemoteModule.Models.ResponseRemoteModel;

@SuppressWarnings("unused")
public abstract class StaffRemoteHandler extends ARemoteHandler {

    /**
     * Every endpoint here is this prefix plus an action path ending in a slash, e.g. BASE_URL +
     * "signIn/".
     */
    private final static String BASE_URL = DRURI.SIMA + "staff/";

    public static ResponseRemoteModel<ContextsRemoteModel> initializeEnvironment(SInitializeEnvironmentRemoteAction iModel, String iAccessToken)
    {
        // A null model, or a null or empty token, returns null and no request is sent, so callers
        // must check for null before reading the response.
        if(iModel== null || StringUtils.isNullOrEmpty(iAccessToken))
        {
            return null;
        }

        HTTPRequestController lHTTPRequest = newHTTPApplicationJSONEntityRequest();
        lHTTPRequest.setURL(BASE_URL + "initializeEnvironment/");
        lHTTPRequest.addEntity2Send(new HTTPApplicationJSONEntity(iModel));
        lHTTPRequest.putHeader("Authorization", "Bearer " + iAccessToken);

        // The anonymous TypeToken subclass keeps the full generic type
        // ResponseRemoteModel<ContextsRemoteModel> at runtime, so the parser can build the nested
        // result type.
        return toResponseRemoteModel(lHTTPRequest.execute(), new TypeToken<ResponseRemoteModel<ContextsRemoteModel>>(){});
    }

    public static ResponseRemoteModel<StaffContextRemoteModel> signIn(SSignInRemoteAction iModel, String iAccessToken)
    {
        if(iModel== null || StringUtils.isNullOrEmpty(iAccessToken))
        {
            return null;
        }

        HTTPRequestController lHTTPRequest = newHTTPApplicationJSONEntityRequest();
        lHTTPRequest.setURL(BASE_URL + "signIn/");
        lHTTPRequest.addEntity2Send(new HTTPApplicationJSONEntity(iModel));
        lHTTPRequest.putHeader("Authorization", "Bearer " + iAccessToken);

        return toResponseRemoteModel(lHTTPRequest.execute(), new TypeToken<ResponseRemoteModel<StaffContextRemoteModel>>(){});
    }

}
