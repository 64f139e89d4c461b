/*
 * Adds no members to APPHolderRemoteActionModel; it serves as the element type of
 * PPlantAddEditRemoteAction's holder array.
 */
package it.quatalia.sima.Modules.RemoteModule.Actions.Projects.Plants.Holders;

import it.quatalia.sima.Modules.RemoteModule.ActionsModels.Projects.Plants.Holders.APPHolderRemoteActionModel;

public class PPHolderAddEditRemoteAction extends APPHolderRemoteActionModel
{
}
