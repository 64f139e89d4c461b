/*
 * Runs the second setup step of the generic ASCII import, where the user assigns a data type to
 * each column of a sample line from the data. The sample is the first line's pieces, taken from
 * the result model; an adapter lists them with a spinner each, using the coordinate type chosen in
 * step one. Each spinner change reloads the column-to-type map from the adapter and re-checks
 * confirm. Confirm writes each valid mapping into the model and either shows an error alert or
 * dismisses, which lets the first dialog read the result.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Dialogs.Books.Imports.Datas.GenericASCII;

import android.app.Dialog;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Controllers.Dialogs.AlertDialogController;
import it.quatalia.tpad.Defines.Datas.DData;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Adapters.Recyclers.Views.Books.Imports.Datas.GenericASCII.BIDGASCIIRVAdapter;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Dialogs.Books.ABookDialog;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Imports.Datas.GenericASCII.BIDGenericASCIIResultModel;
import it.quatalia.tpad.R;

import java.util.HashMap;
import java.util.Map;

public class BIDGenericASCII2Dialog extends ABookDialog {
  public BIDGenericASCIIResultModel resultModel;
  public RecyclerView recyclerView;
  public BIDGASCIIRVAdapter adapter;
  /**
   * The column index to data type map from the adapter; it is null until the first spinner
   * selection, so confirm starts hidden.
   */
  public HashMap<Integer, DData.EType> coordinateTypesByIndex;


  public BIDGenericASCII2Dialog(BIDGenericASCIIResultModel result) {
    super();
    if (result == null) {
      this.dismiss();
      return;
    }
    this.resultModel = result;

    String[] sampleFcl = result.getFCLPieces(0);
    if (sampleFcl == null || sampleFcl.length < 1) {
      this.dismiss();
      return;
    }

    this.setContentView(R.layout._2_22_4_11__dialog__book__import_data__generic_ascii__2);
    recyclerView = this.findViewById(R.id.x_oRecyclerView);

    adapter = new BIDGASCIIRVAdapter(this.getContext(), sampleFcl, resultModel.getCoordinateType());

    adapter.setOnItemSpinnerItemSelectedEvent(new AEventTModel<Integer>() {
      @Override
      public boolean dispatch(Integer event) {

        // The whole map is reloaded on every selection rather than patching only the changed
        // index.
        coordinateTypesByIndex = adapter.getCIndexes2CDatasTypes();

        invalidate();
        return true;
      }
    });

    recyclerView.setHasFixedSize(true);
    LinearLayoutManager llm = new LinearLayoutManager(this.getContext());
    llm.setOrientation(RecyclerView.VERTICAL);
    recyclerView.setLayoutManager(llm);

    recyclerView.setAdapter(adapter);

    this.setOnConfirmButtonClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        boolean isError = false;

        // A null map skips the loop, leaves isError false and dismisses straight away.
        if (coordinateTypesByIndex != null) {
          for (Map.Entry<Integer, DData.EType> entry : coordinateTypesByIndex.entrySet()) {
            // Invalid entries are skipped
            if (entry == null ||
                entry.getKey() == null || entry.getKey() < 0 ||
                entry.getValue() == null) {
              continue;
            }
            // An UNKNOWN type stops the loop before its put, and a put that returns false also
            // stops it; entries stored before the stop stay in the model.
            if (entry.getValue() == DData.EType.UNKNOWN ||
                !resultModel.putCIndex2CDataType(entry.getKey(), entry.getValue())) {
              isError = true;
              break;
            }
          }
        }

        if (isError) {
          // On error the dialog stays open, so the user can change the types and confirm again.
          Dialog d = AlertDialogController.createError(getTitle(), Application.String.BIDGENERIC_ASCII_GENERAL_ERROR, null);
          if (d != null) {
            d.show();
          }
        } else {
          // Dismissing triggers the first dialog's dismiss listener, which reads getResult.
          BIDGenericASCII2Dialog.this.dismiss();
        }
      }
    });


    invalidate();
    invalidateString();
  }

  public final void invalidate() {
    boolean visibility;

    // Visible only with at least one entry and no valid entry still UNKNOWN
    visibility = false;
    // Example: the map {0: X, 1: UNKNOWN} sets the flag true at index 0, then false with a break
    // at index 1. An empty map leaves it false. An entry with key -1 is not checked for UNKNOWN,
    // but it still sets the flag true.
    if (coordinateTypesByIndex != null) {
      for (Map.Entry<Integer, DData.EType> entry : coordinateTypesByIndex.entrySet()) {
        if (entry != null &&
            entry.getKey() != null && entry.getKey() >= 0 &&
            entry.getValue() != null &&
            entry.getValue() == DData.EType.UNKNOWN) {
          visibility = false;
          break;
        }
        visibility = true;
      }
    }
    setIsConfirmButtonVisible(visibility);
  }

  /**
   * Sets the title, subtitle and confirm text; the constructor calls it once.
   */
  public void invalidateString() {

    setTitle(Application.String.BIDGENERIC_ASCII_TITLE_2);
    setSubTitle(Application.String.BIDGENERIC_ASCII_SUB_TITLE_2);
    setSubTitleTextSize(Application.Dimension.TEXT_SIZE__NORMAL);
    setConfirmButtonText(Application.String.CONFERMA);
  }

  /**
   * Returns the model passed to the constructor, which is null only if the constructor received
   * null.
   */
  @Nullable
  public BIDGenericASCIIResultModel getResult(){
    return this.resultModel;
  }
}
