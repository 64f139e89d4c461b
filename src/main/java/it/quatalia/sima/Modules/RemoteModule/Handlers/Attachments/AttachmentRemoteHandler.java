/*
 * Sends attachment add-or-edit and delete requests to the SiMa server and returns the parsed
 * response, or null when a request cannot be built. Each operation has three overloads that call
 * one another: the action-only form gets the staff context from Module.getContexts(), the context
 * form takes its access and initialize tokens, and the token form sets headers, targets the
 * DRURI.Attachment URL and executes. Add-edit uploads a multipart form and delete posts JSON; both
 * pass the result to toResponseRemoteModel with a TypeToken that names the expected response type.
 */
package it.quatalia.sima.Modules.RemoteModule.Handlers.Attachments;

import com.google.gson.reflect.TypeToken;

import it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.Entities.ApplicationEntities.HTTPApplicationJSONEntity;
import it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.Entities.MultiPartFormDataEntities.AHTTPMultiPartFormDataEntity;
import it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.Entities.MultiPartFormDataEntities.HTTPFileMultiPartFormDataEntity;
import it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.Entities.MultiPartFormDataEntities.HTTPStringMultiPartFormDataEntity;
import it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.HTTPRequestController;
import it.quatalia.gsark.Utils.FileUtils;
import it.quatalia.gsark.Utils.JSONUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.sima.Module;
import it.quatalia.sima.Modules.RemoteModule.Actions.Attachments.AttachmentAddEditRemoteAction;
import it.quatalia.sima.Modules.RemoteModule.Actions.Attachments.AttachmentDeleteRemoteAction;
import it.quatalia.sima.Modules.RemoteModule.Defines.DRURI;
import it.quatalia.sima.Modules.RemoteModule.Models.Attachments.AttachmentRemoteModel;
import it.quatalia.sima.Modules.RemoteModule.Models.Contexts.ContextsRemoteModel;
import it.quatalia.sima.Modules.RemoteModule.Models.Staffs.Contexts.StaffContextRemoteModel;
import it.quatalia.tpad.Modules.Root.Modules.RemoteModule.Handlers.ARemoteHandler;
import it.quatalia.tpad.Modules.Root.Modules.RemoteModule.Models.ResponseRemoteModel;

public class AttachmentRemoteHandler extends ARemoteHandler {
    /// Public methods
    public static ResponseRemoteModel<AttachmentRemoteModel> addEdit(AttachmentAddEditRemoteAction action) {
        /// Get context
        ContextsRemoteModel contexts = Module.getContexts();
        // With no context there are no staff tokens to use, so the call returns null before any
        // request is built; callers must treat null as nothing sent.
        if (contexts == null) {
            return null;
        }

        /// Staff
        return addEdit(action, contexts.StaffContext);
    }

    public static ResponseRemoteModel delete(AttachmentDeleteRemoteAction action) {
        /// Get context
        ContextsRemoteModel contexts = Module.getContexts();
        if (contexts == null) {
            return null;
        }

        /// Staff
        return delete(action, contexts.StaffContext);
    }

    public static ResponseRemoteModel<AttachmentRemoteModel> addEdit(AttachmentAddEditRemoteAction action,
                                                                     StaffContextRemoteModel staffContext) {
        // A null staff context also yields null; otherwise its two tokens are passed on to the
        // token overload.
        return (staffContext != null ? addEdit(action, staffContext.AccessToken, staffContext.InitializeToken) : null);
    }

    public static ResponseRemoteModel delete(AttachmentDeleteRemoteAction action,
                                             StaffContextRemoteModel staffContext) {
        return (staffContext != null ? delete(action, staffContext.AccessToken, staffContext.InitializeToken) : null);
    }

    public static ResponseRemoteModel<AttachmentRemoteModel> addEdit(AttachmentAddEditRemoteAction action,
                                                                     String accessToken, String initializeToken) {
        if (action == null) {
            return null;
        }

        /// Setup sending data
        HTTPRequestController requestController = newHTTPMultiPartFormDataEntityRequest();
        // putHeaders reports whether the token headers could be set; on false the request is
        // dropped and null is returned.
        if (!putHeaders(requestController, accessToken, initializeToken)) {
            return null;
        }
        requestController.setURL(DRURI.Attachment.ADD_EDIT);
        // The action is serialized to JSON as one text part keyed
        // SiMaAttachmentAddEditFilteringModel, and the file travels in a separate part whose key
        // adds .File.
        requestController.addEntity2Send((AHTTPMultiPartFormDataEntity) new HTTPStringMultiPartFormDataEntity().setKey("SiMaAttachmentAddEditFilteringModel").setValue(JSONUtils.encode(action)));
        // The file part takes its name from action.File, streams with the controller's own read
        // buffer size and is always labelled image/jpeg, whatever the file holds.
        requestController.addEntity2Send(new HTTPFileMultiPartFormDataEntity().setKey("SiMaAttachmentAddEditFilteringModel.File").setFileName(FileUtils.getName(action.File)).setValue(action.File).setReadBufferSize(requestController.getReadBufferSize()).setContentType("image/jpeg"));

        /// Send and read data
        return toResponseRemoteModel(requestController.execute(), new TypeToken<ResponseRemoteModel<AttachmentRemoteModel>>() {
        });
    }

    public static ResponseRemoteModel delete(AttachmentDeleteRemoteAction action, String accessToken, String initializeToken) {
        // Delete checks both tokens here as well as the action, so an empty access or initialize
        // token returns null without building a request.
        if ((action == null)
                ||
                (StringUtils.isNullOrEmpty(accessToken))
                ||
                (StringUtils.isNullOrEmpty(initializeToken))) {
            return null;
        }

        /// Setup sending data
        HTTPRequestController<HTTPApplicationJSONEntity> requestController = newHTTPApplicationJSONEntityRequest();
        if (!putHeaders(requestController, accessToken, initializeToken)) {
            return null;
        }
        requestController.setURL(DRURI.Attachment.DELETE);
        // The whole action object becomes the JSON body, and the reply is read with a raw
        // ResponseRemoteModel TypeToken, so any payload is not bound to a specific model class.
        requestController.addEntity2Send(new HTTPApplicationJSONEntity(action));

        /// Send and read data
        return toResponseRemoteModel(requestController.execute(), new TypeToken<ResponseRemoteModel>() {
        });
    }
}
