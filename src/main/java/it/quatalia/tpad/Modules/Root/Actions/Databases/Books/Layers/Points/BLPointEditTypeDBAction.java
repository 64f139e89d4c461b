/*
 * Carries a point ID and the point type to assign, both stored in the inherited model. Each setter
 * returns this so both can be set in one chain.
 */
package it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.Points;

import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointTpgModel;

public class BLPointEditTypeDBAction
        extends ABLPointDBAction
{

    public int getID()
    {
        return _oModel.getID();
    }

    public PointTpgModel.EType getType()
    {
        return _oModel.getType();
    }

    public BLPointEditTypeDBAction setID(Integer id)
    {
        _oModel.setID(id);
        return this;
    }

    public BLPointEditTypeDBAction setType(PointTpgModel.EType type)
    {
        _oModel.setType(type);
        return this;
    }

}
