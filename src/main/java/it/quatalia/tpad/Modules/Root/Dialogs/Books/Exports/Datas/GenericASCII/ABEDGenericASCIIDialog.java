/*
 * Base for the steps of the generic ASCII export, sharing one result model and an optional format
 * name between a step and the step that opened it. A child linked through setParent copies both
 * values into its parent inside dismiss, before the platform dismissal runs, so the parent's
 * dismiss listener already sees them.
 */
package it.quatalia.tpad.Modules.Root.Dialogs.Books.Exports.Datas.GenericASCII;

import it.quatalia.tpad.Modules.Root.Dialogs.Books.ABookDialog;
import it.quatalia.tpad.Modules.Root.Models.Books.Exports.Datas.GenericASCII.BEDGenericASCIIResultModel;

public class ABEDGenericASCIIDialog extends ABookDialog {

    public BEDGenericASCIIResultModel result;
    public String addFormatName;

    public ABEDGenericASCIIDialog parentDialog;
    @Override
    public void dismiss() {
        if(parentDialog != null){
            parentDialog.addFormatName = this.addFormatName;
            parentDialog.result = this.result;
        }

        super.dismiss();
    }

    public ABEDGenericASCIIDialog(BEDGenericASCIIResultModel result) {
        // A null model makes the dialog dismiss itself at once, leaving result null; no parent is
        // set yet, so nothing is copied.
        if(result == null){
            dismiss();
            return;
        }

        this.result = result;
    }

    public BEDGenericASCIIResultModel getResult(){
        return result;
    }
    public ABEDGenericASCIIDialog setAddFormatName(String formatName) {
        this.addFormatName = formatName;
        return this;
    }
    public String getAddFormatName() {
        return addFormatName;
    }

    public void setParent(ABEDGenericASCIIDialog parent) {
        parentDialog = parent;

        super.setParent(parent);
    }
}
