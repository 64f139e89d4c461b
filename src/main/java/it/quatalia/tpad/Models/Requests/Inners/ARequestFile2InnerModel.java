/*
 * Mutable record that collects a file request while it is in progress: the file details in Source
 * and the Integer codes and event IDs linked to the request. toRequestFile2Model turns it into the
 * immutable result for a given status.
 */
package it.quatalia.tpad.Models.Requests.Inners;

import it.quatalia.tpad.Enums.Applications.EARFStatus;
import it.quatalia.tpad.Models.AModel;
import it.quatalia.tpad.Models.Requests.ARequestFile2Model;

import java.io.Closeable;

public class ARequestFile2InnerModel<StreamType  extends Closeable> extends AModel {

/****************************************************
 * ATTRIBUTES
 ***************************************************/

    public final ARequestFileInnerModel<StreamType> Source;
    /**
     * Boxed and public, so each can stay null until set; none of them is carried into the
     * ARequestFile2Model that toRequestFile2Model builds.
     */
    public Integer OnActivityResultEventID, OnRequestPermissionResultEventID, PermissionRequestCode, RequestCode, ResultCode;



/****************************************************
 * CONSTRUCTORS
 ***************************************************/

    public ARequestFile2InnerModel() {
        // Source is created empty here, so it is never null, but its fields start null until
        // filled in.
        Source = new ARequestFileInnerModel<>();
    }



/****************************************************
 * METHODS
 ***************************************************/

    public ARequestFile2Model<StreamType> toRequestFile2Model(EARFStatus status) {
        return new ARequestFile2Model<StreamType>(this,status);
    }
}
