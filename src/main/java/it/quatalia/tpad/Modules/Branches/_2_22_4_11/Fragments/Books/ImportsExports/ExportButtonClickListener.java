/*
 * Starts the ASCII export flow when the export button is pressed. It opens a multiple-selection
 * point dialog and hands its dismissal to SelectDialogDismissListener, which keeps this listener
 * so that it can reach the fragment.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Fragments.Books.ImportsExports;

import android.view.View;

import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Dialogs.Books.Layers.Points.BLPSelectDialog;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Enums.Selections.ESelection;

public class ExportButtonClickListener implements View.OnClickListener {

    public final BImportsExportsFragment fragment;


    public ExportButtonClickListener(BImportsExportsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        BLPSelectDialog selectDialog = new BLPSelectDialog(ESelection.MULTIPLE, true);
        // The step number in the title is 3 when no saved ASCII format exists and 4 otherwise; for
        // example, 0 formats give a title ending in 3) and 2 formats give one ending in 4).
        selectDialog.setTitle(Application.String.BIMPORTSEXPORTS__MESSAGE_EXPORT_FOR_ASCII + (BImportsExportsFragment.getAsciiPreferences(this.fragment).getFormatsSize() < 1 ? "3" : "4") + ")");
        selectDialog.setSubTitle(Application.String.BIMPORTSEXPORTS__TITLE_DIALOG_TITLE_ASCII_SUB);
        selectDialog.setSubTitleTextSize(Application.Dimension.TEXT_SIZE__NORMAL);
        selectDialog.setConfirmButtonText(Application.String.PROCEED);
        selectDialog.setOnDismissListener(new SelectDialogDismissListener(this, selectDialog));
        selectDialog.show();
    }

}
