/*
 * Second step of a generic ASCII import. It shows one list row per piece returned by the result
 * model's `getFCLPieces(0)`, and each row lets the user pick a data type with a spinner. After
 * every spinner selection, the adapter's index-to-type map is copied into `cIndexes2CDataTypes`,
 * and `invalidate` shows the confirm button only when no chosen type is `UNKNOWN`. On confirm,
 * each mapping is written into the result model. If a write fails, an error alert appears and the
 * dialog stays open; otherwise the dialog dismisses and the caller reads the filled model through
 * `getResult`.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.Books.Imports.Datas.GenericASCII;

import android.app.Dialog;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Controllers.Dialogs.AlertDialogController;
import it.quatalia.tpad.Defines.Datas.DData;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Adapters.Recyclers.Views.Books.Imports.Datas.GenericASCII.BIDGASCIIRVAdapter;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.Books.ABookDialog;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Imports.Datas.GenericASCII.BIDGenericASCIIResultModel;
import it.quatalia.tpad.R;

import java.util.HashMap;
import java.util.Map;

public class BIDGenericASCII2Dialog extends ABookDialog {

    /**
     * Shared with the caller. It supplies the pieces and the coordinate type, and on confirm it
     * receives the piece-index-to-type mappings.
     */
    private BIDGenericASCIIResultModel result;

    private RecyclerView recyclerView;
    private BIDGASCIIRVAdapter adapter;

    /**
     * Latest copy of the adapter's selections, keyed by piece index. It stays null until the first
     * spinner event, so the confirm button starts hidden.
     */
    private HashMap<Integer, DData.EType> cIndexes2CDataTypes;

    public BIDGenericASCII2Dialog(BIDGenericASCIIResultModel pResultModel)
    {
        // With no model there is nothing to map. Returning here leaves every view and listener
        // unset.
        if(pResultModel==null)
        {
            this.dismiss();
            return;
        }
        result = pResultModel;

        // The pieces at index 0 decide how many rows there are, one per piece. An empty or null
        // array leaves nothing to assign, so the dialog closes.
        String[] FCLPieces = result.getFCLPieces(0);
        if (FCLPieces==null || FCLPieces.length<1)
        {
            this.dismiss();
            return;
        }

        this.setContentView(R.layout._1_21_9_22__dialog__book__import_data__generic_ascii__2);

        recyclerView = this.findViewById(R.id.x_oRecyclerView);
        // The coordinate type is passed along with the pieces so the adapter can build each row's
        // choices.
        adapter = new BIDGASCIIRVAdapter(this.getContext(), FCLPieces, result.getCoordinateType());
        adapter.setOnItemSpinnerItemSelectedEvent(new AEventTModel<Integer>() {
            @Override
            public boolean dispatch(Integer pSelectedIndex) {
                // I get all selecteds indexes
                cIndexes2CDataTypes = adapter.getCIndexes2CDatasTypes();
                // Recomputes the confirm button's visibility after each selection.
                invalidate();
                return true;
            }
        });
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);

        this.setOnConfirmButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isError = false;
                // When no selection was ever made, the loop is skipped, `isError` stays false and
                // the dialog simply dismisses.
                if (cIndexes2CDataTypes!=null)
                {
                    // I set the index position to their cData type
                    for(Map.Entry<Integer, DData.EType> pair : cIndexes2CDataTypes.entrySet())
                    {
                        // Invalid entries are skipped
                        if (pair==null ||
                                pair.getKey()==null ||
                                pair.getKey()<0 ||
                                pair.getValue()==null)
                        {
                            // Malformed entries are neither written nor treated as errors.
                            continue;
                        }
                        // `UNKNOWN` is checked first, so `putCIndex2CDataType` is never called for
                        // it. A false return from the model, or an `UNKNOWN` value, stops the
                        // loop. Entries before that one have already been passed to the model.
                        if (pair.getValue()!=DData.EType.UNKNOWN && result.putCIndex2CDataType(pair.getKey(), pair.getValue()))
                        {
                            continue;
                        }
                        isError = true;
                        break;
                    }
                }

                if (isError)
                {
                    // Error
                    Dialog dialog = AlertDialogController.createError(getTitle(), Application.String.BIDGENERIC_ASCII_GENERAL_ERROR, null);
                    if (dialog!=null)
                        dialog.show();
                    return;
                }

                dismiss();
            }
        });

        // `cIndexes2CDataTypes` is still null at this point, so this hides the confirm button.
        this.invalidate();

        this.invalidateString();
    }

    /**
     * Shows the confirm button only when there are selections and none of them is still unknown.
     */
    public final void invalidate() {
        // Check if all are selected and good
        boolean isSelectionsSet = false; // default value
        if (cIndexes2CDataTypes!=null)
        {
            // A visible button needs a non-empty map, because an empty map never sets the flag to
            // true. Example: {0: some type, 1: UNKNOWN}. Entry 0 sets the flag true, then entry 1
            // sets it false and breaks, so the button is hidden. Entries with a null value or a
            // negative key count as set.
            for (Map.Entry<Integer, DData.EType> pair : cIndexes2CDataTypes.entrySet()) {
                if (pair != null &&
                        pair.getKey() != null &&
                        pair.getKey() >= 0 &&
                        pair.getValue()!=null &&
                        pair.getValue()==DData.EType.UNKNOWN)
                {
                    isSelectionsSet = false;
                    break;
                }
                isSelectionsSet = true;
            }
        }
        setIsConfirmButtonVisible(isSelectionsSet);
    }

    /**
     * This is the method that will be called to fill the label values
     */
    public void invalidateString() {
        this.setTitle(Application.String.BIDGENERIC_ASCII_TITLE_2);
        this.setSubTitle(Application.String.BIDGENERIC_ASCII_SUB_TITLE_2);
        this.setSubTitleTextSize(Application.Dimension.TEXT_SIZE__NORMAL);
        this.setConfirmButtonText(Application.String.CONFERMA);
    }

    /**
     * Null only when the constructor received a null model.
     */
    @Nullable
    public BIDGenericASCIIResultModel getResult()
    {
        return this.result;
    }
}
