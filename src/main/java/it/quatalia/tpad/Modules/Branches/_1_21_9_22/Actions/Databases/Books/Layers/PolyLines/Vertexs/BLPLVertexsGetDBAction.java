/*
 * Query action for one polyline's vertices, keyed by a polyline ID held in its own field rather
 * than a model.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.PolyLines.Vertexs;

import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.AEntitiesDBAction;

public class BLPLVertexsGetDBAction extends AEntitiesDBAction<BLPLVertexsGetDBAction> {
    public BLPLVertexsGetDBAction() { }

    /**
     * Starts at 0; being public, it can also be written directly, skipping the setter's
     * IntegerUtils conversion.
     */
    public int bLPolyLineID = 0;

    public int getBLPolyLineID() { return this.bLPolyLineID; }

    public BLPLVertexsGetDBAction setBLPolyLineID(Integer bBLPolyLineID) {
        this.bLPolyLineID = IntegerUtils.parseToNotNullable(bBLPolyLineID); return this;
    }
}
