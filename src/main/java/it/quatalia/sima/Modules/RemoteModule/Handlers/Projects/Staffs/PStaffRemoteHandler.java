/*
 * Sends a staff coordinate update to the remote service through a chain of four editCoordinates
 * overloads. The chain goes from the action alone to the contexts from Module.getContexts(), then
 * to the StaffContext, then to its AccessToken and InitializeToken, and finally to building and
 * executing the HTTP request. A null at any step returns null. The class is abstract and has only
 * static members, so it is used without instances.
 */
package it.quatalia.sima.Modules.RemoteModule.Handlers.Projects.Staffs;

import com.google.gson.reflect.TypeToken;

import it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.Entities.ApplicationEntities.HTTPApplicationJSONEntity;
import it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.HTTPRequestController;
import it.quatalia.sima.Modules.RemoteModule.Defines.DRURI;
import it.quatalia.sima.Module;
import it.quatalia.sima.Modules.RemoteModule.Actions.Projects.Staffs.PStaffEditCoordinatesRemoteAction;
import it.quatalia.sima.Modules.RemoteModule.Models.Contexts.ContextsRemoteModel;
import it.quatalia.sima.Modules.RemoteModule.Models.Staffs.Contexts.StaffContextRemoteModel;
import it.quatalia.tpad.Modules.Root.Modules.RemoteModule.Handlers.ARemoteHandler;
import it.quatalia.tpad.Modules.Root.Modules.RemoteModule.Models.ResponseRemoteModel;

public abstract class PStaffRemoteHandler extends ARemoteHandler {

    public static ResponseRemoteModel editCoordinates(PStaffEditCoordinatesRemoteAction pStaffEditCoordinatesRemoteAction){
        return editCoordinates(pStaffEditCoordinatesRemoteAction, Module.getContexts());
    }

    public static ResponseRemoteModel editCoordinates(PStaffEditCoordinatesRemoteAction pStaffEditCoordinatesRemoteAction, ContextsRemoteModel contextsRemoteModel){
        return (contextsRemoteModel != null) ? editCoordinates(pStaffEditCoordinatesRemoteAction, contextsRemoteModel.StaffContext) : null;
    }

    /**
     * Unlike the plant add/edit path, no staff ID is copied into the action; it goes out exactly
     * as the caller built it.
     */
    public static ResponseRemoteModel editCoordinates(PStaffEditCoordinatesRemoteAction pStaffEditCoordinatesRemoteAction, StaffContextRemoteModel staffContextRemoteModel){
        return (staffContextRemoteModel != null) ? editCoordinates(pStaffEditCoordinatesRemoteAction, staffContextRemoteModel.AccessToken, staffContextRemoteModel.InitializeToken) : null;
    }

    public static ResponseRemoteModel editCoordinates(PStaffEditCoordinatesRemoteAction pStaffEditCoordinatesRemoteAction, String accessToken, String initializeToken){
        if (pStaffEditCoordinatesRemoteAction == null)
            return null;

        HTTPRequestController<HTTPApplicationJSONEntity> httpRequestController = newHTTPApplicationJSONEntityRequest();

        // A failed putHeaders call stops before the URL and body are set, and the method returns
        // null.
        if (!putHeaders(httpRequestController, accessToken, initializeToken))
            return null;

        httpRequestController.setURL(DRURI.Project.Staff.EDIT_COORDINATES);
        // Unlike the plant coordinate edit, this action is sent as a plain JSON body rather than
        // inside a form field.
        httpRequestController.addEntity2Send(new HTTPApplicationJSONEntity(pStaffEditCoordinatesRemoteAction));
        // Parsed with a raw TypeToken, so any payload in the reply is not bound to a model class.
        return toResponseRemoteModel(httpRequestController.execute(), new TypeToken<ResponseRemoteModel>(){});
    }
}
