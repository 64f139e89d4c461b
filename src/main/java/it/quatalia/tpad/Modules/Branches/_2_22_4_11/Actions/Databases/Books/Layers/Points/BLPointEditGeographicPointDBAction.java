/*
 * Carries a point ID and its geographic coordinates. Only the ID is set here; the coordinates are
 * read from the model.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.Points;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointGgrModel;

public class BLPointEditGeographicPointDBAction extends ABLPointDBAction {

    /**
     * Returns the PointGgrModel held by the model.
     */
    public PointGgrModel getGeographicPoint() {  return _oModel.getGeographicPoint(); }

    public int getID() { return _oModel.getID(); }

    public BLPointEditGeographicPointDBAction setID(Integer value) { _oModel.setID(value); return this; }

}
