/*
 * Fetches one project by ID for the signed-in staff and stores it in the shared contexts object.
 * The contexts must hold a whole staff context with a whole access token. The request goes through
 * the project handler, and only an HTTP 200 reply with a result is accepted. The fetched project
 * then replaces the entry with the same ID in the projects context, or, when none matches, becomes
 * the sole entry of a new projects context.
 */
package it.quatalia.sima.Modules.RemoteModule.Helpers.Projects;

import androidx.annotation.Nullable;

import it.quatalia.sima.Modules.RemoteModule.Actions.Projects.ProjectGetUsingIDRemoteAction;
import it.quatalia.sima.Modules.RemoteModule.Handlers.Projects.ProjectRemoteHandler;
import it.quatalia.sima.Modules.RemoteModule.Models.Contexts.ContextsRemoteModel;
import it.quatalia.sima.Modules.RemoteModule.Models.Projects.Contexts.ProjectsContextRemoteModel;
import it.quatalia.sima.Modules.RemoteModule.Models.Projects.ProjectRemoteModel;
import it.quatalia.tpad.Modules.Root.Modules.RemoteModule.Models.ResponseRemoteModel;

import java.net.HttpURLConnection;

@SuppressWarnings("unused")
public abstract class ProjectRemoteHelper {

    @Nullable
    public static ProjectRemoteModel getUsingID(Integer iID)
    {
        // Defaults to the contexts held by the application module, so that shared object is the
        // one updated.
        return getUsingID(it.quatalia.sima.Module.getContexts(), iID);
    }
    @Nullable
    public static ProjectRemoteModel getUsingID(ContextsRemoteModel iContexts, Integer iID)
    {
        if(iContexts == null || !iContexts.isStaffContextWhole() || !iContexts.StaffContext.isAccessTokenWhole())
        {
            return null;
        }

        ProjectGetUsingIDRemoteAction lActionModel = new ProjectGetUsingIDRemoteAction();
        lActionModel.ID = iID;
        lActionModel.InclusionQueries = 651212;

        ResponseRemoteModel<ProjectRemoteModel> lResponse = ProjectRemoteHandler.getUsingID(lActionModel, iContexts.StaffContext.AccessToken);

        if(lResponse == null)
        {
            return null;
        }

        Integer lHTTPResponseCode = lResponse.HTTPResponse.getCode();

        // A missing code, any code other than 200, or a null result all end here, and the
        // connection is closed before returning null.
        if(lHTTPResponseCode == null || lHTTPResponseCode != HttpURLConnection.HTTP_OK
                || lResponse.Result == null)
        {
            lResponse.HTTPResponse.disconnect();
            return null;
        }

        ProjectRemoteModel lOutput = lResponse.Result;
        int lIndex = -1;

        if(iContexts.isProjectsContextWhole() && iContexts.ProjectsContext.areProjectsWhole())
        {
            for(int i = 0; i< iContexts.ProjectsContext.Projects.length; i++)
            {
                if(iContexts.ProjectsContext.Projects[i] != null && iContexts.ProjectsContext.Projects[i].isWhole()
                        && iContexts.ProjectsContext.Projects[i].ID.equals(lOutput.ID))
                {
                    lIndex = i;
                    break;
                }
            }
        }

        // Replacing in place keeps the other projects. The else branch discards any projects
        // already in the context, e.g. three loaded projects with no ID match leave just the
        // fetched one.
        if(lIndex >= 0)
        {
            iContexts.ProjectsContext.Projects[lIndex] = lOutput;
        }
        else
        {
            iContexts.ProjectsContext = new ProjectsContextRemoteModel();
            iContexts.ProjectsContext.Projects = new ProjectRemoteModel[]{ lOutput };
        }

        lResponse.HTTPResponse.disconnect();

        return lOutput;
    }

}
