/*
 * Background step run after the edit dialog closes. It passes the edited point and the medias held
 * by the same REditPointDialog to BookAppCompatActivity.openPointMedias, reaching the activity
 * through the dismiss listener's edit event owner.
 */
package it.quatalia.tpad.Modules.Root.Activities.AppCompats.Books;

import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointTpgModel;

@SuppressWarnings("WeakerAccess")
public class EditPointSaveRunnable implements Runnable {
    public final EditPointDialogDismissListener dismissListener;
    public final PointTpgModel point;

    public EditPointSaveRunnable(EditPointDialogDismissListener dismissListener, PointTpgModel point) {
        this.dismissListener = dismissListener;
        this.point = point;
    }

    @Override
    public void run() {
        BookAppCompatActivity.openPointMedias(dismissListener.editEvent.owner.activity, point, dismissListener.dialog.getMedias());
    }
}
