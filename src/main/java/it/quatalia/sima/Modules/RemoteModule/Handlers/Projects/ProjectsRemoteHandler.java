/*
 * Runs a project search on the SiMa server: the search action is posted as a JSON body to
 * DRURI.Projects.SEARCH with a bearer authorization header, and the reply is parsed into a
 * ResponseRemoteModel holding a ProjectsSearchResultRemoteModel. Missing input gives null.
 */
package it.quatalia.sima.Modules.RemoteModule.Handlers.Projects;

import com.google.gson.reflect.TypeToken;

import it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.Entities.ApplicationEntities.HTTPApplicationJSONEntity;
import it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.HTTPRequestController;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.sima.Modules.RemoteModule.Actions.Projects.ProjectsSearchRemoteAction;
import it.quatalia.sima.Modules.RemoteModule.Defines.DRURI;
import it.quatalia.sima.Modules.RemoteModule.Models.Projects.Results.ProjectsSearchResultRemoteModel;
import it.quatalia.tpad.Modules.Root.Modules.RemoteModule.Handlers.ARemoteHandler;
import it.quatalia.tpad.Modules.Root.Modules.RemoteModule.Models.ResponseRemoteModel;

public abstract class ProjectsRemoteHandler extends ARemoteHandler {
    /// Public methods
    public static ResponseRemoteModel<ProjectsSearchResultRemoteModel> search(ProjectsSearchRemoteAction action, String bearerToken) {
        // A null action or a null or empty bearer token returns null at once, before any
        // controller is created.
        if ((action == null)
                ||
                (StringUtils.isNullOrEmpty(bearerToken))) {
            return null;
        }

        /// Send data
        HTTPRequestController requestController = newHTTPApplicationJSONEntityRequest();
        requestController.setURL(DRURI.Projects.SEARCH);
        requestController.addEntity2Send(new HTTPApplicationJSONEntity(action));
        // The header value is Bearer followed by one space and the token, so a token abc gives
        // Bearer abc.
        requestController.putHeader("Authorization", "Bearer " + bearerToken);

        /// Read data
        return toResponseRemoteModel(requestController.execute(), new TypeToken<ResponseRemoteModel<ProjectsSearchResultRemoteModel>>() {
        });
    }
}
