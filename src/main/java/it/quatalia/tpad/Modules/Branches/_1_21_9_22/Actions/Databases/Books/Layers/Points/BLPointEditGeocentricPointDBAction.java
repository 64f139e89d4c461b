/*
 * Edits the geocentric position of a layer point. This class sets only the ID, chaining by
 * returning itself, and reads the geocentric point back from the inherited _oModel.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.Points;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Points.Point3DGmtModel;

public class BLPointEditGeocentricPointDBAction extends ABLPointDBAction {
    public Point3DGmtModel getGeocentricPoint() {
        return _oModel.getGeocentricPoint();
    }

    public int getID() {
        return _oModel.getID();
    }

    public BLPointEditGeocentricPointDBAction setID(Integer ID) {
        _oModel.setID(ID);
        return this;
    }
}
