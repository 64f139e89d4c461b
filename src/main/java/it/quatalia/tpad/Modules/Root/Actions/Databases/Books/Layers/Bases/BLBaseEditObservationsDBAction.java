/*
 * Holds a base ID plus new observation start and end times on the inherited _oModel. The setters
 * return this action, so they can be chained.
 */
package it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.Bases;

import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.Bases.BLBaseModel;

public   class BLBaseEditObservationsDBAction extends ABLBaseDBAction {

    public TimeStamp getEndObservationTime() {
        return _oModel.getEndObservationTime();
    }

    public int getID() {
        return _oModel.getID();
    }

    public TimeStamp getStartObservationTime() {
        return _oModel.getStartObservationTime();
    }

    /**
     * The end time is stored as given. Nothing here checks its order against the start time.
     */
    public BLBaseEditObservationsDBAction setEndObservationTime(TimeStamp pEndObservationTime) {
        _oModel.setEndObservationTime(pEndObservationTime);
        return this;
    }

    public BLBaseEditObservationsDBAction setID(Integer pId) {
        _oModel.setID(pId);
        return this;
    }

    public BLBaseEditObservationsDBAction setStartObservationTime(TimeStamp pStartObservationTime) {
        _oModel.setStartObservationTime(pStartObservationTime);
        return this;
    }

}
