/*
 * Mutable collection point for a file's name, MIME type, Uri and stream, whose fields are filled
 * in one at a time and then frozen into an ARequestFileModel.
 */
package it.quatalia.tpad.Models.Requests.Inners;

import android.net.Uri;

import it.quatalia.tpad.Models.AModel;
import it.quatalia.tpad.Models.Requests.ARequestFileModel;

import java.io.Closeable;

public class ARequestFileInnerModel<StreamType  extends Closeable> extends AModel {

/****************************************************
 * ATTRIBUTES
 ***************************************************/

    public String Name, MimeType;
    public Uri Uri;
    public StreamType Stream;



/****************************************************
 * CONSTRUCTORS
 ***************************************************/

    public ARequestFileInnerModel() {
        super();
    }



/****************************************************
 * METHODS
 ***************************************************/

    public ARequestFileModel<StreamType> toRequestFileModel() {
        // Copies the current field values, null ones included, into a new immutable model, so
        // later changes to this object do not reach that model.
        return new ARequestFileModel<StreamType>(Name, MimeType, Uri, Stream);
    }
}
