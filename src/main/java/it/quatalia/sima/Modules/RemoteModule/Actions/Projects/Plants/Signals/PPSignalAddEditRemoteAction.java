/*
 * Adds no members to APPSignalRemoteActionModel; it serves as the element type of
 * PPlantAddEditRemoteAction's signal array.
 */
package it.quatalia.sima.Modules.RemoteModule.Actions.Projects.Plants.Signals;

import it.quatalia.sima.Modules.RemoteModule.ActionsModels.Projects.Plants.Signals.APPSignalRemoteActionModel;

public class PPSignalAddEditRemoteAction extends APPSignalRemoteActionModel
{
}
