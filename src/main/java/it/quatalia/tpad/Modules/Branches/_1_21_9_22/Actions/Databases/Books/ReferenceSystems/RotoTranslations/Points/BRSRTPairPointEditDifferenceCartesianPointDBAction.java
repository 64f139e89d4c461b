/*
 * Identifies a pair point by ID for an edit of its difference Cartesian point. This action only
 * sets the ID. The difference point is read back from the inherited model, since no setter for it
 * exists here.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.ReferenceSystems.RotoTranslations.Points;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.ReferenceSystems.RotoTranslations.BRSRTPairPointModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Points.Point3DGmtModel;

public class BRSRTPairPointEditDifferenceCartesianPointDBAction extends ABRSRTPairPointDBAction {
    public Point3DGmtModel getDifferenceCartesianPoint() {
        return this._oModel.getDifferenceCartesianPoint();
    }

    public int getID() {
        return this._oModel.getID();
    }

    public BRSRTPairPointEditDifferenceCartesianPointDBAction setID(Integer num) {
        ((BRSRTPairPointModel) this._oModel).setID(num);
        return this;
    }
}
