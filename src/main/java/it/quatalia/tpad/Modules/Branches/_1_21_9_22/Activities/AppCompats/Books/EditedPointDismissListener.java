/*
 * Runs after the point edit dialog closes. If the dialog holds an edited point, a background
 * EditedPointMediasUpdater saves the point this listener was given, together with the dialog's
 * media. The knocked-point listener that created it is kept as owner so the updater can reach the
 * book activity.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Activities.AppCompats.Books;

import android.content.DialogInterface;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Dialogs.Radios.REditPointDialog;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Topographics.Point3DTpgModel;

class EditedPointDismissListener implements DialogInterface.OnDismissListener{

    private final KnockedPointDismissListener owner;
    private final Point3DTpgModel point;

    public EditedPointDismissListener(KnockedPointDismissListener owner, Point3DTpgModel point)
    {
        this.owner = owner;
        this.point = point;
    }

    KnockedPointDismissListener getOwner(){return owner;}

    Point3DTpgModel getPoint(){return point;}

    @Override
    public void onDismiss(DialogInterface dialog) {
        REditPointDialog editedPointDialog = (REditPointDialog) dialog;
        if(editedPointDialog == null) return;
        // Dismissing without an edited point saves nothing.
        if(editedPointDialog.getEditedPoint() == null) return;
        //add the medias attached to the new point
        ThreadController.runOnBackground(new EditedPointMediasUpdater(this, editedPointDialog));
    }
}
