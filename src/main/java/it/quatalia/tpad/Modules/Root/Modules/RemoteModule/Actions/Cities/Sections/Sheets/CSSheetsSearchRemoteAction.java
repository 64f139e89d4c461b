/*
 * Adds CSectionID to the paged search sent as JSON in the request's filtering field.
 */
package it.quatalia.tpad.Modules.Root.Modules.RemoteModule.Actions.Cities.Sections.Sheets;

import it.quatalia.tpad.Modules.Root.Modules.RemoteModule.Actions.AEntitiesGetSearchRemoteAction;

public class CSSheetsSearchRemoteAction extends AEntitiesGetSearchRemoteAction
{
    public Integer CSectionID;
}
