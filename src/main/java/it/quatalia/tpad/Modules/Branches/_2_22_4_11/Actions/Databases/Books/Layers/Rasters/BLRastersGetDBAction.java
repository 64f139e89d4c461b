/*
 * Query action for book-layer rasters that adds no options beyond those inherited from
 * ABLayeredEntitiesDBAction.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.Rasters;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.ABLayeredEntitiesDBAction;

public class BLRastersGetDBAction extends ABLayeredEntitiesDBAction<BLRastersGetDBAction> {

}
