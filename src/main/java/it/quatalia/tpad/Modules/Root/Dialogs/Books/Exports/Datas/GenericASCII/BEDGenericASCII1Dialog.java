/*
 * Step where the user defines the columns of a new ASCII format, each column getting a data type
 * through the adapter's spinners. Spinner changes and column deletions rebuild cPositionTypes from
 * the adapter and recompute whether the confirm button is visible. On confirm, every valid entry
 * is written into the shared result model. If any entry is still UNKNOWN or the model refuses it,
 * an error dialog is shown; otherwise BEDGenericASCII2Dialog opens as a child and this dialog
 * hides while it is shown.
 */
package it.quatalia.tpad.Modules.Root.Dialogs.Books.Exports.Datas.GenericASCII;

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
import it.quatalia.tpad.Modules.Root.Adapters.Recyclers.Views.Books.Exports.Datas.GenericASCII.BEDGASCIIRVAdapter;
import it.quatalia.tpad.Modules.Root.Models.Books.Exports.Datas.GenericASCII.BEDGenericASCIIResultModel;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Utils.MaterialRippleLayoutUtils;

import java.util.HashMap;
import java.util.Map;

public class BEDGenericASCII1Dialog extends ABEDGenericASCIIDialog {

    public BEDGenericASCIIResultModel resultModel;
    /**
     * Maps column position to data type and is copied from the adapter after each spinner change
     * or deletion. It stays null until the first such event, which keeps the confirm button
     * hidden.
     */
    public HashMap<Integer, DData.EType> cPositionTypes;
    public BEDGASCIIRVAdapter columnsAdapter;

    public MaterialRippleLayout addColumnLayout;
    public RecyclerView recyclerView;
    public TextView confirmText;

    /**
     * These static helpers let the anonymous listeners reach this instance's fields and refresh
     * the confirm button.
     */
    public static HashMap<Integer, DData.EType> cPositionTypesOf(BEDGenericASCII1Dialog instance) {
        return instance.cPositionTypes;
    }

    public static HashMap setCPositionTypes(BEDGenericASCII1Dialog instance, HashMap cPositionTypes) {
        instance.cPositionTypes = cPositionTypes;
        return cPositionTypes;
    }

    public static BEDGASCIIRVAdapter adapterOf(BEDGenericASCII1Dialog instance) {
        return instance.columnsAdapter;
    }

    public static void refreshConfirm(BEDGenericASCII1Dialog instance) {
        instance.invalidate();
    }

    public static RecyclerView recyclerViewOf(BEDGenericASCII1Dialog instance) {
        return instance.recyclerView;
    }

    public static BEDGenericASCIIResultModel resultOf(BEDGenericASCII1Dialog instance) {
        return instance.resultModel;
    }

    public BEDGenericASCII1Dialog(final BEDGenericASCIIResultModel resultModel) {
        this(resultModel, null);
    }

