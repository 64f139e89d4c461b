/*
 * On click, runs a two-stage export: it searches KNOCKING points, shows them in a selectable
 * points dialog, and then passes the confirmed selection into an ASCII export dialog built from
 * the saved formats. Data moves through fragment.asciiExportResult, which is recreated on each
 * confirmation and filled with the optional RTK base point followed by the selected points.
 * Dismissing the export dialog with a complete result writes the file on a background thread.
 * Deleting a format asks for confirmation first, then removes it from the fragment's ASCII
 * preferences, saves the preferences and updates the dialog list.
 */
package it.quatalia.tpad.Modules.Root.Fragments.Books.ImportsExports;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Controllers.Dialogs.AlertDialogController;
import it.quatalia.tpad.Models.Exports.Datas.GenericASCII.EDGenericASCIIFormatModel;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.Points.BLPointsSearchDBAction;
import it.quatalia.tpad.Modules.Root.Dialogs.Books.Exports.Datas.GenericASCII.BEDGenericASCII0Dialog;
import it.quatalia.tpad.Modules.Root.Dialogs.Books.Layers.Points.BLPointsDialog;
import it.quatalia.tpad.Modules.Root.Models.Books.Exports.Datas.GenericASCII.BEDGenericASCIIResultModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointTpgModel;

/**
 * Classe dedicata per la ricerca dei punti di tipo KNOCKING e il loro export ASCII.
 */
public class SearchPointsClickListener implements View.OnClickListener {

    // owner
    public final BImportsExportsFragment fragment;

