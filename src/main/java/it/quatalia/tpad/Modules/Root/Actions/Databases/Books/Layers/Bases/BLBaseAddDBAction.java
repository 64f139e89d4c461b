/*
 * Collects a new base's point link and its observation start and end times on the inherited
 * _oModel. Each setter returns this action for chaining.
 */
package it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.Bases;

import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.Points.BLPointModel;

public   class BLBaseAddDBAction extends ABLBaseDBAction {

    public BLPointModel getBLPoint() {
        return _oModel.getBLPoint();
    }

    public int getBLPointID() {
        return _oModel.getBLPointID();
    }

    public TimeStamp getEndObservationTime() {
        return _oModel.getEndObservationTime();
    }

    public TimeStamp getStartObservationTime() {
        return _oModel.getStartObservationTime();
    }

    /**
     * The point can be given as a BLPointModel here or as a bare ID through setBLPointID. Both
     * write into _oModel, and how the two relate is decided by the model.
     */
    public BLBaseAddDBAction setBLPoint(BLPointModel pBLPoint) {
        _oModel.setBLPoint(pBLPoint);
        return this;
    }

    public BLBaseAddDBAction setBLPointID(Integer blPointID) {
        _oModel.setBLPointID(blPointID);
        return this;
    }

    public BLBaseAddDBAction setEndObservationTime(TimeStamp pEndObservationTime) {
        _oModel.setEndObservationTime(pEndObservationTime);
        return this;
    }

    public BLBaseAddDBAction setStartObservationTime(TimeStamp pStartObservationTime) {
        _oModel.setStartObservationTime(pStartObservationTime);
        return this;
    }

}