    public BEDGenericASCII1Dialog(final BEDGenericASCIIResultModel resultModel, final Boolean isSubDialog) {
        super(resultModel);

        // model def
        this.resultModel = resultModel;

        // content view
        setContentView(R.layout.dialog__book__export_data__generic_ascii__1);

        // view def
        this.addColumnLayout = this.findViewById(R.id.x_mrlAddColumn);
        this.recyclerView = this.findViewById(R.id.x_oRecyclerView);
        this.confirmText = findViewById(R.id.DIALOG_BOOK_EXPORT_ASCII__BUTTON);
        this.confirmText.setText(Application.String.DIALOG_BOOK_EXPORT_ASCII__BUTTON);

        // dialog settings
        int step = 1 + 1 + (BooleanUtils.parseToNotNullable((isSubDialog))?1:0);
        // step is 2, plus 1 when isSubDialog is true. A direct opening therefore reads (2/3), and
        // one reached from the format list reads (3/4).
        setTitle(Application.String.BIMPORTSEXPORTS__TITLE_DIALOG_TITLE_ASCII + " (" + step + "/" + (step + 1) + ")");

        setSubTitle(Application.String.BEDGENERIC_ASCII_SUB_TITLE_1);
        setSubTitleTextSize(Application.Dimension.TEXT_SIZE__NORMAL);

        setConfirmButtonText(Application.String.PROCEED);

        // RECYCLER VIEW SETUP
        this.columnsAdapter = new BEDGASCIIRVAdapter(getContext());
        // The list starts with one column, so there is always a row for the user to type.
        this.columnsAdapter.addColumn();
        this.columnsAdapter.setOnItemSpinnerItemSelectedEvent(new AEventTModel<Integer>() {
            @Override
            public boolean dispatch(Integer columnIndex) {
                // The whole map is taken again from the adapter rather than patched for
                // columnIndex alone.
                setCPositionTypes(BEDGenericASCII1Dialog.this, adapterOf(BEDGenericASCII1Dialog.this).getCPositions2CDataTypes());
                refreshConfirm(BEDGenericASCII1Dialog.this);
                return true;
            }
        });
        this.columnsAdapter.setOnItemDeleteEvent(new AEventTModel<Integer>() {
            @Override
            public boolean dispatch(Integer columnIndex) {
                // The list is disabled while the column is removed and the adapter notified. The
                // re-enable runs in a Runnable posted to the view, so it happens only after this
                // handler returns.
                recyclerViewOf(BEDGenericASCII1Dialog.this).setEnabled(false);
                BEDGenericASCII1Dialog.this.columnsAdapter.removeColumn(columnIndex);
                BEDGenericASCII1Dialog.this.columnsAdapter.notifyDataSetChanged();
                BEDGenericASCII1Dialog.this.recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        recyclerViewOf(BEDGenericASCII1Dialog.this).setEnabled(true);
                    }
                });

                // Rebuilding the map after removal keeps the confirm check from seeing the deleted
                // column.
                setCPositionTypes(BEDGenericASCII1Dialog.this, BEDGenericASCII1Dialog.this.columnsAdapter.getCPositions2CDataTypes());
                refreshConfirm(BEDGenericASCII1Dialog.this);
                return true;
            }
        });

        this.recyclerView.setHasFixedSize(true);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.recyclerView.setLayoutManager(layoutManager);
        this.recyclerView.setAdapter(this.columnsAdapter);

        MaterialRippleLayoutUtils.setOnClickListener(this.addColumnLayout, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Adding a column neither touches cPositionTypes nor calls invalidate. The confirm
                // state therefore changes only after a type is chosen or a column is deleted.
                adapterOf(BEDGenericASCII1Dialog.this).addColumn();
                BEDGenericASCII1Dialog.this.columnsAdapter.notifyDataSetChanged();
            }
        });

        setOnConfirmButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // an entry that is still UNKNOWN or cannot be stored in the result is an error
                boolean b = false;
                // A null map checks nothing, which leaves b false.
                if(cPositionTypesOf(BEDGenericASCII1Dialog.this) != null) {

                    for (Map.Entry<Integer, DData.EType> cPositionTypes : cPositionTypesOf(BEDGenericASCII1Dialog.this).entrySet()) {

                        // Entries that are null, or have a null or negative key, or a null value,
                        // are skipped. Otherwise a non-UNKNOWN value is stored in resultModel
                        // right here, so entries visited before a failing one are already written.
                        // For {0: UNKNOWN} the inner test is false and its negation true, so b
                        // becomes true.
                        if(!(cPositionTypes == null
                                || cPositionTypes.getKey() == null
                                || cPositionTypes.getKey() < 0
                                || cPositionTypes.getValue() == null
                                || (cPositionTypes.getValue() != DData.EType.UNKNOWN && resultModel.putCPosition2CDataType(cPositionTypes.getKey(), cPositionTypes.getValue())))){

                            b = true;
                            break;
                        }

                    }
                }

                if(b){
                    // The error dialog reuses this dialog's title; if the controller returns null,
                    // nothing is shown.
                    Dialog dialog = AlertDialogController.createError(getTitle(), Application.String.BEDGENERIC_ASCII_GENERAL_ERROR, null);
                    if(dialog != null)
                    dialog.show();
                }
                else{
                    // The next step gets the same result model and the same sub-dialog flag.
                    BEDGenericASCII2Dialog dialog = new BEDGenericASCII2Dialog(BEDGenericASCII1Dialog.this.resultModel, isSubDialog);
                            dialog.setParent(BEDGenericASCII1Dialog.this);
                            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                                @Override
                                public void onShow(DialogInterface dialogInterface) {
                                    BEDGenericASCII1Dialog.this.hide();
                                }
                            });
                            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialogInterface) {
                                    // Unlike the first step, there is no empty check here. This
                                    // dialog closes with its child only when the model is null,
                                    // the model reports isWhole, or a close was requested, and it
                                    // reappears otherwise.
                                    if (resultOf(BEDGenericASCII1Dialog.this) == null || BEDGenericASCII1Dialog.this.resultModel.isWhole() || getIsCloseRequested()){
                                        BEDGenericASCII1Dialog.this.dismiss();
                                    }else{
                                        BEDGenericASCII1Dialog.this.show();
                                    }
                                }
                            });
                            dialog.show();
                }
            }
        });

        // Runs once while the dialog is built; with cPositionTypes still null, it hides the
        // confirm button.
        refreshConfirm(this);
    }

    /**
     * Returns this step's own field, which holds the same model given to the super constructor.
     */
    @Override
    @Nullable
    public BEDGenericASCIIResultModel getResult() {
        return this.resultModel;
    }

    // the confirm button is shown only when there are columns and none of them is still UNKNOWN
    public final void invalidate(){

        // A valid-keyed UNKNOWN entry forces false and stops the loop, and any other entry sets
        // true, so the order of entries does not matter. For {0: X, 1: UNKNOWN} the result is
        // false, and an empty map leaves it false.
        boolean result = false;
        if(cPositionTypesOf(BEDGenericASCII1Dialog.this) != null) {
            for (Map.Entry<Integer, DData.EType> cPositionTypes : cPositionTypesOf(BEDGenericASCII1Dialog.this).entrySet()) {

                if(
                    cPositionTypes != null
                        &&
                    cPositionTypes.getKey() != null
                        &&
                    cPositionTypes.getKey() >= 0
                        &&
                    cPositionTypes.getValue() != null
                        &&
                    (cPositionTypes.getValue() == DData.EType.UNKNOWN)
                ){

                    result = false;
                    break;
                }

                result = true;
            }
        }

        setIsConfirmButtonVisible(result);
    }
}
