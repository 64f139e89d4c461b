/*
 * Delete request for every circle of one layer, keyed by a layer ID.
 */
package it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.Circles;

import it.quatalia.gsark.Utils.Numerics.IntegerUtils;

public class BLCirclesDeleteUsingBLayerIDDBAction extends ABLCircleDBAction {
    /**
     * Kept in this class's own field rather than in the model. It starts at 0, and the setter runs
     * the Integer through IntegerUtils.parseToNotNullable before storing it.
     */
    public int bLayerID = 0;

    public int getBLayerID() { return bLayerID; }
    public BLCirclesDeleteUsingBLayerIDDBAction setBLayerID(Integer bLayerID) { this.bLayerID = IntegerUtils.parseToNotNullable(bLayerID); return this; }

}
