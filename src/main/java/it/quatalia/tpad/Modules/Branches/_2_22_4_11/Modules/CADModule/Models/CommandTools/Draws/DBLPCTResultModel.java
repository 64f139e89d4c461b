/*
 * Holds the attachment array and the BLPointEntity produced by a draw command. Both fields stay
 * null until their setter is called. The setters return this so calls can be chained.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.CommandTools.Draws;

import androidx.annotation.Nullable;

import it.quatalia.tpad.Models.AModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Entities.Points.BLPointEntity;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Attachments.AttachmentModel;

public class DBLPCTResultModel extends AModel {

    private AttachmentModel[] _aAttachments;
    private BLPointEntity _eBLPoint;


    /****************************
     **** Ctor
     ****************************/
    public DBLPCTResultModel() {
    }


    /****************************
     **** P U B L I C
     ****************************/
    @Nullable
    public AttachmentModel[] getAttachments(){
        return _aAttachments;
    }


    @Nullable
    public BLPointEntity getBLPoint(){
        return _eBLPoint;
    }


    public DBLPCTResultModel setAttachments(AttachmentModel[] value){
        // The array is kept by reference, so later changes the caller makes to it show up here.
        _aAttachments = value;
        return this;
    }


    public DBLPCTResultModel setBLPointEntity(BLPointEntity value){
        _eBLPoint = value;
        return this;
    }

}
