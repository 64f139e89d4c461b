/*
 * Dismisses the owning fragment's progress dialog, reached through the ProgressTask owner chain,
 * and does nothing when no dialog exists.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Fragments.Books.ImportsExports;

public class DismissProgressRunnable implements Runnable {

    public final ProgressTask owner;


    public DismissProgressRunnable(ProgressTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (BImportsExportsFragment.getProgressDialog(this.owner.parent.fragment) != null) {
            this.owner.parent.fragment.progressDialog.dismiss();
        }
    }

}
