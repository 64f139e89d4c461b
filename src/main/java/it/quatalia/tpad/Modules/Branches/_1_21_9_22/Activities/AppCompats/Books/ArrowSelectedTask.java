/*
 * Applies a selected arrow entity to the activity on the foreground thread. When the activity's
 * flag is not active, it shows or highlights the center button, marks an arrow as received, opens
 * the command grid and background for the listener's index, refreshes the UI and enables fast CAD
 * actions. Every run then stores the arrow and moves the current point to it.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Activities.AppCompats.Books;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Entities.Radios.RArrowEntity;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Topographics.Point3DTpgModel;

public class ArrowSelectedTask implements Runnable {
    public final ArrowEntityEvent arrowEntityEvent;
    public final RArrowEntity arrowEntity;

    public ArrowSelectedTask(ArrowEntityEvent arrowEntityEvent, RArrowEntity arrowEntity) {
        this.arrowEntityEvent = arrowEntityEvent;
        this.arrowEntity = arrowEntity;
    }

    @Override
    public void run() {
        if (!BookAppCompatActivity.getIsFlagActive(this.arrowEntityEvent.footerClickListener.activity)) {
            // Whether the center button is highlighted or only shown depends on the GNSS
            // center-on-CAD preference.
            if (this.arrowEntityEvent.footerClickListener.activity.gnssPreferences.getIsCenterOnCADEnabled()) {
                this.arrowEntityEvent.footerClickListener.activity.highlightLayout(this.arrowEntityEvent.footerClickListener.activity.centerButtonLayout);
            } else {
                this.arrowEntityEvent.footerClickListener.activity.showLayout(this.arrowEntityEvent.footerClickListener.activity.centerButtonLayout);
            }
            this.arrowEntityEvent.footerClickListener.activity.isArrowReceived = true;
            this.arrowEntityEvent.footerClickListener.activity.openLayoutPair(this.arrowEntityEvent.footerClickListener.activity.commandGrids[this.arrowEntityEvent.footerClickListener.index], this.arrowEntityEvent.footerClickListener.activity.backgroundLayouts[this.arrowEntityEvent.footerClickListener.index]);
            this.arrowEntityEvent.footerClickListener.activity.invalidateUI();
            this.arrowEntityEvent.footerClickListener.activity.cadEngine.enableFastActions();
        }
        this.arrowEntityEvent.footerClickListener.activity.arrowEntity = this.arrowEntity;
        // The cast assumes the arrow's model is a Point3DTpgModel; any other type throws
        // ClassCastException here.
        this.arrowEntityEvent.footerClickListener.activity.setCurrentPoint((Point3DTpgModel) this.arrowEntity.asModel());
    }
}
