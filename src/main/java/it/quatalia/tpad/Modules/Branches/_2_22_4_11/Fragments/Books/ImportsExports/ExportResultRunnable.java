/*
 * Background step that writes the selected points as plain text through
 * BImportsExportsFragment.writeUri, passing the export dialog's getAddFormatName value. It then
 * resizes the CAD engine's real bounds from its entities. The fragment is reached through the
 * listener chain parent.parent.parent.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Fragments.Books.ImportsExports;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Exports.Datas.GenericASCII.BEDGenericASCIIResultModel;

public class ExportResultRunnable implements Runnable {

    public final ExportDialogDismissListener parent;
    public final BEDGenericASCIIResultModel result;


    public ExportResultRunnable(ExportDialogDismissListener parent, BEDGenericASCIIResultModel result) {
        this.parent = parent;
        this.result = result;
    }

    @Override
    public void run() {
        // write uri in a different thread
        BImportsExportsFragment.writeUri(this.parent.parent.parent.fragment, "text/plain",
                this.result, this.parent.exportDialog.getAddFormatName());
        // Called only after writeUri returns, on the same background thread.
        this.parent.parent.parent.fragment.cadEngine.resizeRealBoundsUsingEntities(null);
    }

}
