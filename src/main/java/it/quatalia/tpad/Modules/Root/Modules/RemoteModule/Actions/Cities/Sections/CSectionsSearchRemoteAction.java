/*
 * Adds CityID to the paged search sent as JSON in the request's filtering field.
 */
package it.quatalia.tpad.Modules.Root.Modules.RemoteModule.Actions.Cities.Sections;

import it.quatalia.tpad.Modules.Root.Modules.RemoteModule.Actions.AEntitiesGetSearchRemoteAction;

public class CSectionsSearchRemoteAction extends AEntitiesGetSearchRemoteAction
{
    public Integer CityID;
}
