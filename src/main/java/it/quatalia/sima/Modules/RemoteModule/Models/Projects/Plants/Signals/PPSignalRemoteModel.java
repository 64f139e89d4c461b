/*
 * Adds acquisition, inserting and update timestamps and a deletion flag to the inherited signal
 * action model, with no checks of its own.
 */
package it.quatalia.sima.Modules.RemoteModule.Models.Projects.Plants.Signals;

import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.sima.Modules.RemoteModule.ActionsModels.Projects.Plants.Signals.APPSignalRemoteActionModel;

public class PPSignalRemoteModel extends APPSignalRemoteActionModel {

    public TimeStamp AcquisitionTime;
    public TimeStamp InsertingTime;
    public Boolean IsDeleted;
    public TimeStamp LastUpdatingTime;
}
