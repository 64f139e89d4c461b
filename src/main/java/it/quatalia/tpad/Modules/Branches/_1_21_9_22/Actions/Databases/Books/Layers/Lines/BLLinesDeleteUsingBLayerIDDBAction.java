/*
 * Extends ABLayeredEntitiesDBAction as a raw type, with no type argument, and declares no members.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.Lines;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.ABLayeredEntitiesDBAction;

public class BLLinesDeleteUsingBLayerIDDBAction extends ABLayeredEntitiesDBAction {
    
}
