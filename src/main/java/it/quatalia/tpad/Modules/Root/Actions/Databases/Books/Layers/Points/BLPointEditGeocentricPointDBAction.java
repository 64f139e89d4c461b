/*
 * Names a point by ID and reads back its geocentric coordinates, both from the inherited model.
 * setID returns this so the call can be chained.
 */
package it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.Points;

import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGmtModel;

public class BLPointEditGeocentricPointDBAction
        extends ABLPointDBAction
{

    /**
     * This class has no setter for the coordinates, so the value is whatever the model already
     * holds.
     */
    public PointGmtModel getGeocentricPoint()
    {
        return _oModel.getGeocentricPoint();
    }

    public int getID()
    {
        return _oModel.getID();
    }

    public BLPointEditGeocentricPointDBAction setID(Integer id)
    {
        _oModel.setID(id);
        return this;
    }
}
