/*
 * Holds only the ID of the layer whose points are to be deleted, kept in its own public field
 * rather than in a model.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.Points;

import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Interfaces.Actions.Databases.IDatabaseAction;

public class BLPointsDeleteUsingBLayerIDDBAction implements IDatabaseAction {

    /**
     * Stays 0 until setBLayerID is called.
     */
    public int bLayerID = 0;

    public int getBLayerID() {
        return bLayerID;
    }

    public BLPointsDeleteUsingBLayerIDDBAction setBLayerID(Integer bLayerID){
        // Goes through IntegerUtils.parseToNotNullable rather than plain unboxing, which would
        // throw on a null argument.
        this.bLayerID = IntegerUtils.parseToNotNullable(bLayerID);

        return this;
    }

}
