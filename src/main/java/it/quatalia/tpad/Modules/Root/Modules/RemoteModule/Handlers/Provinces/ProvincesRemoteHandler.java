/*
 * Queries provinces on the remote service through a form-encoded post and returns the parsed,
 * typed response. There are four overloads, and all of them end in the two-argument one, which
 * builds and sends the request. The others only fill in missing pieces: a built-in token, a null
 * action, or both. The core method checks the token, encodes the action as JSON under one form
 * key, adds the bearer header, and converts the executed result with the base class helper.
 */
package it.quatalia.tpad.Modules.Root.Modules.RemoteModule.Handlers.Provinces;

import com.google.gson.reflect.TypeToken;

import it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.Entities.ApplicationEntities.KeyValueEntities.HTTPApplicationURLEncodedEntity;
import it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.HTTPRequestController;
import it.quatalia.gsark.Utils.JSONUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Root.Modules.RemoteModule.Actions.Provinces.ProvincesSearchRemoteAction;
import it.quatalia.tpad.Modules.Root.Modules.RemoteModule.Defines.DRURI;
import it.quatalia.tpad.Modules.Root.Modules.RemoteModule.Handlers.ARemoteHandler;
import it.quatalia.tpad.Modules.Root.Modules.RemoteModule.Models.Provinces.Results.ProvincesSearchResultRemoteModel;
import it.quatalia.tpad.Modules.Root.Modules.RemoteModule.Models.ResponseRemoteModel;

public class ProvincesRemoteHandler extends ARemoteHandler
{
	//region SEARCH
	public static ResponseRemoteModel<ProvincesSearchResultRemoteModel> search(ProvincesSearchRemoteAction provincesSearchRemoteAction, String jwt)
	{
		// A missing token short-circuits to null, and so does every overload that reaches this one
		// with a null or empty token.
		if(StringUtils.isNullOrEmpty(jwt)) return null;
		HTTPRequestController httpRequestController = newHTTPApplicationURLEncodedEntityRequest();
		httpRequestController.setURL(DRURI.REMOTE + "provinces/search/");
		// The action is serialized as a whole into the single form field the endpoint reads.
		httpRequestController.addEntity2Send(
						new HTTPApplicationURLEncodedEntity()
						.setKey("ProvincesSearchFilteringModel")
						.setValue(JSONUtils.encode(provincesSearchRemoteAction))
		);
		httpRequestController.putHeader("Authorization", "Bearer " + jwt);
		// The TypeToken keeps the generic parameter so the converter can build the province search
		// result inside the response wrapper.
		return toResponseRemoteModel(httpRequestController.execute(), new TypeToken<ResponseRemoteModel<ProvincesSearchResultRemoteModel>>(){});
	}
	public static ResponseRemoteModel<ProvincesSearchResultRemoteModel> search(ProvincesSearchRemoteAction provincesSearchRemoteAction)
	{
		// A fixed token for callers without one; the action is passed through unchanged, including
		// when it is null.
		String token = "w6czZzlQQUtDLURVMmJDLkVbMDo1Njh4NV1EM0FYQ1IyVUExNGoyezfCozdCRnxCVzJtOVg4QzJKMTg2WEM6MFQwOEYpQ28wwrA5IzDDuTUrNWg4M0IqNFM3PzFAN3c1SDJcMTFEd0PCo0E5RCg3TjhPQSZBU0Y6N3k0UThyNyRDRzFGNWFBbTh8MWkxTzkhQzdDJUF8Q2M0UEUjREAxKzTCozQrRXA1JDIqRk05IzZHMCcxdjlGNFU4UDYtOTI2V0MtN8OyOVhDbTk9OS84ODZ6QnZGKzl8NH0zPEQlNH0wNDHDoDgyN0JBSUFBMllFwrAzOzhXQiZETDZRQ8OsODs0eDUlNW4wcDk=";
		return search(provincesSearchRemoteAction, token);
	}
	/**
	 * Searches with the caller's token and no action, sending a null action to the core method.
	 */
	public static ResponseRemoteModel<ProvincesSearchResultRemoteModel> search(String jwt)
	{
		return search(null, jwt);
	}
	public static ResponseRemoteModel<ProvincesSearchResultRemoteModel> search()
	{
		// The cast is required because a bare null would fit both
		// search(ProvincesSearchRemoteAction) and search(String), and the call would not compile.
		// Here it selects the built-in-token overload, so the search runs with no action and the
		// fixed token.
		return search((ProvincesSearchRemoteAction) null);
	}
	//endregion
}
