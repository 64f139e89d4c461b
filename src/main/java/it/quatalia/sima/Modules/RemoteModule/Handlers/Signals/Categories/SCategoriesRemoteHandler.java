/*
 * Runs a category search on the remote service in one static call. It posts the search action as
 * JSON inside a form field and passes the access token as a second form field rather than through
 * headers.
 */
package it.quatalia.sima.Modules.RemoteModule.Handlers.Signals.Categories;

import com.google.gson.reflect.TypeToken;

import it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.Entities.ApplicationEntities.KeyValueEntities.HTTPApplicationURLEncodedEntity;
import it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.HTTPRequestController;
import it.quatalia.gsark.Utils.JSONUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.sima.Modules.RemoteModule.Defines.DRURI;
import it.quatalia.sima.Modules.RemoteModule.Actions.Signals.Categories.SCategoriesSearchRemoteAction;
import it.quatalia.sima.Modules.RemoteModule.Models.Results.SCategoriesSearchResultRemoteModel;
import it.quatalia.tpad.Modules.Root.Modules.RemoteModule.Handlers.ARemoteHandler;
import it.quatalia.tpad.Modules.Root.Modules.RemoteModule.Models.ResponseRemoteModel;

public abstract class SCategoriesRemoteHandler extends ARemoteHandler {

    /**
     * Takes only an access token, with no session lookup and no initialize token. A null action,
     * or a null or empty token, returns null before any request is built.
     */
    public static ResponseRemoteModel<SCategoriesSearchResultRemoteModel> search(SCategoriesSearchRemoteAction sCategoriesSearchRemoteAction, String accessToken){
        if ((sCategoriesSearchRemoteAction == null) || (StringUtils.isNullOrEmpty(accessToken)))
            return null;

        HTTPRequestController<HTTPApplicationURLEncodedEntity> httpRequestController = newHTTPApplicationURLEncodedEntityRequest();

        httpRequestController.setURL(DRURI.SCategories.SEARCH);
        httpRequestController.addEntity2Send(new HTTPApplicationURLEncodedEntity().setKey("SiMaSCategoriesSearchFilteringModel").setValue(JSONUtils.encode(sCategoriesSearchRemoteAction)));
        // The token travels in the form body under the key AccessToken, since putHeaders is never
        // called on this request.
        httpRequestController.addEntity2Send(new HTTPApplicationURLEncodedEntity().setKey("AccessToken").setValue(accessToken));
        // The typed TypeToken reads the reply payload as an SCategoriesSearchResultRemoteModel.
        return toResponseRemoteModel(httpRequestController.execute(), new TypeToken<ResponseRemoteModel<SCategoriesSearchResultRemoteModel>>(){});
    }
}
