/*
 * Continues the export after the point selection dialog closes. When at least one point is
 * selected, it puts a new ASCII result on the fragment, adds the points to it, and opens the ASCII
 * export dialog with the saved formats. The export dialog receives a FormatDeleteEvent for
 * deleting formats and an ExportDialogDismissListener for the next step; both keep this listener
 * so later steps can reach the fragment.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Fragments.Books.ImportsExports;

import android.content.DialogInterface;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Dialogs.Books.Exports.Datas.GenericASCII.BEDGenericASCII0Dialog;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Dialogs.Books.Layers.Points.BLPSelectDialog;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Exports.Datas.GenericASCII.BEDGenericASCIIResultModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.Points.BLPointModel;

public class SelectDialogDismissListener
        implements DialogInterface.OnDismissListener {

    public final ExportButtonClickListener parent;
    public final BLPSelectDialog selectDialog;


    public SelectDialogDismissListener(ExportButtonClickListener parent, BLPSelectDialog selectDialog) {
        this.parent = parent;
        this.selectDialog = selectDialog;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        BLPointModel[] blPoints = this.selectDialog.getSelectedBLPoints();
        // A null or empty selection ends the flow and leaves any earlier result on the fragment as
        // it was.
        if (blPoints == null || blPoints.length < 1) {
            return;
        }
        // ascii
        BImportsExportsFragment.setGenericASCIIResult(this.parent.fragment, new BEDGenericASCIIResultModel());
        this.parent.fragment.genericASCIIResult.addBLPoints(blPoints);
        BEDGenericASCII0Dialog exportDialog = new BEDGenericASCII0Dialog(this.parent.fragment.genericASCIIResult, this.parent.fragment.asciiPreferences.getFormats());
        exportDialog.setOnFormatDeleteEvent(new FormatDeleteEvent(this, exportDialog));
        exportDialog.setParent(this.selectDialog);
        exportDialog.setOnDismissListener(new ExportDialogDismissListener(this, exportDialog));
        exportDialog.show();
    }

}
