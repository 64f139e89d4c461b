/*
 * Carries a drawing command's result: an optional attachments array and an optional BLPointEntity,
 * set through setters that return this for chaining.
 */
package it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.CommandTools.Draws;

import androidx.annotation.Nullable;

import it.quatalia.tpad.Models.AModel;
import it.quatalia.tpad.Modules.Root.Entities.Points.BLPointEntity;
import it.quatalia.tpad.Modules.Root.Models.Attachments.AttachmentModel;

public class DBLPCTResultModel
        extends AModel {

    private AttachmentModel[] _aAttachments;
    private BLPointEntity _eBLPoint;

    @Nullable
    public AttachmentModel[] getAttachments() {
        return _aAttachments;
    }

    @Nullable
    public BLPointEntity getBLPoint() {
        return _eBLPoint;
    }

    public DBLPCTResultModel setAttachments(@Nullable AttachmentModel[] aAttachments) {
        // Stores the caller's array reference as is, so later changes to that array show through
        // getAttachments.
        _aAttachments = aAttachments;
        return this;
    }

    public DBLPCTResultModel setBLPointEntity(@Nullable BLPointEntity eBLPoint) {
        _eBLPoint = eBLPoint;
        return this;
    }

}
