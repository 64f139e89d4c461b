/*
 * Base for PREGEO export dialogs sharing one result model: on dismiss the current result is copied
 * to the dialog registered through setParent, then the base dismissal runs.
 */
package it.quatalia.tpad.Modules.Root.Modules.PREGEOModule.Dialogs.Books.Exports.Datas;

import it.quatalia.tpad.Modules.Root.Dialogs.Books.ABookDialog;
import it.quatalia.tpad.Modules.Root.Modules.PREGEOModule.Models.Results.BEDPREGEOResultModel;

public abstract class ABEDPREGEODialog extends ABookDialog {

    public BEDPREGEOResultModel result;
    public ABEDPREGEODialog parentDialog;

    public ABEDPREGEODialog(BEDPREGEOResultModel result) {
        super();
        // A null argument becomes a new empty model, so result is non-null right after
        // construction.
        this.result = result != null ? result : new BEDPREGEOResultModel();
    }

    @Override
    public void dismiss() {
        // Hand the result back to the parent dialog
        if(parentDialog != null)
            parentDialog.result = result;
        super.dismiss();
    }

    public void setParent(ABEDPREGEODialog parent) {
        parentDialog = parent;
        super.setParent(parent);
    }

    public BEDPREGEOResultModel getResult() { return result; }
}
