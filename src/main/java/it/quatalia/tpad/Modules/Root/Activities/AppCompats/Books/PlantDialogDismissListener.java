/*
 * Decides, when the plant add or edit dialog closes, where the plant goes and whether it is saved.
 * A dialog with no remote action only fires the callback. A plant with no stored point takes the
 * last completed arrow while the radio tool runs; otherwise a tap tool is started and
 * PlantTouchEvent finishes the save later. Once the plant has a point, PlantRefreshTask saves it
 * on a background thread and the callback fires.
 */
package it.quatalia.tpad.Modules.Root.Activities.AppCompats.Books;

import android.content.DialogInterface;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventModel;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.sima.Dialogs.Books.Layers.Projects.Plants.BLPPlantAddEditDialog;
import it.quatalia.sima.Models.Books.Layers.Projects.Plants.BLPPlantModel;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.CommandTools.Touches.ATouchCommandTool;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointTpgModel;

public class PlantDialogDismissListener implements DialogInterface.OnDismissListener {

    public final BLPPlantAddEditDialog dialog;
    public final AEventModel callback;
    public final BookAppCompatActivity owner;

    public PlantDialogDismissListener(BookAppCompatActivity owner, BLPPlantAddEditDialog dialog, AEventModel callback) {
        this.owner = owner;
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        BLPPlantModel plant = this.dialog.getModel();
        // A null model means nothing to save, and the callback is not fired either.
        if (plant == null)
            return;
        if (!StringUtils.isNullOrEmpty(this.dialog.getRemoteAction2Perform())) {
            // Point IDs below 1 mean no stored point yet; a plant with ID 1 or above keeps its
            // point and goes straight to the save.
            if (plant.getBLPointID() < 1) {
                PointTpgModel tPoint = null;
                boolean useLastArrow = false;
                // While the radio tool runs, the plant takes the current arrow position
                synchronized(BookAppCompatActivity.getDataLock()) {
                    if (owner.antennaPending && owner.radioTool != null && owner.radioTool.getIsStarted() && !owner.radioTool.getIsStopped() && owner.completedArrowEntity != null) {
                        tPoint = owner.completedArrowEntity.toModel();
                        useLastArrow = true;
                    }
                }
                if (tPoint == null) {
                    // Otherwise the user taps the plant position on the CAD
                    if (!useLastArrow && (!owner.cadEngine.isCommandToolActive() || owner.cadEngine.stopCommandTool())) {
                        ATouchCommandTool tapTool = owner.cadEngine.newTTapCommandTool();
                        if (tapTool == null)
                            return;
                        tapTool.setOnFeedbackEvent(new PlantTouchEvent(this, plant));
                        tapTool.setCECommandMessage(Application.String.BOOKAPP_TOCCARE_PER_AGGIUNGERE_IMPIANTO);
                        owner.cadEngine.startCommandTool(tapTool);
                    }
                    // Returns whether or not the tap tool started: save and callback wait for the
                    // tap, handled by PlantTouchEvent.
                    return;
                }
                plant.setBLPoint(BLPointModel.parseFrom(tPoint));
            }
            // The callback fires right after the save is queued, without waiting for it to finish.
            ThreadController.runOnBackground(new PlantRefreshTask(this, plant));
            if (callback != null)
                callback.dispatch();
        } else if (callback != null)
            callback.dispatch();
    }
}
