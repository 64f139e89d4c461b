/*
 * Carries a point ID and that point's geocentric coordinates. Only the ID is set here; the
 * coordinates are read from the model.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.Points;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointGmtModel;

public class BLPointEditGeocentricPointDBAction extends ABLPointDBAction {

    /**
     * Returns the PointGmtModel held by the model.
     */
    public PointGmtModel getGeocentricPoint() {  return _oModel.getGeocentricPoint(); }

    public int getID() { return _oModel.getID(); }

    public BLPointEditGeocentricPointDBAction setID(Integer value) { _oModel.setID(value); return this; }

}
