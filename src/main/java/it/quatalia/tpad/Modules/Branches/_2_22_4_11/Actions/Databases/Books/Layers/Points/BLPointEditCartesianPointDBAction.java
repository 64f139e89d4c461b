/*
 * Carries a point ID and that point's Cartesian coordinates. Only the ID is set here; the
 * coordinates are read from the model as it stands.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.Points;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointGmtModel;

public class BLPointEditCartesianPointDBAction extends ABLPointDBAction {

    /**
     * Returns the model's PointGmtModel object itself, as held by _oModel.
     */
    public PointGmtModel getCartesianPoint() {  return _oModel.getCartesianPoint(); }

    public int getID() { return _oModel.getID(); }

    public BLPointEditCartesianPointDBAction setID(Integer value) { _oModel.setID(value); return this; }

}
