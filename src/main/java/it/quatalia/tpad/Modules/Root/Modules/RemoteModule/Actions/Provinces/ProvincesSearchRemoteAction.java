/*
 * Adds the ExcludeBounds flag to the paged search sent as JSON in the filtering field.
 */
package it.quatalia.tpad.Modules.Root.Modules.RemoteModule.Actions.Provinces;

import it.quatalia.tpad.Modules.Root.Modules.RemoteModule.Actions.AEntitiesGetSearchRemoteAction;

public class ProvincesSearchRemoteAction extends AEntitiesGetSearchRemoteAction
{
    public Boolean ExcludeBounds;
}
