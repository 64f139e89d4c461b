/*
 * Query options for fetching the vertices of one polyline, holding that polyline's ID with a
 * chainable setter.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.PolyLines.Vertexs;

import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.AEntitiesGetDBAction;

public class BLPLVertexsGetDBAction extends AEntitiesGetDBAction<BLPLVertexsGetDBAction> {

    public int blPolyLineID;

    public BLPLVertexsGetDBAction() {
        blPolyLineID = 0;
    }

    public int getBLPolyLineID() {
        return blPolyLineID;
    }

    public BLPLVertexsGetDBAction setBLPolyLineID(Integer blPolyLineID) {
        // parseToNotNullable turns the boxed argument into a plain int for the primitive field;
        // until this is called the field holds the constructor's 0.
        this.blPolyLineID = IntegerUtils.parseToNotNullable(blPolyLineID);
        return this;
    }
}
