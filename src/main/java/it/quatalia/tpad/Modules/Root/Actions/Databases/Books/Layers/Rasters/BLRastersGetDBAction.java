/*
 * Raster query that declares no members of its own and takes all its parameters from the
 * layered-entities base.
 */
package it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.Rasters;

import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.ABLayeredEntitiesDBAction;

public class BLRastersGetDBAction extends ABLayeredEntitiesDBAction<BLRastersGetDBAction>
{
}
