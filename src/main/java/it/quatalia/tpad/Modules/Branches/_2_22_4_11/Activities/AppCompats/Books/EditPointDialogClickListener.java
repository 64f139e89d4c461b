/*
 * Opens the edit dialog for one point when its button is tapped. The activity's createPointDialog
 * builds the dialog around the fast-actions dialog. It passes a callback that copies the point's
 * new name into the fast-actions dialog title.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Activities.AppCompats.Books;

import android.view.View;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.tpad.Dialogs.ADialog;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.Points.BLPointModel;

public class EditPointDialogClickListener implements View.OnClickListener {
    public final BLPointModel point;
    public final TapEventHandler tapHandler;
    public EditPointDialogClickListener(TapEventHandler tapHandler, BLPointModel point) {
        this.tapHandler = tapHandler;
        this.point = point;
    }

    @Override
    public void onClick(View v) {
        ADialog dialog = this.tapHandler.bookActivity.createPointDialog(
                BookAppCompatActivity.getFastActionsDialog(this.tapHandler.bookActivity),
                point,
                new AEventTModel<BLPointModel>() {
                    @Override
                    public boolean dispatch(BLPointModel param) {
                        // Keeps the fast-actions title in step with the edited name, then returns
                        // true.
                        BookAppCompatActivity.getFastActionsDialog(EditPointDialogClickListener.this.tapHandler.bookActivity)
                                .setTitle(param.getName());
                        return true;
                    }
                },
                null
        );

        // createPointDialog may return null, and then nothing is shown.
        if(dialog!=null) dialog.show();
    }
}
