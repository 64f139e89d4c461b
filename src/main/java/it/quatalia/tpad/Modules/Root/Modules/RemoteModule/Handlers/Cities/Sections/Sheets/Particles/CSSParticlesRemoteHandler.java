/*
 * Posts a search for the particles of a section sheet to the remote service and parses the answer
 * into a typed response. Callers either pass their own bearer token or use the overload that
 * inserts a fixed one. The token overload checks the token first, then creates a form-encoded
 * request from the base class. It puts the action, serialized to JSON, into one form field, adds
 * the Authorization header, executes the request, and converts the result.
 */
package it.quatalia.tpad.Modules.Root.Modules.RemoteModule.Handlers.Cities.Sections.Sheets.Particles;

import com.google.gson.reflect.TypeToken;

import it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.Entities.ApplicationEntities.KeyValueEntities.HTTPApplicationURLEncodedEntity;
import it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.HTTPRequestController;
import it.quatalia.gsark.Utils.JSONUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Root.Modules.RemoteModule.Actions.Cities.Sections.Sheets.Particles.CSSParticlesSearchRemoteAction;
import it.quatalia.tpad.Modules.Root.Modules.RemoteModule.Defines.DRURI;
import it.quatalia.tpad.Modules.Root.Modules.RemoteModule.Handlers.ARemoteHandler;
import it.quatalia.tpad.Modules.Root.Modules.RemoteModule.Models.Cities.Sections.Sheets.Particles.Results.CSSParticlesSearchResultRemoteModel;
import it.quatalia.tpad.Modules.Root.Modules.RemoteModule.Models.ResponseRemoteModel;

/**
 * Only static members and an abstract declaration, so callers use it directly through the class
 * name.
 */
public abstract class CSSParticlesRemoteHandler extends ARemoteHandler
{
	//region SEARCH
	public static ResponseRemoteModel<CSSParticlesSearchResultRemoteModel> search(CSSParticlesSearchRemoteAction csSParticlesSearchRemoteAction)
	{
		// Embedded fallback token, so this overload always authenticates with the same credential
		// no matter who calls it.
		String token = "w6czZzlQQUtDLURVMmJDLkVbMDo1Njh4NV1EM0FYQ1IyVUExNGoyezfCozdCRnxCVzJtOVg4QzJKMTg2WEM6MFQwOEYpQ28wwrA5IzDDuTUrNWg4M0IqNFM3PzFAN3c1SDJcMTFEd0PCo0E5RCg3TjhPQSZBU0Y6N3k0UThyNyRDRzFGNWFBbTh8MWkxTzkhQzdDJUF8Q2M0UEUjREAxKzTCozQrRXA1JDIqRk05IzZHMCcxdjlGNFU4UDYtOTI2V0MtN8OyOVhDbTk9OS84ODZ6QnZGKzl8NH0zPEQlNH0wNDHDoDgyN0JBSUFBMllFwrAzOzhXQiZETDZRQ8OsODs0eDUlNW4wcDk=";
		return search(csSParticlesSearchRemoteAction, token);
	}
	public static ResponseRemoteModel<CSSParticlesSearchResultRemoteModel> search(CSSParticlesSearchRemoteAction csSParticlesSearchRemoteAction, String jwt)
	{
		// Guard runs before any request object exists; a null or empty token yields null rather
		// than an error response.
		if(StringUtils.isNullOrEmpty(jwt)) return null;
		HTTPRequestController httpRequestController = newHTTPApplicationURLEncodedEntityRequest();
		httpRequestController.setURL(DRURI.REMOTE + "city/section/sheet/particles/search/");
		// The server reads the filter from the field named CSSParticlesSearchFilteringModel, so
		// that key and the action's JSON shape must match what the endpoint expects.
		httpRequestController.addEntity2Send(
						new HTTPApplicationURLEncodedEntity()
						.setKey("CSSParticlesSearchFilteringModel")
						.setValue(JSONUtils.encode(csSParticlesSearchRemoteAction))
		);
		httpRequestController.putHeader("Authorization", "Bearer " + jwt);
		// The anonymous subclass is needed because a plain class literal would lose the generic
		// argument of the particle result model.
		return toResponseRemoteModel(httpRequestController.execute(), new TypeToken<ResponseRemoteModel<CSSParticlesSearchResultRemoteModel>>(){});
	}
	//endregion
}
