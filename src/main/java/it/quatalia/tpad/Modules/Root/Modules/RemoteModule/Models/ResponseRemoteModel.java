package it.quatalia.tpad.Modules.Root.Modules.RemoteModule.Models;

import it.quatalia.gsark.Modules.ApplicativeModules.HTTPModule.Models.HTTPResponseModel;

public class ResponseRemoteModel<ResultType> {

    ///region properties
    public String Status = "";
    /**
     * Status and Details start non-null. Result and HTTPResponse stay null until assigned.
     */
    public DetailsModel Details = new DetailsModel();
    public ResultType Result;

    // Not part of the JSON: transient keeps JSONUtils from reflecting into the connection.
    public transient HTTPResponseModel HTTPResponse;

    public ResponseRemoteModel(){
    }
    ///endregion

    public class  DetailsModel{
        public String Message = "";
        public String ID = "";
    }
}
