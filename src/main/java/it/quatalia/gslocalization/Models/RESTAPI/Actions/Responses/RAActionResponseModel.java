/*
 * Generic reply shape: a status string, details holding a message and an id, and a result of
 * caller-chosen type.
 */
package it.quatalia.gslocalization.Models.RESTAPI.Actions.Responses;

public class RAActionResponseModel<ResultType> {

    public String Status = "";
    public DetailsModel Details = new DetailsModel();
    public ResultType Result;

    public class DetailsModel {

        public String Message = "";
        public String ID = "";
    }
}
