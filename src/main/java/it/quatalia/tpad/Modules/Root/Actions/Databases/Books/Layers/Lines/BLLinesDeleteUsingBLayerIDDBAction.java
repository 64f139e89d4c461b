/*
 * Delete request for the lines of a layer. It adds nothing to ABLayeredEntitiesDBAction, which it
 * extends without a type argument.
 */
package it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.Lines;

import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.ABLayeredEntitiesDBAction;

public class BLLinesDeleteUsingBLayerIDDBAction extends ABLayeredEntitiesDBAction {
}
