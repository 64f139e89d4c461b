/*
 * Adds inserting and update timestamps and a deletion flag to the holder action model it extends.
 */
package it.quatalia.sima.Modules.RemoteModule.Models.Projects.Plants.Holders;

import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.sima.Modules.RemoteModule.ActionsModels.Projects.Plants.Holders.APPHolderRemoteActionModel;

public class PPHolderRemoteModel extends APPHolderRemoteActionModel {

    public TimeStamp InsertingTime;
    public Boolean IsDeleted;
    public TimeStamp LastUpdatingTime;

    /**
     * True only when all four values are non-null; ID is inherited. IsDeleted set to false still
     * counts as present.
     */
    public boolean isWhole(){
        return (InsertingTime != null)
                && (LastUpdatingTime!= null)
                && (IsDeleted != null)
                && (ID != null );
    }
}
