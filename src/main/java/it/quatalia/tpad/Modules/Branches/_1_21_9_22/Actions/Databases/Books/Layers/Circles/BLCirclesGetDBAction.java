/*
 * Reads circles through the shared ABLayeredEntitiesDBAction. It passes itself as the type
 * argument and adds no members of its own.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.Circles;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.ABLayeredEntitiesDBAction;

public class BLCirclesGetDBAction extends ABLayeredEntitiesDBAction<BLCirclesGetDBAction>{    
}
