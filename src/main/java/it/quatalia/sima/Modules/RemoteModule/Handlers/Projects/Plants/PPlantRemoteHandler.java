/*
 * Wraps four plant operations on a remote service: add or edit, delete, coordinate edit and fetch
 * by ID. Each operation has four overloads that chain downward. The action alone reads the
 * contexts from Module.getContexts(), the contexts overload takes its StaffContext, and the
 * staff-context overload takes the AccessToken and InitializeToken. The token overload then builds
 * and runs the HTTP request. A null contexts object, staff context or action at any step ends the
 * chain with null instead of an exception. Coordinate edits travel as a form field holding JSON,
 * and every other operation sends the action as a JSON body.
 */
package it.quatalia.sima.Modules.RemoteModule.Handlers.Projects.Plants;

import com.google.gson.reflect.TypeToken;

import it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.Entities.ApplicationEntities.HTTPApplicationJSONEntity;
import it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.Entities.ApplicationEntities.KeyValueEntities.HTTPApplicationURLEncodedEntity;
import it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.HTTPRequestController;
import it.quatalia.gsark.Utils.JSONUtils;
import it.quatalia.sima.Modules.RemoteModule.Defines.DRURI;
import it.quatalia.sima.Module;
import it.quatalia.sima.Modules.RemoteModule.Actions.Projects.Plants.PPlantAddEditRemoteAction;
import it.quatalia.sima.Modules.RemoteModule.Actions.Projects.Plants.PPlantDeleteRemoteAction;
import it.quatalia.sima.Modules.RemoteModule.Actions.Projects.Plants.PPlantEditCoordinatesRemoteAction;
import it.quatalia.sima.Modules.RemoteModule.Actions.Projects.Plants.PPlantGetUsingIDRemoteAction;
import it.quatalia.sima.Modules.RemoteModule.Models.Contexts.ContextsRemoteModel;
import it.quatalia.sima.Modules.RemoteModule.Models.Projects.Plants.PPlantRemoteModel;
import it.quatalia.sima.Modules.RemoteModule.Models.Staffs.Contexts.StaffContextRemoteModel;
import it.quatalia.tpad.Modules.Root.Modules.RemoteModule.Handlers.ARemoteHandler;
import it.quatalia.tpad.Modules.Root.Modules.RemoteModule.Models.ResponseRemoteModel;

/**
 * Holds no state: every method is static and relies on the request-building helpers reached
 * through ARemoteHandler.
 */
public class PPlantRemoteHandler extends ARemoteHandler {

    /**
     * Entry point for callers holding no session data. The contexts are fetched from Module on
     * every call, so the request uses whatever staff session is current at that moment.
     */
    public static ResponseRemoteModel<PPlantRemoteModel> addEdit(PPlantAddEditRemoteAction pPlantAddEditRemoteAction){
        return addEdit(pPlantAddEditRemoteAction, Module.getContexts());
    }

    public static ResponseRemoteModel delete(PPlantDeleteRemoteAction pPlantDeleteRemoteAction){
        return delete(pPlantDeleteRemoteAction, Module.getContexts());
    }

    public static ResponseRemoteModel editCoordinates(PPlantEditCoordinatesRemoteAction pPlantEditCoordinatesRemoteAction){
        return editCoordinates(pPlantEditCoordinatesRemoteAction, Module.getContexts());
    }

    public static ResponseRemoteModel<PPlantRemoteModel> getUsingID(PPlantGetUsingIDRemoteAction pPlantGetUsingIDRemoteAction){
        return getUsingID(pPlantGetUsingIDRemoteAction, Module.getContexts());
    }

    /**
     * A null contexts object yields null without touching the action. A non-null one passes on its
     * StaffContext field, which may itself be null and is checked one level down.
     */
    public static ResponseRemoteModel<PPlantRemoteModel> addEdit(PPlantAddEditRemoteAction pPlantAddEditRemoteAction, ContextsRemoteModel contextsRemoteModel){
        return (contextsRemoteModel != null) ? addEdit(pPlantAddEditRemoteAction, contextsRemoteModel.StaffContext) : null;
    }

