/*
 * Raster query whose filtering is all inherited from ABLayeredEntitiesDBAction, typed with this
 * class itself.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.Rasters;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.ABLayeredEntitiesDBAction;

public class BLRastersGetDBAction  extends ABLayeredEntitiesDBAction<BLRastersGetDBAction> {
    public BLRastersGetDBAction() { }
}
