/*
 * Adds CSSheetID to the paged search sent as JSON in the request's filtering field.
 */
package it.quatalia.tpad.Modules.Root.Modules.RemoteModule.Actions.Cities.Sections.Sheets.Particles;

import it.quatalia.tpad.Modules.Root.Modules.RemoteModule.Actions.AEntitiesGetSearchRemoteAction;

public class CSSParticlesSearchRemoteAction extends AEntitiesGetSearchRemoteAction
{
    public Integer CSSheetID;
}