    public static ResponseRemoteModel delete(PPlantDeleteRemoteAction pPlantDeleteRemoteAction, ContextsRemoteModel contextsRemoteModel){
        return (contextsRemoteModel != null) ? delete(pPlantDeleteRemoteAction, contextsRemoteModel.StaffContext) : null;
    }

    public static ResponseRemoteModel editCoordinates(PPlantEditCoordinatesRemoteAction pPlantEditCoordinatesRemoteAction, ContextsRemoteModel contextsRemoteModel){
        return (contextsRemoteModel != null) ? editCoordinates(pPlantEditCoordinatesRemoteAction, contextsRemoteModel.StaffContext) : null;
    }

    public static ResponseRemoteModel<PPlantRemoteModel> getUsingID(PPlantGetUsingIDRemoteAction pPlantGetUsingIDRemoteAction, ContextsRemoteModel contextsRemoteModel){
        return (contextsRemoteModel != null) ? getUsingID(pPlantGetUsingIDRemoteAction, contextsRemoteModel.StaffContext) : null;
    }

    /**
     * Unlike the other staff-context overloads, this one also rejects a null action here, because
     * it writes into the action before forwarding.
     */
    public static ResponseRemoteModel<PPlantRemoteModel> addEdit(PPlantAddEditRemoteAction pPlantAddEditRemoteAction, StaffContextRemoteModel staffContextRemoteModel){
        if (staffContextRemoteModel == null || pPlantAddEditRemoteAction == null)
            return null;
        // Overwrites any SurveyStaffID the caller set with the StaffID of the session. The
        // caller's action object is changed as a side effect, and the server receives the
        // session's staff rather than one chosen by the caller.
        pPlantAddEditRemoteAction.SurveyStaffID = staffContextRemoteModel.StaffID;

        return addEdit(pPlantAddEditRemoteAction, staffContextRemoteModel.AccessToken, staffContextRemoteModel.InitializeToken);
    }

    /**
     * Pulls both tokens from the session; the null-action check is left to the token overload.
     */
    public static ResponseRemoteModel delete(PPlantDeleteRemoteAction pPlantDeleteRemoteAction, StaffContextRemoteModel staffContextRemoteModel){
        return (staffContextRemoteModel != null) ? delete(pPlantDeleteRemoteAction, staffContextRemoteModel.AccessToken, staffContextRemoteModel.InitializeToken) : null;
    }

    public static ResponseRemoteModel editCoordinates(PPlantEditCoordinatesRemoteAction pPlantEditCoordinatesRemoteAction, StaffContextRemoteModel staffContextRemoteModel){
        return (staffContextRemoteModel != null) ? editCoordinates(pPlantEditCoordinatesRemoteAction, staffContextRemoteModel.AccessToken, staffContextRemoteModel.InitializeToken) : null;
    }

    public static ResponseRemoteModel<PPlantRemoteModel> getUsingID(PPlantGetUsingIDRemoteAction pPlantGetUsingIDRemoteAction, StaffContextRemoteModel staffContextRemoteModel){
        return (staffContextRemoteModel != null) ? getUsingID(pPlantGetUsingIDRemoteAction, staffContextRemoteModel.AccessToken, staffContextRemoteModel.InitializeToken) : null;
    }

