/*
 * Runnable that saves a knocked point model through BookAppCompatActivity.savePointTpg, using the
 * activity reached through the knock listener. KnockDialogDismissListener runs it on a background
 * thread when no editing is needed.
 */
package it.quatalia.tpad.Modules.Root.Activities.AppCompats.Books;

import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointTpgModel;

public class KnockedPointSaver implements Runnable {
    public final KnockDialogDismissListener knockListener;
    public final PointTpgModel model;

    public KnockedPointSaver(KnockDialogDismissListener knockListener, PointTpgModel model) {
        this.knockListener = knockListener;
        this.model = model;
    }

    @Override
    public void run() {
        BookAppCompatActivity.savePointTpg(knockListener.actionListener.activity, model);
    }
}
