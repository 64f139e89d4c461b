/*
 * Plant and project IDs with an InclusionQueries integer, all nullable.
 */
package it.quatalia.sima.Modules.RemoteModule.Actions.Projects.Plants;

public class PPlantGetUsingIDRemoteAction
{
    public Integer ID;
    public Integer InclusionQueries;
    public Integer ProjectID;
}