    /**
     * Keeps the owning fragment, which later steps read for preferences, controllers and export
     * state.
     */
    public SearchPointsClickListener(BImportsExportsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {

        // recupero dei punti di tipo KNOCKING e generazione di dialog di selezione
        final BLPointsSearchDBAction action = new BLPointsSearchDBAction();
        ((BLPointsSearchDBAction) action
                .setType(PointTpgModel.EType.KNOCKING)
                .setRowsPerPage(-1))
                .setPageNumber(1);
        // The search may return null, and the base-point check below guards against that.
        final BLPointModel[] models = BImportsExportsFragment.getPointsDbController(fragment).search(action);
        final BLPointsDialog pointsDialog = new BLPointsDialog(models);

        // se il punto di base non è nullo lo si aggiunge, marcato come base RTK, e lo si seleziona
        BLPointModel blBasePoint = null;
        // The saved base point is added and preselected only when it exists and the search
        // returned an array; with a null result the dialog opens without it.
        if ((blBasePoint = fragment.bookPreferences.getReliefPreferences().getBLBasePoint()) != null
                && models != null) {
            pointsDialog.addEditItem(blBasePoint);
            pointsDialog.isRTKBasePoint(true);
            pointsDialog.selectItem(blBasePoint);
        }

        // The step count in the title depends on the saved formats: with zero formats it reads
        // "(1/3)", with one or more it reads "(1/4)".
        pointsDialog.setIsSearchEnabled(true)
                .setIsItemsSelectionEnabled(true)
                .setIsItemsSelectUnselectAllEnabled(true)
                .setMaxItemsSelection(-1)
                .setTitle(
                        Application.String.BIMPORTSEXPORTS__TITLE_DIALOG_TITLE_ASCII
                                + " (1/"
                                + (fragment.asciiPreferences.getFormatsSize() < 1 ? "3" : "4")
                                + ")")
                .setSubTitle(Application.String.BIMPORTSEXPORTS__TITLE_DIALOG_TITLE_ASCII_SUB)
                .setSubTitleTextSize(Application.Dimension.TEXT_SIZE__NORMAL)
                .setConfirmButtonText(Application.String.PROCEED);

        // blBasePoint is reassigned inside the if condition, so this final copy is what the
        // anonymous listeners capture.
        final BLPointModel finalBlBasePoint = blBasePoint;
        pointsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Dismissing without pressing confirm ends the flow with no export.
                if (!pointsDialog.getIsConfirmButtonClicked()) {
                    return;
                }

                // This is set before the selection is read and before isSelectedRTKBasePoint is
                // checked below.
                pointsDialog.includeRTKBasePoint(true);
                final BLPointModel[] selectedItems = (BLPointModel[]) pointsDialog.getSelectedItems();

                // An empty or null selection stops here and leaves any previous asciiExportResult
                // in place.
                if (selectedItems == null
                        || selectedItems.length < 1)
                {
                    return;
                }

                // A fresh result replaces the previous one on each confirmation, so points do not
                // pile up across runs.
                fragment.asciiExportResult = new BEDGenericASCIIResultModel();

                // The base point goes in before the selected items, so it comes first in the
                // result.
                if (pointsDialog.isSelectedRTKBasePoint()) {
                    fragment.asciiExportResult
                            .addBLPoint(finalBlBasePoint);
                }

                fragment.asciiExportResult
                        .addBLPoints(selectedItems);

                // dialog di export ascii con i formati salvati

                final BEDGenericASCII0Dialog exportDialog = new BEDGenericASCII0Dialog(fragment.asciiExportResult, fragment.asciiPreferences.getFormats());
                // A format deletion request from the export dialog is first confirmed through a
                // question dialog.
                exportDialog.setOnFormatDeleteEvent(new AEventTModel<EDGenericASCIIFormatModel>() {
                    @Override
                    public boolean dispatch(final EDGenericASCIIFormatModel model) {
                        final Dialog alertDialog = AlertDialogController
                                .create(
                                        AlertDialogController.EIcon.QUESTION,
                                        Application.String.BIMPORTSEXPORTS__MESSAGE_EXPORT_FOR_ASCII_DELETE,
                                        Application.String.BIMPORTSEXPORTS__MESSAGE_EXPORT_FOR_ASCII_DELETE_MESSAGE
                                                + " \""
                                                + model.getName()
                                                + "\"?",
                                        Application.String.AFFERMATIVE_RESPONSE_YES,
                                        Application.String.NEGATIVE_RESPONSE_NO,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Only the positive button acts; any other button
                                                // leaves the format in place.
                                                switch (which) {
                                                    case DialogInterface.BUTTON_POSITIVE:
                                                        ThreadController.runOnBackground(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                // If removal reports failure, neither the
                                                                // preferences nor the dialog list change.
                                                                if (!BImportsExportsFragment.getAsciiPreferences(fragment).removeFormat(model)) {
                                                                    return;
                                                                }
                                                                // Preferences are saved before the format disappears
                                                                // from the list.
                                                                fragment.putPreferences();
                                                                exportDialog.removeFormatFromRecyclerView(model);
                                                            }
                                                        });
                                                        break;
                                                    case DialogInterface.BUTTON_NEGATIVE:
                                                        break;
                                                }
                                            }
                                        });
                        if (alertDialog != null) {
                            alertDialog.show();
                        }
                        // True is returned as soon as the question is shown, before the user
                        // answers.
                        return true;
                    }
                });
                exportDialog.setParent(pointsDialog);
                exportDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        final BEDGenericASCIIResultModel result = exportDialog.getResult();
                        // Nothing is written when the result is missing or incomplete, or when the
                        // dialog was closed rather than completed.
                        if (result == null
                                || !result.isWhole()
                                || exportDialog.getIsCloseRequested())
                        {
                            return;
                        }

                        // Writing the file and recalculating the bounds run off the calling
                        // thread, in that order.
                        ThreadController.runOnBackground(new Runnable() {
                            @Override
                            public void run() {
                                // The file name comes from the export book for the text/plain
                                // type, and the format name entered in the dialog is passed along
                                // with the result.
                                fragment.writeAsciiWithFormat(BImportsExportsFragment.getExportBook(fragment).getFileName4Export("text/plain"), result, exportDialog.getAddFormatName());
                                fragment.cadEngine.resizeRealBoundsUsingEntities(null);
                            }
                        });
                    }
                });
                exportDialog.show();
            }
        });
        // The dialog is shown last, after its dismiss listener is attached.
        pointsDialog.show();
    }
}