    /**
     * Returns the raw ResponseRemoteModel because the delete reply is parsed without a model type
     * for its payload.
     */
    public static ResponseRemoteModel delete(PPlantDeleteRemoteAction pPlantDeleteRemoteAction, String accessToken, String initializeToken){
        if (pPlantDeleteRemoteAction == null)
            return null;

        HTTPRequestController<HTTPApplicationJSONEntity> httpRequestController = newHTTPApplicationJSONEntityRequest();

        // When putHeaders reports failure for these tokens, nothing is sent and the caller gets
        // null. That is the same result as a missing action or session, so a null return alone
        // does not show the cause.
        if (!putHeaders(httpRequestController, accessToken, initializeToken))
            return null;

        httpRequestController.setURL(DRURI.Project.Plant.DELETE);
        // The whole action object is serialized as the JSON request body.
        httpRequestController.addEntity2Send(new HTTPApplicationJSONEntity(pPlantDeleteRemoteAction));
        // The raw TypeToken means any payload in the reply is not bound to a specific model class.
        return toResponseRemoteModel(httpRequestController.execute(), new TypeToken<ResponseRemoteModel>(){});
    }

    public static ResponseRemoteModel editCoordinates(PPlantEditCoordinatesRemoteAction pPlantEditCoordinatesRemoteAction, String accessToken, String initializeToken){
        if (pPlantEditCoordinatesRemoteAction == null)
            return null;

        // Uses a URL-encoded controller rather than a JSON one, so the action has to be wrapped in
        // a form field below.
        HTTPRequestController<HTTPApplicationURLEncodedEntity> httpRequestController = newHTTPApplicationURLEncodedEntityRequest();

        if (!putHeaders(httpRequestController, accessToken, initializeToken))
            return null;

        httpRequestController.setURL(DRURI.Project.Plant.EDIT_COORDINATES);
        // The action is JSON-encoded and placed as the value of one form field named
        // SiMaPPlantEditCoordinatesFilteringModel. The body therefore carries a single key whose
        // value is the JSON text of the whole action.
        httpRequestController.addEntity2Send(new HTTPApplicationURLEncodedEntity().setKey("SiMaPPlantEditCoordinatesFilteringModel").setValue(JSONUtils.encode(pPlantEditCoordinatesRemoteAction)));
        return toResponseRemoteModel(httpRequestController.execute(), new TypeToken<ResponseRemoteModel>(){});
    }

    public static ResponseRemoteModel<PPlantRemoteModel> getUsingID(PPlantGetUsingIDRemoteAction pPlantGetUsingIDRemoteAction, String accessToken, String initializeToken){
        if (pPlantGetUsingIDRemoteAction == null)
            return null;

        HTTPRequestController<HTTPApplicationJSONEntity> httpRequestController = newHTTPApplicationJSONEntityRequest();

        if (!putHeaders(httpRequestController, accessToken, initializeToken))
            return null;

        httpRequestController.setURL(DRURI.Project.Plant.GET_USING_ID);
        httpRequestController.addEntity2Send(new HTTPApplicationJSONEntity(pPlantGetUsingIDRemoteAction));
        // The generic TypeToken lets the reply's payload be read as a PPlantRemoteModel, which is
        // what the typed return promises.
        return toResponseRemoteModel(httpRequestController.execute(), new TypeToken<ResponseRemoteModel<PPlantRemoteModel>>(){});
    }

    public static ResponseRemoteModel<PPlantRemoteModel> addEdit(PPlantAddEditRemoteAction pPlantAddEditRemoteAction, String accessToken, String initializeToken){
        if (pPlantAddEditRemoteAction == null)
            return null;

        HTTPRequestController<HTTPApplicationJSONEntity> httpRequestController = newHTTPApplicationJSONEntityRequest();

        if (!putHeaders(httpRequestController, accessToken, initializeToken))
            return null;

        httpRequestController.setURL(DRURI.Project.Plant.ADD_EDIT);
        httpRequestController.addEntity2Send(new HTTPApplicationJSONEntity(pPlantAddEditRemoteAction));
        // Uses the same typed parsing as getUsingID, so the stored plant comes back as a
        // PPlantRemoteModel.
        return toResponseRemoteModel(httpRequestController.execute(), new TypeToken<ResponseRemoteModel<PPlantRemoteModel>>(){});
    }
}
