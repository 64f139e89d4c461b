/*
 * Edits which point tracks a layer point chosen by ID. The tracker can be given either as a whole
 * BLPointModel or as its ID.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.Points;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.Points.BLPointModel;

public class BLPointEditTrackerDBAction extends ABLPointDBAction {
    public int getID() {
        return _oModel.getID();
    }

    public BLPointModel getTracker() {
        return _oModel.getTracker();
    }

    public int getTrackerID() {
        return _oModel.getTrackerID();
    }

    public BLPointEditTrackerDBAction setID(Integer ID) {
        _oModel.setID(ID);
        return this;
    }

    /**
     * setTracker and setTrackerID each call their own model setter, and this class makes no link
     * between them, so setting one does not set the other here.
     */
    public BLPointEditTrackerDBAction setTracker(BLPointModel tracker) {
        _oModel.setTracker(tracker);
        return this;
    }

    public BLPointEditTrackerDBAction setTrackerID(Integer trackerID) {
        _oModel.setTrackerID(trackerID);
        return this;
    }
}
