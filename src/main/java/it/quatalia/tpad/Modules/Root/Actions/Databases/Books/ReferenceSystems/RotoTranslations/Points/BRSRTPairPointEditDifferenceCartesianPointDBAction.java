/*
 * Action that names, by ID, the pair point whose difference cartesian point is edited. That point
 * can only be read from the model here, and setID returns this for chaining.
 */
package it.quatalia.tpad.Modules.Root.Actions.Databases.Books.ReferenceSystems.RotoTranslations.Points;

import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGmtModel;

public class BRSRTPairPointEditDifferenceCartesianPointDBAction extends ABRSRTPairPointDBAction {
    public PointGmtModel getDifferenceCartesianPoint() {
        return _oModel.getDifferenceCartesianPoint();
    }

    public int getID() {
        return _oModel.getID();
    }

    public BRSRTPairPointEditDifferenceCartesianPointDBAction setID(Integer iID) {
        _oModel.setID(iID);
        return this;
    }
}
