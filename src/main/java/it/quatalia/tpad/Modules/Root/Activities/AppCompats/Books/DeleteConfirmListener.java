/*
 * Handles the answer to a delete confirmation dialog: on the positive button it hands itself, with
 * its entities and action listener, to a DeleteEntitiesTask run in the background.
 */
package it.quatalia.tpad.Modules.Root.Activities.AppCompats.Books;

import android.content.DialogInterface;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Entities.AEntity;

public class DeleteConfirmListener
implements DialogInterface.OnClickListener {
    public final ActionButtonListener listener;
    public final AEntity[] entities;

    public DeleteConfirmListener(ActionButtonListener listener, AEntity[] entities) {
        this.listener = listener;
        this.entities = entities;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            ThreadController.runOnBackground(new DeleteEntitiesTask(this));
        }
        // The dialog is dismissed after every button, not just the positive one, but only when a
        // non-null interface was passed.
        if (dialogInterface != null) {
            dialogInterface.dismiss();
        }
    }
}
