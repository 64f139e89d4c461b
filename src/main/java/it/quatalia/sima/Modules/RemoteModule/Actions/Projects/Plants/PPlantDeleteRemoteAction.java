/*
 * A single nullable ID naming the plant that a delete action targets.
 */
package it.quatalia.sima.Modules.RemoteModule.Actions.Projects.Plants;

public class PPlantDeleteRemoteAction
{
    public Integer ID;
}
