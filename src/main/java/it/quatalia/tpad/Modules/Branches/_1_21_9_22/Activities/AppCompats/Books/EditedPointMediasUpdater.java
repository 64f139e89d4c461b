/*
 * Background step that saves a point with the media gathered by the edit dialog. It reaches the
 * activity through the edit listener, then the knocked-point listener, then the toolbar listener.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Activities.AppCompats.Books;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Dialogs.Radios.REditPointDialog;

class EditedPointMediasUpdater implements Runnable{

    private final EditedPointDismissListener owner;
    private final REditPointDialog dialog;

    public EditedPointMediasUpdater(EditedPointDismissListener owner, REditPointDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        BookAppCompatActivity.saveWithAttachments(owner.getOwner().getOwner().activity, owner.getPoint(), dialog.getMedias());
    }
}
