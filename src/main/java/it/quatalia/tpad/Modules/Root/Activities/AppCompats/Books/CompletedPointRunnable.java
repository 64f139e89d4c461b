/*
 * Background task created by CompletedPointEvent. It passes its completed point entity to
 * BookAppCompatActivity.onPointCompleted, reaching the activity through the event's owner setup.
 */
package it.quatalia.tpad.Modules.Root.Activities.AppCompats.Books;

import it.quatalia.tpad.Modules.Root.Entities.Points.BLPointEntity;

@SuppressWarnings("WeakerAccess")
public class CompletedPointRunnable implements Runnable {
    public final CompletedPointEvent completedEvent;
    public final BLPointEntity entity;

    public CompletedPointRunnable(CompletedPointEvent completedEvent, BLPointEntity entity) {
        this.completedEvent = completedEvent;
        this.entity = entity;
    }

    @Override
    public void run() {
        BookAppCompatActivity.onPointCompleted(completedEvent.owner.activity, entity);
    }
}
