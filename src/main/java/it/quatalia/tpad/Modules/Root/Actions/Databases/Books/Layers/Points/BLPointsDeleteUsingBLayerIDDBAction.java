/*
 * Carries the layer ID whose points are to be deleted. Unlike the point actions beside it, this
 * class has no entity model and keeps the ID in its own field. The setter turns the boxed argument
 * into a plain int and returns this.
 */
package it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.Points;

import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.tpad.Modules.Root.Interfaces.Actions.Databases.IDatabaseAction;

public class BLPointsDeleteUsingBLayerIDDBAction
    implements IDatabaseAction
{

    /**
     * Stays 0 until setBLayerID is called. The field is public, so it can also be written
     * directly, which skips the conversion in the setter.
     */
    public int bLayerID = 0;

    public int getBLayerID()
    {
        return bLayerID;
    }

    public BLPointsDeleteUsingBLayerIDDBAction setBLayerID(Integer bLayerID)
    {
        this.bLayerID = IntegerUtils.parseToNotNullable(bLayerID);
        return this;
    }
}
