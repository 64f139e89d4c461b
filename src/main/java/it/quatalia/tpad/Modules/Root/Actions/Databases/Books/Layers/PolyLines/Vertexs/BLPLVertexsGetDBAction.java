/*
 * Query parameters for fetching the vertices of one polyline, kept in a public field on the action
 * rather than in a model, with the setter returning this for chaining.
 */
package it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.PolyLines.Vertexs;

import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.tpad.Modules.Root.Actions.Databases.AEntitiesGetDBAction;

public class BLPLVertexsGetDBAction extends AEntitiesGetDBAction<BLPLVertexsGetDBAction>
{
    /**
     * Holds 0 until setBLPolyLineID is called.
     */
    public int blPolyLineID=0;

    public int getBLPolyLineID() {
        return blPolyLineID;
    }

    public BLPLVertexsGetDBAction setBLPolyLineID(Integer p_iBLPolyLineID)
    {
        // The boxed argument is passed through IntegerUtils.parseToNotNullable, so the stored
        // field stays a primitive int.
        blPolyLineID = IntegerUtils.parseToNotNullable(p_iBLPolyLineID);
        return this;
    }
}
