/*
 * Serves as the base for the generic ASCII export dialogs, which carry one result model and pass
 * it back up a chain of parent dialogs. A dialog given a parent through setParent copies its
 * format name and result into that parent when it is dismissed. This lets the parent read what the
 * child produced once the child closes.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.Books.Exports.Datas.GenericASCII;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.Books.ABookDialog;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Exports.Datas.GenericASCII.BEDGenericASCIIResultModel;

public class ABEDGenericASCIIDialog extends ABookDialog {

    public BEDGenericASCIIResultModel result;

    public ABEDGenericASCIIDialog(BEDGenericASCIIResultModel result) {
        super();
        // A null result closes the dialog at once; the parent field is still null at this point,
        // so dismiss hands nothing back and result stays null.
        if (result == null) {
            this.dismiss();
            return;
        }
        this.result = result;
    }

    /**
     * It is kept alongside the base class's own parent so that dismiss can write this subclass's
     * fields into it.
     */
    public ABEDGenericASCIIDialog parentDialog = null;

    public void setParent(ABEDGenericASCIIDialog parent) {
        this.parentDialog = parent;
        super.setParent(parent);
    }

    public String addFormatName;

    public String getAddFormatName() {
        return addFormatName;
    }

    public ABEDGenericASCIIDialog setAddFormatName(String addFormatName) {
        this.addFormatName = addFormatName;
        return this;
    }

    public BEDGenericASCIIResultModel getResult() {
        return result;
    }

    // Hands the format name and result back to the parent dialog before closing
    @Override
    public void dismiss() {
        if (this.parentDialog != null) {
            this.parentDialog.addFormatName = this.addFormatName;
            this.parentDialog.result = this.result;
        }
        super.dismiss();
    }
}
