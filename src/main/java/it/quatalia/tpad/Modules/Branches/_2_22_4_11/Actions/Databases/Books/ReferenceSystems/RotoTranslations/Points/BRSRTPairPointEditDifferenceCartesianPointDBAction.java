/*
 * Targets one BRSRTPairPoint by ID for an edit of its difference cartesian point. Only the ID can
 * be set through this class; getDifferenceCartesianPoint reads the PointGmtModel the inherited
 * model holds, with no setter for it here.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.ReferenceSystems.RotoTranslations.Points;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointGmtModel;

public class BRSRTPairPointEditDifferenceCartesianPointDBAction extends ABRSRTPairPointDBAction {

    public BRSRTPairPointEditDifferenceCartesianPointDBAction() {
        super();
    }


    /**
     * Getter
     * ------------------------------------------------------------------------------------------------------
     */


    /**
     * @return PointGmtModel
     */
    public PointGmtModel getDifferenceCartesianPoint() {

        return _oModel.getDifferenceCartesianPoint();
    }

    /**
     * @return pair point ID
     */
    public int getID() {

        return _oModel.getID();
    }

    /**
     * Setter
     * ------------------------------------------------------------------------------------------------------
     */


    /**
     * @param _id pair point ID
     * @return BRSRTPairPointEditDifferenceCartesianPointDBAction
     */
    public BRSRTPairPointEditDifferenceCartesianPointDBAction setID(Integer _id) {

        _oModel.setID(_id);

        return this;
    }

}
