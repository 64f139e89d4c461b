/*
 * Extends the plant action model with arrays of holder and signal add/edit actions, so one plant
 * action carries its nested holders and signals together. Either array may be null.
 */
package it.quatalia.sima.Modules.RemoteModule.Actions.Projects.Plants;

import it.quatalia.sima.Modules.RemoteModule.Actions.Projects.Plants.Holders.PPHolderAddEditRemoteAction;
import it.quatalia.sima.Modules.RemoteModule.Actions.Projects.Plants.Signals.PPSignalAddEditRemoteAction;
import it.quatalia.sima.Modules.RemoteModule.ActionsModels.Projects.Plants.APPlantRemoteActionModel;

public class PPlantAddEditRemoteAction extends APPlantRemoteActionModel
{
    public PPHolderAddEditRemoteAction[] PPHoldersAddEditFeeders;
    public PPSignalAddEditRemoteAction[] PPSignalsAddEditFeeders;
}
