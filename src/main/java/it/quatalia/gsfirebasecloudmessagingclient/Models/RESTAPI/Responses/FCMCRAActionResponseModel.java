/*
 * Generic action response: a status string, details holding a message and an ID, and a Result
 * whose type the caller picks when decoding.
 */
package it.quatalia.gsfirebasecloudmessagingclient.Models.RESTAPI.Responses;

public class FCMCRAActionResponseModel<ResultType>
{
    public class DetailsModel
    {
        public String Message = "";
        public String ID = "";
    }

    public String Status = "";
    public DetailsModel Details = new DetailsModel();
    public ResultType Result;
}
