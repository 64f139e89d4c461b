/*
 * Adds a nullable InclusionQueries integer to the search fields inherited from
 * AEntitiesGetSearchRemoteAction.
 */
package it.quatalia.sima.Modules.RemoteModule.Actions.Projects;

import it.quatalia.tpad.Modules.Root.Modules.RemoteModule.Actions.AEntitiesGetSearchRemoteAction;

public class ProjectsSearchRemoteAction extends AEntitiesGetSearchRemoteAction
{
    public Integer InclusionQueries;
}
