/*
 * Edits the geographic position of a layer point. Only the ID is set here, with chaining; the
 * geographic point is read back from the inherited _oModel.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.Points;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geographics.Point3DGgrModel;

public class BLPointEditGeographicPointDBAction extends ABLPointDBAction {
    public Point3DGgrModel getGeographicPoint() {
        return _oModel.getGeographicPoint();
    }

    public int getID() {
        return _oModel.getID();
    }

    public BLPointEditGeographicPointDBAction setID(Integer ID) {
        _oModel.setID(ID);
        return this;
    }
}
