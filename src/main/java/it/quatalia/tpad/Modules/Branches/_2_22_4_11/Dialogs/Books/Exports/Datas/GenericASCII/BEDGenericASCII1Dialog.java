/*
 * Shows a vertical list of columns, each with a type picker supplied by BEDGASCIIRVAdapter, and
 * keeps a snapshot of the adapter's column-position-to-type map. Spinner selections and row
 * deletions refresh that snapshot and call invalidate, which shows the confirm button only when
 * the map is non-empty and holds no well-formed UNKNOWN entry. On confirm, the types are written
 * into the shared result model and an error alert is shown if any fails. Otherwise
 * BEDGenericASCII2Dialog opens with the same model, and this dialog hides while it is shown, then
 * either dismisses itself or reappears when it closes.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Dialogs.Books.Exports.Datas.GenericASCII;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.balysv.materialripple.MaterialRippleLayout;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.gsark.Utils.BooleanUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Controllers.Dialogs.AlertDialogController;
import it.quatalia.tpad.Defines.Datas.DData;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Adapters.Recyclers.Views.Books.Exports.Datas.GenericASCII.BEDGASCIIRVAdapter;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Exports.Datas.GenericASCII.BEDGenericASCIIResultModel;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Utils.MaterialRippleLayoutUtils;

import java.util.HashMap;
import java.util.Map;

public class BEDGenericASCII1Dialog extends ABEDGenericASCIIDialog {
    /**
     * The same instance is handed to the next step dialog, so column types written on confirm are
     * visible to it.
     */
    public BEDGenericASCIIResultModel resultModel = null;
    @Override
    @Nullable
    public BEDGenericASCIIResultModel getResult () {
        return this.resultModel;
    }

    public MaterialRippleLayout addColumnButton = null;
    public RecyclerView recyclerView = null;
    public TextView confirmText = null;
    public BEDGASCIIRVAdapter adapter = null;
    /**
     * Stays null until the first spinner selection or deletion, so the confirm button is hidden
     * when the dialog first opens.
     */
    public HashMap<Integer, DData.EType> columnDataTypes = null;

    public BEDGenericASCII1Dialog (BEDGenericASCIIResultModel result) {
        this(result, null);
    }

    /**
     * When isLastStep parses to true the title reads "3/4", otherwise "2/3"; the flag is also
     * passed unchanged to the next dialog.
     */
    public BEDGenericASCII1Dialog (BEDGenericASCIIResultModel result, Boolean isLastStep) {

        super(result);

        this.resultModel = result;

        this.setContentView(R.layout._2_22_4_11__dialog__book__export_data__generic_ascii__1);

        this.addColumnButton = this.findViewById(R.id.x_mrlAddColumn);
        this.recyclerView = this.findViewById(R.id.x_oRecyclerView);
        this.confirmText = this.findViewById(R.id.DIALOG_BOOK_EXPORT_ASCII__BUTTON);

        this.confirmText.setText(Application.String.DIALOG_BOOK_EXPORT_ASCII__BUTTON);

        this.setTitle(Application.String.BIMPORTSEXPORTS__TITLE_DIALOG_TITLE_ASCII
                + " (" + (!BooleanUtils.parseToNotNullable(isLastStep) ? "2/3" : "3/4") + ")");
        this.setSubTitle(Application.String.BEDGENERIC_ASCII_SUB_TITLE_1);
        this.setSubTitleTextSize(Application.Dimension.TEXT_SIZE__NORMAL);
        this.setConfirmButtonText(Application.String.PROCEED);

        this.adapter = new BEDGASCIIRVAdapter(this.getContext());
        // The list starts with one column, but its type does not enter columnDataTypes until its
        // spinner fires.
        this.adapter.addColumn();
        this.adapter.setOnItemSpinnerItemSelectedEvent(new AEventTModel<Integer>()
        {
            @Override
            public boolean dispatch(Integer position)
            {
                // The whole map is re-read from the adapter rather than updated from position, so
                // the snapshot always matches the adapter.
                BEDGenericASCII1Dialog.this.columnDataTypes = BEDGenericASCII1Dialog.this.adapter.getCPositions2CDataTypes();
                BEDGenericASCII1Dialog.this.invalidate();
                return true;
            }
        });
        this.adapter.setOnItemDeleteEvent(new AEventTModel<Integer>() {
            @Override
            public boolean dispatch(Integer position) {

                // block the list while the column is removed
                BEDGenericASCII1Dialog.this.recyclerView.setEnabled(false);

                BEDGenericASCII1Dialog.this.adapter.removeColumn(position);
                BEDGenericASCII1Dialog.this.adapter.notifyDataSetChanged();

                // enable the list again once the change has been posted
                BEDGenericASCII1Dialog.this.recyclerView.post(new Runnable() {
                    public void run() {
                        BEDGenericASCII1Dialog.this.recyclerView.setEnabled(true);
                    }
                });

                // Re-reading after removal keeps the deleted column's type out of the visibility
                // check and the confirm loop.
                BEDGenericASCII1Dialog.this.columnDataTypes = adapter.getCPositions2CDataTypes();
                BEDGenericASCII1Dialog.this.invalidate();
                return true;
            }
        });

        this.recyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this.getContext());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.recyclerView.setLayoutManager(mLayoutManager);

        this.recyclerView.setAdapter(this.adapter);

        MaterialRippleLayoutUtils.setOnClickListener(this.addColumnButton,  new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Neither columnDataTypes nor the confirm visibility is refreshed here; only the
                // spinner and delete events do that.
                adapter.addColumn();
                adapter.notifyDataSetChanged();
            }
        });

        this.setOnConfirmButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {

                boolean hasInvalid = false;
                // With a null map the loop is skipped and hasInvalid stays false.
                if (null != BEDGenericASCII1Dialog.this.columnDataTypes) {
                    for (Map.Entry<Integer, DData.EType> entry : columnDataTypes.entrySet()) {
                        // incomplete entries are skipped
                        if (null == entry || null == entry.getKey() || 0 > entry.getKey()
                                || null == entry.getValue()) {
                            continue;
                        }
                        // A column fails if its type is UNKNOWN or if resultModel rejects the put. The
                        // loop stops at the first failure, and types already written to resultModel
                        // stay there.
                        if (DData.EType.UNKNOWN != entry.getValue()
                                && BEDGenericASCII1Dialog.this.resultModel.putCPosition2CDataType(entry.getKey(), entry.getValue())) {
                            continue;
                        }
                        hasInvalid = true;
                        break;
                    }
                }

                if (hasInvalid) {

                    // createError may return null, so the alert is shown only when one was built.
                    Dialog dialog = AlertDialogController.createError(BEDGenericASCII1Dialog.this.getTitle(),
                            Application.String.BEDGENERIC_ASCII_GENERAL_ERROR, null);
                    if (null != dialog) {
                        dialog.show();
                    }

                    return;
                }

                // The next dialog receives this dialog's resultModel, already holding the column
                // types written by the loop above.
                BEDGenericASCII2Dialog ascIIDialog = (new BEDGenericASCII2Dialog(BEDGenericASCII1Dialog.this.resultModel, isLastStep));
                ascIIDialog.setParent(BEDGenericASCII1Dialog.this);
                ascIIDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        // hide rather than dismiss keeps this dialog and its list intact so it can
                        // be shown again.
                        BEDGenericASCII1Dialog.this.hide();
                    }
                });
                ascIIDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {

                        // The flow ends when there is no model, the model reports isWhole, or a
                        // close was requested; otherwise the user returns to this step to edit
                        // columns.
                        if (null == BEDGenericASCII1Dialog.this.resultModel || BEDGenericASCII1Dialog.this.resultModel.isWhole() || BEDGenericASCII1Dialog.this.getIsCloseRequested()) {
                            BEDGenericASCII1Dialog.this.dismiss();
                            return;
                        }

                        // Showing again keeps the types already written into resultModel, and a
                        // later confirm writes them again.
                        BEDGenericASCII1Dialog.this.show();
                    }
                });
                ascIIDialog.show();
            }
        });

        this.invalidate();
    }

    /**
     * Example: {0:TEXT, 1:UNKNOWN} hides the button because the loop breaks at key 1, {0:TEXT}
     * shows it, and an empty or null map hides it because the loop body never runs.
     */
    public final void invalidate () {
        // visible only when there are columns and none of them is still UNKNOWN
        boolean confirmVisible = false;
        if (null != this.columnDataTypes) {
            for (Map.Entry<Integer, DData.EType> entry : this.columnDataTypes.entrySet()) {
                if (null != entry && null != entry.getKey() && 0 <= entry.getKey()
                        && null != entry.getValue() && DData.EType.UNKNOWN == entry.getValue()) {
                    confirmVisible = false;
                    break;
                }
                // Any entry that is not a well-formed UNKNOWN sets this, including entries with a
                // null or negative key, which the check above does not reject.
                confirmVisible = true;
            }
        }
        this.setIsConfirmButtonVisible(confirmVisible);
    }
}
