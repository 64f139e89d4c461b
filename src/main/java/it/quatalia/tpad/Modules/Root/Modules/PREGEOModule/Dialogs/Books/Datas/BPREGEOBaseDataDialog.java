/*
 * Edits the base data for a PREGEO export. On confirm, it stores the data in the preferences and
 * marks the chosen point as the base point in the book's point database.
 */
package it.quatalia.tpad.Modules.Root.Modules.PREGEOModule.Dialogs.Books.Datas;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.Points.BLPointEditIsPREGEOBaseDBAction;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Layers.Points.BLPointDBController;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Preferences.PREGEO.BPREGEOPreferencesModel;
import it.quatalia.tpad.Modules.Root.Modules.PREGEOModule.Models.Datas.BaseDataModel;
import it.quatalia.tpad.R;

public class BPREGEOBaseDataDialog extends APREGEODataDialog<BaseDataModel> {

    public BPREGEOBaseDataDialog(BaseDataModel resultModel) {
        super(resultModel, BaseDataModel.class);
        setContentView(R.layout.dialog__book__export_data__pregeo__base_data);
    }

    @Override public void saveData(BPREGEOPreferencesModel model, final BaseDataModel resultModel) {
        // Aggiorniamo il punto reale
        ThreadController.runOnBackground(new Runnable() {
            @Override public void run() {
                // A point that BLPointModel.parseFrom cannot turn into a model skips the database
                // update, but the preferences are still set below.
                final BLPointModel pointModel = BLPointModel.parseFrom(resultModel.getPoint());
                if(pointModel == null) return;
                final BLPointEditIsPREGEOBaseDBAction dbAction = new BLPointEditIsPREGEOBaseDBAction();
                // Only TRUE is written here: editIsPREGEOBase clears the flag on an earlier base
                // point first.
                dbAction.setIsPREGEOBase(Boolean.TRUE);
                dbAction.setID(pointModel.getID());
                getBook().getSQLDBController(BLPointDBController.class).editIsPREGEOBase(dbAction);
            }
        });
        // Runs on the calling thread without waiting for the background point update, so the
        // preferences can hold the new base before the database does.
        model.setBaseData(resultModel);
    }
}
