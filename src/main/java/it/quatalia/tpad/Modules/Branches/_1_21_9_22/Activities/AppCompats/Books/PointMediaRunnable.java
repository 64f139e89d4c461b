/*
 * Background save step for an edited point. It walks back through the dismiss listener, handler
 * and toolbar listener to the activity, then stores the point together with the media collected by
 * the dialog.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Activities.AppCompats.Books;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Topographics.Point3DTpgModel;

public class PointMediaRunnable implements Runnable {
    public final Point3DTpgModel editedPoint;
    public final EditPointDismissListener dismissListener;

    public PointMediaRunnable(EditPointDismissListener dismissListener, Point3DTpgModel editedPoint) {
        this.dismissListener = dismissListener;
        this.editedPoint = editedPoint;
    }

    @Override
    public void run() {
        BookAppCompatActivity.saveWithAttachments(dismissListener.handler.listener.activity, editedPoint, dismissListener.dialog.getMedias());
    }
}
