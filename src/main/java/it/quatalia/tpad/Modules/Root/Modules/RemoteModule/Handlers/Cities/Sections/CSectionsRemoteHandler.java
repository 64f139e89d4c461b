/*
 * Sends a city-section search to the remote service as a URL-encoded form post and turns the reply
 * into a typed response model. The one-argument search fills in a built-in bearer token and passes
 * the work to the two-argument form. That form rejects a missing token, builds the request with
 * the base class helper, adds the JSON-encoded action under one form key, sets the Authorization
 * header, and hands the raw result to the base class converter.
 */
package it.quatalia.tpad.Modules.Root.Modules.RemoteModule.Handlers.Cities.Sections;

import com.google.gson.reflect.TypeToken;

import it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.Entities.ApplicationEntities.KeyValueEntities.HTTPApplicationURLEncodedEntity;
import it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.HTTPRequestController;
import it.quatalia.gsark.Utils.JSONUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Root.Modules.RemoteModule.Actions.Cities.Sections.CSectionsSearchRemoteAction;
import it.quatalia.tpad.Modules.Root.Modules.RemoteModule.Defines.DRURI;
import it.quatalia.tpad.Modules.Root.Modules.RemoteModule.Handlers.ARemoteHandler;
import it.quatalia.tpad.Modules.Root.Modules.RemoteModule.Models.Cities.Sections.Results.CSectionsSearchResultRemoteModel;
import it.quatalia.tpad.Modules.Root.Modules.RemoteModule.Models.ResponseRemoteModel;

public class CSectionsRemoteHandler extends ARemoteHandler
{
	//region SEARCH
	public static ResponseRemoteModel<CSectionsSearchResultRemoteModel> search(CSectionsSearchRemoteAction csectionsSearchRemoteAction)
	{
		// A fixed token used when the caller supplies none, so every call through this overload
		// authenticates with the same value.
		String token = "w6czZzlQQUtDLURVMmJDLkVbMDo1Njh4NV1EM0FYQ1IyVUExNGoyezfCozdCRnxCVzJtOVg4QzJKMTg2WEM6MFQwOEYpQ28wwrA5IzDDuTUrNWg4M0IqNFM3PzFAN3c1SDJcMTFEd0PCo0E5RCg3TjhPQSZBU0Y6N3k0UThyNyRDRzFGNWFBbTh8MWkxTzkhQzdDJUF8Q2M0UEUjREAxKzTCozQrRXA1JDIqRk05IzZHMCcxdjlGNFU4UDYtOTI2V0MtN8OyOVhDbTk9OS84ODZ6QnZGKzl8NH0zPEQlNH0wNDHDoDgyN0JBSUFBMllFwrAzOzhXQiZETDZRQ8OsODs0eDUlNW4wcDk=";
		return search(csectionsSearchRemoteAction, token);
	}
	public static ResponseRemoteModel<CSectionsSearchResultRemoteModel> search(CSectionsSearchRemoteAction csectionsSearchRemoteAction, String jwt)
	{
		// A null or empty token returns null before any request is built, so callers must check
		// for null as well as for an error inside the response.
		if(StringUtils.isNullOrEmpty(jwt)) return null;
		HTTPRequestController httpRequestController = newHTTPApplicationURLEncodedEntityRequest();
		httpRequestController.setURL(DRURI.REMOTE + "city/sections/search/");
		// The whole action object is encoded as one JSON string and sent as the value of a single
		// form field.
		httpRequestController.addEntity2Send(
						new HTTPApplicationURLEncodedEntity()
						.setKey("CSectionsSearchFilteringModel")
						.setValue(JSONUtils.encode(csectionsSearchRemoteAction))
		);
		httpRequestController.putHeader("Authorization", "Bearer " + jwt);
		// The anonymous TypeToken subclass keeps the nested generic type available at runtime, so
		// the converter can build the section result model.
		return toResponseRemoteModel(httpRequestController.execute(), new TypeToken<ResponseRemoteModel<CSectionsSearchResultRemoteModel>>(){});
	}
	//endregion
}
