/*
 * A plant ID paired with an array of coordinate-edit actions.
 */
package it.quatalia.sima.Modules.RemoteModule.Actions.Projects.Plants;

public class PPlantMoveRemoteAction
{
    public PPlantEditCoordinatesRemoteAction[] EditCoordinatesFeeders;
    public Integer ID;
}
