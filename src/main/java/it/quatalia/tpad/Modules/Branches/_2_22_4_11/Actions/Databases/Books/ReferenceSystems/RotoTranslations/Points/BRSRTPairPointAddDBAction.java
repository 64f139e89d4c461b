/*
 * Gathers the fields of a new BRSRTPairPoint in the inherited model: an absolute and a relative
 * entity, each given by ID and EBLEntityType, plus a name and an EStatus. Every setter writes one
 * model field and returns this, so a caller can chain them in any order. The getters read the
 * model back, including the absolute and relative cartesian points, for which this class offers no
 * setter, so they return whatever the model already holds.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.ReferenceSystems.RotoTranslations.Points;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Enums.Books.Layers.Entities.EBLEntityType;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.ReferenceSystems.RotoTranslations.BRSRTPairPointModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointGmtModel;

public class BRSRTPairPointAddDBAction extends ABRSRTPairPointDBAction {

    public BRSRTPairPointAddDBAction() {
        super();
    }


    /**
     * Getter
     * ------------------------------------------------------------------------------------------------------
     */


    public PointGmtModel getAbsoluteCartesianPoint() {

        return _oModel.getAbsoluteCartesianPoint();
    }


    /**
     * Returned as a primitive int although setAbsoluteEntityID takes an Integer.
     */
    public int getAbsoluteEntityID() {

        return _oModel.getAbsoluteEntityID();
    }


    public EBLEntityType getAbsoluteEntityType() {

        return _oModel.getAbsoluteEntityType();
    }


    public String getName() {

        return _oModel.getName();
    }


    public PointGmtModel getRelativeCartesianPoint() {

        return _oModel.getRelativeCartesianPoint();
    }


    public int getRelativeEntityID() {

        return _oModel.getRelativeEntityID();
    }


    public EBLEntityType getRelativeEntityType() {

        return _oModel.getRelativeEntityType();
    }


    public BRSRTPairPointModel.EStatus getStatus() {

        return _oModel.getStatus();
    }


    /**
     * Setter
     * ------------------------------------------------------------------------------------------------------
     */


    /**
     * @param _absoluteEntityID absolute entity ID
     *
     * @return this instance
     */
    public BRSRTPairPointAddDBAction setAbsoluteEntityID(Integer _absoluteEntityID) {

        _oModel.setAbsoluteEntityID(_absoluteEntityID);

        return this;
    }


    /**
     * @param _absoluteEntityType absolute entity type
     *
     * @return this instance
     */
    public BRSRTPairPointAddDBAction setAbsoluteEntityType(EBLEntityType _absoluteEntityType) {

        _oModel.setAbsoluteEntityType(_absoluteEntityType);

        return this;
    }


    /**
     * @param _name pair point name
     *
     * @return this instance
     */
    public BRSRTPairPointAddDBAction setName(String _name) {

        _oModel.setName(_name);

        return this;
    }


    /**
     * @param _relativeEntityID relative entity ID
     *
     * @return this instance
     */
    public BRSRTPairPointAddDBAction setRelativeEntityID(Integer _relativeEntityID) {

        _oModel.setRelativeEntityID(_relativeEntityID);

        return this;
    }


    /**
     * @param _relativeEntityType relative entity type
     *
     * @return this instance
     */
    public BRSRTPairPointAddDBAction setRelativeEntityType(EBLEntityType _relativeEntityType) {

        _oModel.setRelativeEntityType(_relativeEntityType);

        return this;
    }


    /**
     * @param _status pair point status
     *
     * @return this instance
     */
    public BRSRTPairPointAddDBAction setStatus(BRSRTPairPointModel.EStatus _status) {

        _oModel.setStatus(_status);

        return this;
    }

}
