/*
 * Bundles the outcome of a file request: an EARFStatus plus an immutable ARequestFileModel built
 * from the mutable inner model. Both fields are final, so the snapshot does not change when the
 * inner model is changed later.
 */
package it.quatalia.tpad.Models.Requests;

import it.quatalia.gsark.Models.AModel;
import it.quatalia.tpad.Enums.Applications.EARFStatus;
import it.quatalia.tpad.Models.Requests.Inners.ARequestFile2InnerModel;
import it.quatalia.tpad.Models.Requests.Inners.ARequestFileInnerModel;

import java.io.Closeable;

public class ARequestFile2Model<StreamType extends Closeable> extends AModel {

/****************************************************
 * ATTRIBUTES
 ***************************************************/

    public final ARequestFileModel<StreamType> Source;
    public final EARFStatus Status;



/****************************************************
 * CONSTRUCTORS
 ***************************************************/

    public ARequestFile2Model(EARFStatus status) {
        this(null, status);
    }

    public ARequestFile2Model(ARequestFile2InnerModel<StreamType> model, EARFStatus status) {
        // With a null model or a null inner Source the snapshot has no file, and Source stays null
        // as with the status-only constructor.
        Source = model != null && model.Source != null ? model.Source.toRequestFileModel() : null;
        Status = status;
    }



/****************************************************
 * METHODS
 ***************************************************/

    public boolean isSourceWhole() {
        // Checks for null first, so a status-only result reports false instead of failing.
        return Source != null && Source.isWhole();
    }
}
