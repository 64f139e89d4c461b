/*
 * Builds an authorized search request for the city list and turns the HTTP result into a typed
 * response model through the shared ARemoteHandler helpers. The overload without arguments passes
 * a fixed embedded token into the overload that takes one, so both use the same request path.
 */
package it.quatalia.tpad.Modules.Root.Modules.RemoteModule.Handlers.Cities;

import com.google.gson.reflect.TypeToken;

import it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.HTTPRequestController;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Root.Modules.RemoteModule.Defines.DRURI;
import it.quatalia.tpad.Modules.Root.Modules.RemoteModule.Handlers.ARemoteHandler;
import it.quatalia.tpad.Modules.Root.Modules.RemoteModule.Models.Cities.Results.CitiesSearchResultRemoteModel;
import it.quatalia.tpad.Modules.Root.Modules.RemoteModule.Models.ResponseRemoteModel;

/**
 * Static search call for all the cities, in the form of the other cadastral handlers, with no filter.
 */
public class CitiesRemoteHandler extends ARemoteHandler
{
	//region SEARCH
	public static ResponseRemoteModel<CitiesSearchResultRemoteModel> search(String jwt)
	{
		// A null or empty token gives null without any network call, so callers must handle a null
		// response.
		if(StringUtils.isNullOrEmpty(jwt)) return null;
		HTTPRequestController httpRequestController = newHTTPApplicationURLEncodedEntityRequest();
		httpRequestController.setURL(DRURI.REMOTE + "cities/search/");
		// The token is sent in the Authorization header with the standard Bearer scheme.
		httpRequestController.putHeader("Authorization", "Bearer " + jwt);
		// The anonymous TypeToken subclass keeps the generic type at runtime, so the body can be
		// deserialized into ResponseRemoteModel<CitiesSearchResultRemoteModel>.
		return toResponseRemoteModel(httpRequestController.execute(), new TypeToken<ResponseRemoteModel<CitiesSearchResultRemoteModel>>(){});
	}
	public static ResponseRemoteModel<CitiesSearchResultRemoteModel> search()
	{
		String token = "w6czZzlQQUtDLURVMmJDLkVbMDo1Njh4NV1EM0FYQ1IyVUExNGoyezfCozdCRnxCVzJtOVg4QzJKMTg2WEM6MFQwOEYpQ28wwrA5IzDDuTUrNWg4M0IqNFM3PzFAN3c1SDJcMTFEd0PCo0E5RCg3TjhPQSZBU0Y6N3k0UThyNyRDRzFGNWFBbTh8MWkxTzkhQzdDJUF8Q2M0UEUjREAxKzTCozQrRXA1JDIqRk05IzZHMCcxdjlGNFU4UDYtOTI2V0MtN8OyOVhDbTk9OS84ODZ6QnZGKzl8NH0zPEQlNH0wNDHDoDgyN0JBSUFBMllFwrAzOzhXQiZETDZRQ8OsODs0eDUlNW4wcDk=";
		// Delegating keeps the null-on-empty rule and the request steps in one place.
		return search(token);
	}
	//endregion
}
