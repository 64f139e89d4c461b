/*
 * Names the layer whose points are targeted, by its ID.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.Points;

import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Interfaces.Actions.Databases.IDatabaseAction;

/**
 * Implements IDatabaseAction directly, without the point model base, and keeps the layer ID in its
 * own field.
 */
public class BLPointsDeleteUsingBLayerIDDBAction implements IDatabaseAction {

    /**
     * Starts at 0 until setBLayerID is called.
     */
    public int bLayerID = 0;

    public int getBLayerID() { return bLayerID; }

    /**
     * The boxed value passes through IntegerUtils.parseToNotNullable before it is stored as an
     * int.
     */
    public BLPointsDeleteUsingBLayerIDDBAction setBLayerID(Integer value) { bLayerID = IntegerUtils.parseToNotNullable(value); return this; }

}
