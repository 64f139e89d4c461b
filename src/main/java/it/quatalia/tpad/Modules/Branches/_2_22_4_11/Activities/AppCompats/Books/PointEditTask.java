/*
 * Forwards a point model to BookAppCompatActivity.editPoint, reaching the activity through
 * knockListener.pointEditListener.bookActivity.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Activities.AppCompats.Books;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointTpgModel;

public class PointEditTask implements Runnable {

    private final PointTpgModel model;
    private final KnockDialogDismissListener knockListener;

    public PointEditTask(KnockDialogDismissListener knockListener, PointTpgModel model) {

        this.knockListener = knockListener;
        this.model = model;

    }

    @Override
    public void run() {

        BookAppCompatActivity.editPoint(this.knockListener.pointEditListener.bookActivity, this.model);

    }
    
}
