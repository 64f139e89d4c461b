/*
 * Runnable that saves one point model through BookAppCompatActivity.savePointTpg, using the
 * activity reached through the completed event's listener. ArrowCompletedEvent schedules it on a
 * background thread.
 */
package it.quatalia.tpad.Modules.Root.Activities.AppCompats.Books;

import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointTpgModel;

public class ArrowPointSaver implements Runnable {
    public final ArrowCompletedEvent completedEvent;
    public final PointTpgModel model;

    public ArrowPointSaver(ArrowCompletedEvent completedEvent, PointTpgModel model) {
        this.completedEvent = completedEvent;
        this.model = model;
    }

    @Override
    public void run() {
        BookAppCompatActivity.savePointTpg(completedEvent.actionListener.activity, model);
    }
}
