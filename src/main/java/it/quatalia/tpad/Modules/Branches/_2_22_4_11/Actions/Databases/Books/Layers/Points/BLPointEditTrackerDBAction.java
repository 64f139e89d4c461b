/*
 * Links a point, by ID, to another point called its tracker. The tracker can be given as a
 * BLPointModel object or as an int ID, and both are stored in the inherited point model.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.Points;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.Points.BLPointModel;

public class BLPointEditTrackerDBAction extends ABLPointDBAction {

    public int getID() { return _oModel.getID(); }

    /**
     * The tracker has the same model type as the point it belongs to.
     */
    public BLPointModel getTracker() { return _oModel.getTracker(); }

    public int getTrackerID() { return _oModel.getTrackerID(); }

    public BLPointEditTrackerDBAction setID(Integer value) { _oModel.setID(value); return this; }

    /**
     * The object and ID setters are separate calls. Nothing here keeps them consistent, so a
     * caller setting both must pass matching values.
     */
    public BLPointEditTrackerDBAction setTracker(BLPointModel value) { _oModel.setTracker(value); return this; }

    public BLPointEditTrackerDBAction setTrackerID(Integer value) { _oModel.setTrackerID(value); return this; }

}
