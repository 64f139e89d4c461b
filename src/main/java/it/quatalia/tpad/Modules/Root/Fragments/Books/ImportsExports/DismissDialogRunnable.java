package it.quatalia.tpad.Modules.Root.Fragments.Books.ImportsExports;

/**
 * Classe dedicata per la terminazione del dialog di avanzamento.
 */
public class DismissDialogRunnable implements Runnable {

    // vari
    public final BImportsExportsFragment owner;

    /**
     * Constructor.
     */
    public DismissDialogRunnable(final BImportsExportsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Dismisses only when the fragment still has a progress dialog; otherwise it does nothing.
        if (BImportsExportsFragment.getProgressDialog(owner) != null) {
            owner.progressDialog.dismiss();
        }
    }
}
