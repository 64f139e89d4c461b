/*
 * Lists the projects visible to a staff member by sending one search action with fixed paging
 * values and the staff access token. The overloads narrow down from the module's contexts to the
 * staff context, returning null when either is missing or not whole. No response, a non-200 code,
 * or a missing result or project list each give null. Each path that received a response closes
 * its connection before returning.
 */
package it.quatalia.sima.Modules.RemoteModule.Helpers.Projects;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.ArrayUtils;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.sima.Modules.RemoteModule.Actions.Projects.ProjectsSearchRemoteAction;
import it.quatalia.sima.Modules.RemoteModule.Handlers.Projects.ProjectsRemoteHandler;
import it.quatalia.sima.Modules.RemoteModule.Models.Contexts.ContextsRemoteModel;
import it.quatalia.sima.Modules.RemoteModule.Models.Projects.ProjectRemoteModel;
import it.quatalia.sima.Modules.RemoteModule.Models.Projects.Results.ProjectsSearchResultRemoteModel;
import it.quatalia.sima.Modules.RemoteModule.Models.Staffs.Contexts.StaffContextRemoteModel;
import it.quatalia.tpad.Modules.Root.Modules.RemoteModule.Models.ResponseRemoteModel;

import java.net.HttpURLConnection;

@SuppressWarnings("unused")
public abstract class ProjectsRemoteHelper {

    @Nullable
    public static ProjectRemoteModel[] search()
    {
        return search(it.quatalia.sima.Module.getContexts());
    }
    @Nullable
    public static ProjectRemoteModel[] search(ContextsRemoteModel iContexts)
    {
        // A null or incomplete staff context returns null without sending a request.
        return iContexts == null || !iContexts.isStaffContextWhole() ? null : search(iContexts.StaffContext);
    }
    @Nullable
    public static ProjectRemoteModel[] search(StaffContextRemoteModel iStaffContext)
    {
        if(iStaffContext == null || !iStaffContext.isAccessTokenWhole())
        {
            return null;
        }

        ProjectsSearchRemoteAction lMAction = new ProjectsSearchRemoteAction();
        // Paging values are fixed here and not taken from callers.
        lMAction.EntitiesPerPage = -1;
        lMAction.PageNumber = 1;

        ResponseRemoteModel<ProjectsSearchResultRemoteModel> lResponse = ProjectsRemoteHandler.search(lMAction, iStaffContext.AccessToken);

        if(lResponse == null)
        {
            return null;
        }

        Integer lHTTPResponseCode = IntegerUtils.parseToNotNullable(lResponse.HTTPResponse.getCode());

        // Only HTTP 200 is accepted; for example a 401 closes the connection and returns null.
        if(lHTTPResponseCode != HttpURLConnection.HTTP_OK)
        {
            lResponse.HTTPResponse.disconnect();
            return null;
        }

        ProjectsSearchResultRemoteModel lResult = lResponse.Result;

        if(lResult == null || lResult.Projects == null)
        {
            lResponse.HTTPResponse.disconnect();
            return null;
        }

        ProjectRemoteModel[] lOutput = ArrayUtils.from(lResult.Projects, ProjectRemoteModel.class);
        lResponse.HTTPResponse.disconnect();

        return lOutput;
    }

}
