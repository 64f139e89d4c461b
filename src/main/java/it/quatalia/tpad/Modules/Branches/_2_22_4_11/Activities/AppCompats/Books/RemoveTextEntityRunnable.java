/*
 * Foreground step that AddTextToDbTask posts when a text was not saved: it deletes the entity from
 * the drawing and invalidates the CAD engine so the view redraws without it.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Activities.AppCompats.Books;

public class RemoveTextEntityRunnable implements Runnable {

    public final AddTextToDbTask dbTask;

    public RemoveTextEntityRunnable(AddTextToDbTask dbTask) {

        this.dbTask = dbTask;
    }

    @Override
    public void run() {
        this.dbTask.entity.delete();
        BookAppCompatActivity.getCadEngine(this.dbTask.entityListener.clickListener.outer).invalidate();
    }

}
