/*
 * Names a point by ID and reads back its geographic coordinates, both from the inherited model.
 * setID returns this so the call can be chained.
 */
package it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.Points;

import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGgrModel;

public class BLPointEditGeographicPointDBAction
        extends ABLPointDBAction
{
    /**
     * This class has no setter for the coordinates, so the value is whatever the model already
     * holds.
     */
    public PointGgrModel getGeographicPoint()
    {
        return _oModel.getGeographicPoint();
    }

    public int getID()
    {
        return _oModel.getID();
    }

    public BLPointEditGeographicPointDBAction setID(Integer id)
    {
        _oModel.setID(id);
        return this;
    }

}
