/*
 * Sends a search for the sheets of a city section to the remote service and returns the parsed
 * reply. The one-argument overload supplies an embedded bearer token and calls the two-argument
 * overload. The two-argument overload stops on a missing token, builds a form-encoded request
 * through the base class, and posts the JSON-encoded action under one key. It then authorizes the
 * request with the token and converts the result with the base class helper.
 */
package it.quatalia.tpad.Modules.Root.Modules.RemoteModule.Handlers.Cities.Sections.Sheets;

import com.google.gson.reflect.TypeToken;

import it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.Entities.ApplicationEntities.KeyValueEntities.HTTPApplicationURLEncodedEntity;
import it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.HTTPRequestController;
import it.quatalia.gsark.Utils.JSONUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Root.Modules.RemoteModule.Actions.Cities.Sections.Sheets.CSSheetsSearchRemoteAction;
import it.quatalia.tpad.Modules.Root.Modules.RemoteModule.Defines.DRURI;
import it.quatalia.tpad.Modules.Root.Modules.RemoteModule.Handlers.ARemoteHandler;
import it.quatalia.tpad.Modules.Root.Modules.RemoteModule.Models.Cities.Sections.Sheets.Results.CSSheetsSearchResultRemoteModel;
import it.quatalia.tpad.Modules.Root.Modules.RemoteModule.Models.ResponseRemoteModel;

/**
 * Declared abstract and holding only static methods, so it is never instantiated and is used only
 * through its static calls.
 */
public abstract class CSSheetsRemoteHandler extends ARemoteHandler
{
	//region SEARCH
	public static ResponseRemoteModel<CSSheetsSearchResultRemoteModel> search(CSSheetsSearchRemoteAction csSheetsSearchRemoteAction)
	{
		// Built-in token for callers without their own; it is handed unchanged to the overload
		// that does the request.
		String token = "w6czZzlQQUtDLURVMmJDLkVbMDo1Njh4NV1EM0FYQ1IyVUExNGoyezfCozdCRnxCVzJtOVg4QzJKMTg2WEM6MFQwOEYpQ28wwrA5IzDDuTUrNWg4M0IqNFM3PzFAN3c1SDJcMTFEd0PCo0E5RCg3TjhPQSZBU0Y6N3k0UThyNyRDRzFGNWFBbTh8MWkxTzkhQzdDJUF8Q2M0UEUjREAxKzTCozQrRXA1JDIqRk05IzZHMCcxdjlGNFU4UDYtOTI2V0MtN8OyOVhDbTk9OS84ODZ6QnZGKzl8NH0zPEQlNH0wNDHDoDgyN0JBSUFBMllFwrAzOzhXQiZETDZRQ8OsODs0eDUlNW4wcDk=";
		return search(csSheetsSearchRemoteAction, token);
	}
	public static ResponseRemoteModel<CSSheetsSearchResultRemoteModel> search(CSSheetsSearchRemoteAction csSheetsSearchRemoteAction, String jwt)
	{
		// Returns null with no network call when the token is null or empty, so a null result can
		// mean either no token or whatever the converter returns.
		if(StringUtils.isNullOrEmpty(jwt)) return null;
		HTTPRequestController httpRequestController = newHTTPApplicationURLEncodedEntityRequest();
		// The path uses the singular "section", unlike the plural "sections" used by the section
		// search endpoint.
		httpRequestController.setURL(DRURI.REMOTE + "city/section/sheets/search/");
		httpRequestController.addEntity2Send(
						new HTTPApplicationURLEncodedEntity()
						.setKey("CSSheetsSearchFilteringModel")
						.setValue(JSONUtils.encode(csSheetsSearchRemoteAction))
		);
		httpRequestController.putHeader("Authorization", "Bearer " + jwt);
		// The TypeToken carries the full generic type so the reply is read as a response wrapping
		// a sheets search result.
		return toResponseRemoteModel(httpRequestController.execute(), new TypeToken<ResponseRemoteModel<CSSheetsSearchResultRemoteModel>>(){});
	}
	//endregion
}
