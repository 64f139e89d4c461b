/*
 * Carries a point ID and the point that tracks it, all stored in the inherited model. The tracker
 * can be given both as a whole BLPointModel and as a bare ID. Each setter returns this so the
 * values can be set in one chain.
 */
package it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.Points;

import it.quatalia.tpad.Modules.Root.Models.Books.Layers.Points.BLPointModel;

public class BLPointEditTrackerDBAction
        extends ABLPointDBAction
{

    public int getID()
    {
        return _oModel.getID();
    }

    /**
     * The tracker object and the tracker ID have separate setters, and this class does not keep
     * them in step, so a caller that sets one must set the other.
     */
    public BLPointModel getTracker()
    {
        return _oModel.getTracker();
    }

    public int getTrackerID()
    {
        return _oModel.getTrackerID();
    }

    public BLPointEditTrackerDBAction setID(Integer id)
    {
        _oModel.setID(id);
        return this;
    }

    public BLPointEditTrackerDBAction setTracker(BLPointModel model)
    {
        _oModel.setTracker(model);
        return this;
    }

    public BLPointEditTrackerDBAction setTrackerID(Integer trackerID)
    {
        _oModel.setTrackerID(trackerID);
        return this;
    }
}
