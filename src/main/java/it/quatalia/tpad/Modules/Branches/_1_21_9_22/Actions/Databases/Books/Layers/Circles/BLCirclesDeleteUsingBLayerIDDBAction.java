/*
 * Carries a layer ID for deleting circles by layer. The ID is kept in its own field, not on the
 * inherited _oModel.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.Circles;

import it.quatalia.gsark.Utils.Numerics.IntegerUtils;

public class BLCirclesDeleteUsingBLayerIDDBAction extends ABLCircleDBAction{

/**
 * Holds 0 until setBLayerID is called.
 */
public int bLayerID = 0; 

    public int getBLayerID() {
        return this.bLayerID;
    }

    public BLCirclesDeleteUsingBLayerIDDBAction setBLayerID(Integer bLayerID) {
        // Turns the boxed Integer, which may be null, into the int this field needs, using
        // IntegerUtils.parseToNotNullable.
        this.bLayerID = IntegerUtils.parseToNotNullable(bLayerID);
        return this;
    }
    
}
