/*
 * Holds a layer ID for acting on all circles of that layer. The ID is kept in its own field rather
 * than in the inherited BLCircleModel.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.Circles;

import it.quatalia.gsark.Utils.Numerics.IntegerUtils;

public class BLCirclesDeleteUsingBLayerIDDBAction extends ABLCircleDBAction {

    public int bLayerID = 0;


    //--------------------------------------------------------------------------
    // Getters
    //--------------------------------------------------------------------------

    public int getBLayerID() {
        return bLayerID;
    }


    //--------------------------------------------------------------------------
    // Setters
    //--------------------------------------------------------------------------

    public BLCirclesDeleteUsingBLayerIDDBAction setBLayerID(Integer pBLayerID) {
        // IntegerUtils.parseToNotNullable turns the boxed value into the int field, which starts
        // at 0 until set.
        bLayerID = IntegerUtils.parseToNotNullable(pBLayerID);
        return this;
    }

}
