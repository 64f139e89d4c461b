/*
 * Runs on the UI thread after a code is saved. It repopulates the edit dialog's spinners and
 * selects the saved code by its string.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Dialogs.Radios;

public class RefreshCodeTask implements Runnable {
    public final SaveCodeTask saveTask;

    public RefreshCodeTask(SaveCodeTask saveTask){
        this.saveTask = saveTask;
    }

    @Override
    public void run() {
        this.saveTask.dismissListener.newCodeListener.dialog.populateCodes(this.saveTask.codeDescription.getCode());
    }
}
