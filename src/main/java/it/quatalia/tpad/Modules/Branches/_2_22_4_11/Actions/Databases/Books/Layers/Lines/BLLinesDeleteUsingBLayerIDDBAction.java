/*
 * Adds no members: all state and behaviour come from ABLayeredEntitiesDBAction, used here without
 * a type argument.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.Lines;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.ABLayeredEntitiesDBAction;

public class BLLinesDeleteUsingBLayerIDDBAction extends ABLayeredEntitiesDBAction {


}
