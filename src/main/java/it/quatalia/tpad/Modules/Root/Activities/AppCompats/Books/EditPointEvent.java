/*
 * Starts editing a completed point. The entity is deleted, the points view is redrawn, and its
 * model is renamed with the next name from the point database controller before an
 * REditPointDialog is shown. The rest happens after dismissal, through
 * EditPointDialogDismissListener and EditPointSaveRunnable.
 */
package it.quatalia.tpad.Modules.Root.Activities.AppCompats.Books;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.tpad.Modules.Root.Entities.Points.BLPointEntity;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Dialogs.Radios.REditPointDialog;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointTpgModel;

@SuppressWarnings("WeakerAccess")
public class EditPointEvent extends AEventTModel<BLPointEntity> {

    public final BookAppCompatActivity.CadToolsSetup owner;

    public EditPointEvent(BookAppCompatActivity.CadToolsSetup o) {
        owner = o;
    }

    @Override
    public boolean dispatch(BLPointEntity arg) {
        if (arg == null || !arg.getIsCompleted()) return false;

        // The entity is deleted before the dialog opens, so the points view is invalidated at once
        // to redraw without it.
        arg.delete();
        BookAppCompatActivity.getPointsView(owner.activity).invalidate();

        PointTpgModel point = (BLPointModel) arg.asModel();
        point.setName(owner.activity.pointDbController.getNextName());

        REditPointDialog dialog = new REditPointDialog(point);
        dialog.setOnDismissListener(new EditPointDialogDismissListener(this, dialog));
        dialog.show();
        return true;
    }
}
