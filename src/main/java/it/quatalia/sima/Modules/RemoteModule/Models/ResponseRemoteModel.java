package it.quatalia.sima.Modules.RemoteModule.Models;

import it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.Models.HTTPResponseModel;

/**
 * Status and Details start non-null, with empty strings, until filled from a response.
 */
public class ResponseRemoteModel<ResultType> {

    public String Status = "";
    public ResultType Result;
    // Not part of the JSON: transient keeps JSONUtils from reflecting into the connection.
    public transient HTTPResponseModel HTTPResponse;
    public DetailsModel Details = new DetailsModel();

    /**
     * An inner class, so each instance belongs to an outer response.
     */
    public class DetailsModel {
        public String Message = "";
        public String ID = "";
    }

}
