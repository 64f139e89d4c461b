/*
 * Carries a completed point entity and the event that produced it, and when run passes the entity,
 * with the activity reached through the event's CommandToolClickListener, to
 * BookAppCompatActivity.handleCompletedPoint.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Activities.AppCompats.Books;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Entities.Points.BLPointEntity;

public class CompletedPointRunnable implements Runnable
{
    public final CompletedPointEvent completedPointEvent;
    public final BLPointEntity entity;

    @Override
    public void run()
    {
        BookAppCompatActivity.handleCompletedPoint(this.completedPointEvent.commandToolClickListener.activity, this.entity);
    }

    public CompletedPointRunnable(CompletedPointEvent completedPointEvent, BLPointEntity entity)
    {
        this.completedPointEvent = completedPointEvent;
        this.entity = entity;
    }
}
