/*
 * Runs on the foreground thread after ArrowEntityEvent accepts a completed arrow entity. It brings
 * the activity's UI in line with the started radio tool, then pushes the entity's point into the
 * GPS details. The UI setup is skipped when BookAppCompatActivity.isFlagOne reports true, but the
 * GPS details update happens in both cases.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Activities.AppCompats.Books;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Entities.Radios.RArrowEntity;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointTpgModel;

public class ArrowEntityCompletedRunnable implements Runnable {
    private final RArrowEntity entity;
    private final ArrowEntityEvent event;

    public ArrowEntityCompletedRunnable(final ArrowEntityEvent arrowEntityEvent, final RArrowEntity arrowEntity) {
        this.event = arrowEntityEvent;
        this.entity = arrowEntity;
    }

    @Override
    public void run() {
        if(!BookAppCompatActivity.isFlagOne(event.listener.activity)) {
            if(event.listener.activity.gnssPreferences.getIsCenterOnCADEnabled()) {
                event.listener.activity.tagLayout(event.listener.activity.centerOnCadButton);
            }
            else {
                event.listener.activity.untagLayout(event.listener.activity.centerOnCadButton);
            }
            // CommandToolStoppedRunnable resets this flag to false, under the layer lock, when the
            // tool stops.
            event.listener.activity.radioToolStarted = true;
            event.listener.activity.updateGridLayouts(
                    event.listener.activity.gridLayouts[event.listener.index],
                    event.listener.activity.extraLayers[event.listener.index]
            );
            event.listener.activity.invalidateUI();
            // Fast CAD actions are enabled only after the grid update and the UI invalidation.
            event.listener.activity.cadEngine.enableFastActions();
        }
        // The cast requires asModel to return a PointTpgModel for an arrow entity; any other model
        // type throws ClassCastException here.
        event.listener.activity.updateGpsDetails((PointTpgModel)entity.asModel());
    }
}
