/*
 * Saves a point edited in the point dialog by calling BookAppCompatActivity.saveEditedPoint with
 * the activity reached through the dismiss listener's PointEditEvent, the edited model, and the
 * dialog's medias.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Activities.AppCompats.Books;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointTpgModel;

public class EditedPointUpdateRunnable implements Runnable
{
    public final EditPointDismissListener dismissListener;
    public final PointTpgModel editedPoint;

    public EditedPointUpdateRunnable(EditPointDismissListener dismissListener, PointTpgModel editedPoint)
    {
        this.dismissListener = dismissListener;
        this.editedPoint = editedPoint;
    }

    @Override
    public void run()
    {
        // getMedias is read when run executes, not when the runnable is built.
        BookAppCompatActivity.saveEditedPoint(this.dismissListener.pointEditEvent.commandToolClickListener.activity,
                this.editedPoint, this.dismissListener.dialog.getMedias());
    }
}
