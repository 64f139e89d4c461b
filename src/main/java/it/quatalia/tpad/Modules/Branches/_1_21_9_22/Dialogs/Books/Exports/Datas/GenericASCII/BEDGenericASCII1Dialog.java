/*
 * A dialog step that lets the user build a list of columns, pick a data type for each in a
 * recycler list, and then go on to BEDGenericASCII2Dialog. The adapter owns the column rows. Its
 * spinner and delete events copy its position-to-type map into cPositionDataTypes and then call
 * invalidate, which decides whether confirm is visible. On confirm, each mapping is written into
 * the shared result model; any UNKNOWN type or rejected mapping shows an error alert instead of
 * the next step. The next dialog hides this one while it is shown and, on dismiss, either shows it
 * again or dismisses it.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.Books.Exports.Datas.GenericASCII;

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
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Adapters.Recyclers.Views.Books.Exports.Datas.GenericASCII.BEDGASCIIRVAdapter;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Exports.Datas.GenericASCII.BEDGenericASCIIResultModel;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Utils.MaterialRippleLayoutUtils;

import java.util.HashMap;
import java.util.Map;

public class BEDGenericASCII1Dialog extends ABEDGenericASCIIDialog {
    public MaterialRippleLayout addColumnButton;
    public RecyclerView recyclerView;

    public TextView confirmText;
    public BEDGASCIIRVAdapter adapter;

    /**
     * Snapshot of the adapter's column-position to data-type map. It stays null until the first
     * spinner selection or delete, so the invalidate call at the end of the constructor leaves
     * confirm hidden.
     */
    public HashMap<Integer, DData.EType> cPositionDataTypes;
    public BEDGenericASCIIResultModel model;

    /**
     * is3Types may be null: it is read through BooleanUtils.parseToNotNullable only for the step
     * label and is passed unchanged to the next dialog.
     */
    public BEDGenericASCII1Dialog(BEDGenericASCIIResultModel initialModel, Boolean is3Types) {
        super(initialModel);

        this.model = initialModel;

        setContentView(R.layout._1_21_9_22__dialog__book__export_data__generic_ascii__1);

        addColumnButton = findViewById(R.id.x_mrlAddColumn);
        recyclerView = findViewById(R.id.x_oRecyclerView);
        confirmText = findViewById(R.id.DIALOG_BOOK_EXPORT_ASCII__BUTTON);
        confirmText.setText(Application.String.DIALOG_BOOK_EXPORT_ASCII__BUTTON);

        // The step label is "3/4" when is3Types parses to true, otherwise "2/3".
        setTitle(Application.String.BIMPORTSEXPORTS__TITLE_DIALOG_TITLE_ASCII + " " +
                "(" + (!BooleanUtils.parseToNotNullable(is3Types) ? "2/3" : "3/4") + ")");
        setSubTitle(Application.String.BEDGENERIC_ASCII_SUB_TITLE_1);
        setSubTitleTextSize(Application.Dimension.TEXT_SIZE__NORMAL);
        setConfirmButtonText(Application.String.PROCEED);

        adapter = new BEDGASCIIRVAdapter(getContext());
        // One column row exists from the start, so the list is not empty when first shown.
        adapter.addColumn();
        adapter.setOnItemSpinnerItemSelectedEvent(new AEventTModel<Integer>() {
            @Override
            public boolean dispatch(Integer selectedValue) {
                // The whole map is read again after each selection, so invalidate sees the current
                // type of every column.
                cPositionDataTypes = adapter.getCPositions2CDataTypes();
                BEDGenericASCII1Dialog.this.invalidate();

                return true;
            }
        });
        adapter.setOnItemDeleteEvent(new AEventTModel<Integer>() {
            @Override
            public boolean dispatch(Integer removePosition) {
                // The list stays disabled until the posted runnable runs on the view's queue,
                // after this removal and refresh have been handled.
                recyclerView.setEnabled(false);
                adapter.removeColumn(removePosition);
                adapter.notifyDataSetChanged();
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.setEnabled(true);
                    }
                });

                // Reading the map again after removal keeps the snapshot and the confirm state in
                // step with the adapter's remaining columns.
                cPositionDataTypes = adapter.getCPositions2CDataTypes();
                BEDGenericASCII1Dialog.this.invalidate();

                return true;
            }
        });

        recyclerView.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        llm.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(llm);
        recyclerView.setAdapter(adapter);

        MaterialRippleLayoutUtils.setOnClickListener(addColumnButton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adding a column neither refreshes cPositionDataTypes nor calls invalidate, so
                // the confirm state changes only on the next selection or delete.
                adapter.addColumn();
                adapter.notifyDataSetChanged();
            }
        });

        setOnConfirmButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View confirmButtonView) {
                // Mappings are stored into the model one by one, and the loop stops at the first
                // failure, so earlier entries stay stored. For example, {0: TEXT, 1: UNKNOWN}
                // stores 0, then the UNKNOWN check short-circuits for 1, fillAll becomes true and
                // the error is shown. A null map skips the loop and goes straight to the next
                // dialog.
                boolean fillAll = false;

                if (cPositionDataTypes != null) {
                    // Invalid entries are skipped; an UNKNOWN type or a rejected mapping is an error
                    for (Map.Entry<Integer, DData.EType> cPositionDataType : cPositionDataTypes.entrySet()) {
                        if (cPositionDataType != null
                                && cPositionDataType.getKey() != null
                                && cPositionDataType.getKey() >= 0
                                && cPositionDataType.getValue() != null
                                && (cPositionDataType.getValue() == DData.EType.UNKNOWN
                                || !model.putCPosition2CDataType(cPositionDataType.getKey(), cPositionDataType.getValue()))
                        ) {
                            fillAll = true;
                            break;
                        }
                    }
                }
                if (fillAll) {
                    Dialog errorDialog = AlertDialogController.createError(getTitle(), Application.String.BEDGENERIC_ASCII_GENERAL_ERROR, null);
                    if (errorDialog != null)
                        errorDialog.show();
                } else {
                    // The next step gets the same model object, so it builds on the mappings just
                    // stored.
                    BEDGenericASCII2Dialog d = new BEDGenericASCII2Dialog(BEDGenericASCII1Dialog.this.model, is3Types);
                    d.setParent(BEDGenericASCII1Dialog.this);
                    d.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialogInterface) {
                            // Hiding rather than dismissing keeps this dialog and its adapter
                            // alive, so it can be shown again later.
                            BEDGenericASCII1Dialog.this.hide();
                        }
                    });
                    d.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            // This step returns only when a model exists, is not whole, and no
                            // close was requested. Otherwise this dialog closes along with the
                            // next one.
                            if (model != null && !model.isWhole() && !getIsCloseRequested())
                                BEDGenericASCII1Dialog.this.show();
                            else BEDGenericASCII1Dialog.this.dismiss();
                        }
                    });
                    d.show();
                }
            }
        });

        invalidate();
    }

    public BEDGenericASCII1Dialog(BEDGenericASCIIResultModel initialModel) {
        this(initialModel, null);
    }

    public final void invalidate() {
        boolean areupdateable = false;

        // Confirm is shown only if there is at least one entry and none of the valid ones is UNKNOWN
        if (cPositionDataTypes != null) {
            for (Map.Entry<Integer, DData.EType> cPositionDataType : cPositionDataTypes.entrySet()) {
                if (cPositionDataType != null
                        && cPositionDataType.getKey() != null
                        && cPositionDataType.getKey() >= 0
                        && cPositionDataType.getValue() != null
                        && cPositionDataType.getValue() == DData.EType.UNKNOWN
                ) {
                    areupdateable = false;
                    break;
                }
                // This is set on every pass that does not break, including passes over invalid
                // entries. For example, {0: TEXT, -1: UNKNOWN} gives true because the negative key
                // fails the check, while an empty map leaves it false.
                areupdateable = true;
            }
        }

        setIsConfirmButtonVisible(areupdateable);
    }

    @Nullable
    @Override
    public BEDGenericASCIIResultModel getResult() {
        // Returns the model passed to the constructor, including mappings stored on confirm. It
        // may be null.
        return model;
    }
}
