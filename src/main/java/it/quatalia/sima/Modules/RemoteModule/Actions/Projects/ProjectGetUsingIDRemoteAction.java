/*
 * A project ID with a nullable InclusionQueries integer for a lookup.
 */
package it.quatalia.sima.Modules.RemoteModule.Actions.Projects;

public class ProjectGetUsingIDRemoteAction
{
    public Integer ID;
    public Integer InclusionQueries;
}
