/*
 * Fetches one project by ID from the SiMa server: the action is posted as a JSON body to
 * DRURI.Project.GET_USING_ID with a bearer authorization header, and the reply is parsed into a
 * ResponseRemoteModel of ProjectRemoteModel. Missing input gives null.
 */
package it.quatalia.sima.Modules.RemoteModule.Handlers.Projects;

import com.google.gson.reflect.TypeToken;

import it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.Entities.ApplicationEntities.HTTPApplicationJSONEntity;
import it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.HTTPRequestController;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.sima.Modules.RemoteModule.Actions.Projects.ProjectGetUsingIDRemoteAction;
import it.quatalia.sima.Modules.RemoteModule.Defines.DRURI;
import it.quatalia.sima.Modules.RemoteModule.Models.Projects.ProjectRemoteModel;
import it.quatalia.tpad.Modules.Root.Modules.RemoteModule.Handlers.ARemoteHandler;
import it.quatalia.tpad.Modules.Root.Modules.RemoteModule.Models.ResponseRemoteModel;

public abstract class ProjectRemoteHandler extends ARemoteHandler {
    /// Public methods
    public static ResponseRemoteModel<ProjectRemoteModel> getUsingID(ProjectGetUsingIDRemoteAction action, String bearerToken) {
        // A null action or a null or empty token ends the call with null, so no request goes out
        // without a token.
        if ((action == null)
                ||
                (StringUtils.isNullOrEmpty(bearerToken))) {
            return null;
        }

        /// Send data
        HTTPRequestController requestController = newHTTPApplicationJSONEntityRequest();
        requestController.setURL(DRURI.Project.GET_USING_ID);
        requestController.addEntity2Send(new HTTPApplicationJSONEntity(action));
        // The token goes straight into an Authorization header as Bearer plus the token, with no
        // putHeaders call and no initialize token.
        requestController.putHeader("Authorization", "Bearer " + bearerToken);

        /// Read data
        return toResponseRemoteModel(requestController.execute(), new TypeToken<ResponseRemoteModel<ProjectRemoteModel>>() {
        });
    }
}
