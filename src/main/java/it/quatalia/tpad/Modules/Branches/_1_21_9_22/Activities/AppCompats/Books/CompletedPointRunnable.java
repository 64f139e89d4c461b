/*
 * Background task built by the completed-point handler. It reaches the activity through the
 * handler's toolbar listener and passes the stored point to the static completion callback.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Activities.AppCompats.Books;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Entities.Points.BLPointEntity;

public class CompletedPointRunnable implements Runnable{
    public final BLPointEntity entity;
    public final CompletedPointHandler handler;
    public CompletedPointRunnable(CompletedPointHandler handler, BLPointEntity entity){
        this.handler = handler;
        this.entity=entity;
    }
    @Override
    public void run() {
        BookAppCompatActivity.onPointCompleted(handler.listener.activity, entity);
    }
}
