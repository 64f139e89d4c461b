package it.quatalia.gssoftwarehandler.Models.RESTAPI;

/**
 * Model of the response
 *
 */
public class RAResponseModel<ResultType> {

    /// <summary>
    /// Details about status
    /// </summary>
    public class DetailsModel {

        /// <summary>
        /// Message
        /// </summary>
        public String Message = "";

        /// <summary>
        /// ID
        /// </summary>
        public String ID = "";

    }

    /// <summary>
    /// Details about status
    /// </summary>
    public DetailsModel Details = new DetailsModel();

    /// <summary>
    /// Operation result
    /// </summary>
    public String Status = "";

    /// <summary>
    /// Response
    /// </summary>
    public ResultType Result;

}
