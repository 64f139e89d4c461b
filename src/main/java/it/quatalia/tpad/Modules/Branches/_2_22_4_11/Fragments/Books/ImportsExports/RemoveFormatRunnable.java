/*
 * Deletes a format on a background thread by removing it from the fragment's ASCII preferences.
 * Only when that removal succeeds does it save the preferences and drop the format from the export
 * dialog's list.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Fragments.Books.ImportsExports;

public class RemoveFormatRunnable
        implements Runnable {

    public final DeleteFormatClickListener parent;


    public RemoveFormatRunnable(DeleteFormatClickListener parentRef) {
        this.parent = parentRef;
    }

    @Override
    public void run() {
        // A false return stops here, before any save or list change.
        if (!BImportsExportsFragment.getAsciiPreferences(this.parent.parent.parent.parent.fragment).removeFormat(this.parent.format)) {
            return;
        }
        // putPreferences queues a further background task, so the list update below may run before
        // the save has finished.
        this.parent.parent.parent.parent.fragment.putPreferences();
        this.parent.parent.exportDialog.removeFormatFromRecyclerView(this.parent.format);
    }

}
