/*
 * Extends the plant action model with timestamps, a deletion flag, and arrays of attachments,
 * holders and signals. isWhole checks only the identifiers, while each are...Whole method tells
 * whether its array has entries.
 */
package it.quatalia.sima.Modules.RemoteModule.Models.Projects.Plants;

import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.sima.Modules.RemoteModule.ActionsModels.Projects.Plants.APPlantRemoteActionModel;
import it.quatalia.sima.Modules.RemoteModule.Models.Attachments.AttachmentRemoteModel;
import it.quatalia.sima.Modules.RemoteModule.Models.Projects.Plants.Holders.PPHolderRemoteModel;
import it.quatalia.sima.Modules.RemoteModule.Models.Projects.Plants.Signals.PPSignalRemoteModel;

public class PPlantRemoteModel extends APPlantRemoteActionModel {

    public TimeStamp AcquisitionTime;

    public AttachmentRemoteModel[] Attachments;

    public TimeStamp InsertingTime;
    public Boolean IsDeleted;
    public  TimeStamp LastUpdatingTime;
    public PPHolderRemoteModel[] PPHolders;
    public PPSignalRemoteModel[] PPSignals;

    /**
     * Requires the inherited ID, SurveyStaffID and ProjectID to be non-null and above zero. For
     * example, ID 7, SurveyStaffID 3 and ProjectID 0 gives false. The timestamps and IsDeleted
     * play no part.
     */
    public boolean isWhole(){
        return (ID != null && ID > 0 )
                && (SurveyStaffID != null && SurveyStaffID > 0 )
                && (ProjectID != null && ProjectID > 0 );
    }

    /**
     * An empty array is treated the same as null here, as in the two checks below.
     */
    public boolean areAttachmentsWhole(){
        return Attachments != null && Attachments.length > 0;
    }

    public boolean arePPHoldersWhole(){
        return PPHolders != null && PPHolders.length > 0;
    }

    public boolean arePPSignalsWhole(){
        return PPSignals != null && PPSignals.length > 0;
    }


}
