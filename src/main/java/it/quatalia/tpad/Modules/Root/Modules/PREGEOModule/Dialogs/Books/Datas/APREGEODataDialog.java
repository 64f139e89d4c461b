/*
 * Base for a dialog that edits a data model through a working copy and commits it only on confirm.
 * The constructor settles resultModel, creating one from modelClass when none is passed, then
 * builds copyModel from it; any failure dismisses the dialog. Confirming a whole copy copies it
 * back, hands it to saveData with the book's PREGEO preferences, then queues editPreferences
 * through ThreadController.runOnBackground.
 */
package it.quatalia.tpad.Modules.Root.Modules.PREGEOModule.Dialogs.Books.Datas;

import android.view.View;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.Utils.ObjectUtils;
import it.quatalia.tpad.Modules.Root.Dialogs.Books.ABookDialog;
import it.quatalia.tpad.Modules.Root.Models.Books.Preferences.PREGEO.BPREGEOPreferencesModel;
import it.quatalia.tpad.Modules.Root.Modules.PREGEOModule.Models.Datas.ADataModel;

public abstract class APREGEODataDialog<DataModelType extends ADataModel> extends ABookDialog {

    public DataModelType resultModel;
    public DataModelType copyModel;

    // Constructors

    @SuppressWarnings("unchecked") public APREGEODataDialog(DataModelType resultModel, final Class<DataModelType> modelClass) {
        if(modelClass == null) {
            dismiss();
            return;
        }
        if((resultModel == null) && ((resultModel) = ObjectUtils.newInstance(modelClass)) == null) {
            dismiss();
            return;
        }
        this.resultModel = resultModel;
        if((this.copyModel = ObjectUtils.deepCopy(resultModel, modelClass)) == null) {
            dismiss();
            return;
        }

        setOnConfirmButtonClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // An incomplete copy means the click is ignored and the dialog stays open.
                if (!copyModel.isWhole()) return;
                APREGEODataDialog.this.resultModel = ObjectUtils.deepCopy(copyModel, modelClass);
                // saveData runs before editPreferences is queued, so the preferences model already
                // holds the new data when editPreferences runs.
                saveData(getBook().getPreferences().getPREGEOPreferences(), APREGEODataDialog.this.resultModel);
                ThreadController.runOnBackground(new Runnable() {
                    @Override public void run() {
                        getBook().editPreferences();
                    }
                });
                dismiss();
            }
        });
    }

    // Accessors

    public DataModelType getCopyModel() { return this.copyModel; }

    @Nullable public DataModelType getResultModel() {
        // Returns null until the model reports itself whole, so callers must handle an unfinished
        // result.
        return resultModel.isWhole() ? resultModel : null;
    }

    public abstract void saveData(BPREGEOPreferencesModel model, DataModelType resultModel);
}
