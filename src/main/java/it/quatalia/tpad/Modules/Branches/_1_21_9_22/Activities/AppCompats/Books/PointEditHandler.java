/*
 * Starts editing of a completed point. The entity is deleted and the point layer redrawn, then a
 * dialog opens on a model copy that gets a fresh name from the point database. The dialog's
 * dismiss listener later saves the result.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Activities.AppCompats.Books;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Dialogs.Radios.REditPointDialog;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Entities.Points.BLPointEntity;

public class PointEditHandler extends AEventTModel<BLPointEntity> {
    public PointEditHandler(BookToolbarClickListener listener){
        this.listener=listener;
    }
    public final BookToolbarClickListener listener;

    @Override
    public boolean dispatch(BLPointEntity data) {
        // Null or incomplete points are left untouched and the event is reported as unhandled.
        if (data==null||!data.getIsCompleted()){
            return false;
        }
        data.delete();
        BookAppCompatActivity.getPointLayer(listener.activity).invalidate();
        BLPointModel editedPoint=data.asModel();
        editedPoint.setName(listener.activity.pointDB.getNextName());
        REditPointDialog dialog = new REditPointDialog(editedPoint);
        // The listener keeps a reference to the dialog so it can read the edited point and media
        // after the dialog closes.
        dialog.setOnDismissListener(new EditPointDismissListener(this,dialog));
        dialog.show();
        return true;
    }
}
