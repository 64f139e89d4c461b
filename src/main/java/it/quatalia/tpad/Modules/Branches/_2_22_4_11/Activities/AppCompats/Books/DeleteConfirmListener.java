/*
 * Handles the answer to the delete-confirmation dialog. On the positive button it queues a
 * DeleteEntitiesTask that carries this listener, and through it the activity and the entities to
 * delete.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Activities.AppCompats.Books;

import android.content.DialogInterface;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Entities.AEntity;

public class DeleteConfirmListener implements DialogInterface.OnClickListener {

    final EditButtonClickListener listener;
    final AEntity[] entities;

    public DeleteConfirmListener(EditButtonClickListener listener, AEntity[] entities) {
        this.listener = listener;
        this.entities = entities;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        if (which == DialogInterface.BUTTON_POSITIVE) {

            //cancello le entità selezionate
            ThreadController.runOnBackground(new DeleteEntitiesTask(this));

        }

        // The dialog is dismissed for every button, so a negative answer just closes it without
        // deleting.
        if (dialog != null) {
            dialog.dismiss();
        }

    }

}
