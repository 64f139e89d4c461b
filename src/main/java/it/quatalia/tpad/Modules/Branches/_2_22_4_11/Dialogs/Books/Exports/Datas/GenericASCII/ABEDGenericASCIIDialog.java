/*
 * Base dialog for the steps of the generic ASCII export, holding a shared result model and an
 * optional format name. When a step is dismissed it hands both values back to its parent step, so
 * the parent sees whatever the child last held.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Dialogs.Books.Exports.Datas.GenericASCII;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Dialogs.Books.ABookDialog;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Exports.Datas.GenericASCII.BEDGenericASCIIResultModel;

public class ABEDGenericASCIIDialog  extends ABookDialog {

    public BEDGenericASCIIResultModel result;
    public String addFormatName;
    public ABEDGenericASCIIDialog parentDialog;

    public ABEDGenericASCIIDialog(BEDGenericASCIIResultModel result) {
        super();
        // A null result closes the dialog at once; parentDialog is still null here, so dismiss
        // only runs the base dismiss and result stays null.
        if (result == null) {
            dismiss();
            return;
        }
        this.result = result;
    }

    @Override
    public void dismiss() {
        // Copying happens before super.dismiss, so anything the base dismiss triggers, such as a
        // dismiss listener, runs after the parent is updated; a null format name also overwrites
        // the parent's.
        if (this.parentDialog != null) {
            this.parentDialog.addFormatName = this.addFormatName;
            this.parentDialog.result = this.result;
        }
        super.dismiss();
    }

    /**
     * Keeps a typed reference for dismiss and also passes the parent on to the base class.
     */
    public void setParent(ABEDGenericASCIIDialog parent) {
        this.parentDialog = parent;
        super.setParent(parent);
    }

    public String getAddFormatName() {
        return addFormatName;
    }

    public BEDGenericASCIIResultModel getResult() {
        return result;
    }

    public ABEDGenericASCIIDialog setAddFormatName(String addFormatName) {
        this.addFormatName = addFormatName;
        return this;
    }
}
