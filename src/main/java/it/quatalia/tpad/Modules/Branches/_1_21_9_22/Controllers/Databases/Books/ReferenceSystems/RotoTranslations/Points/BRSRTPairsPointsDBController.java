/*
 * Lists rows of tblBRSRTPairsPoints as BRSRTPairPointModel objects, optionally filtered by the
 * selected flag and paged. The no-argument get builds an action with page size 0 and page 1, which
 * drops the LIMIT clause, and passes it to the main get. Null means a refused action or no cursor;
 * no rows give an empty array.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.ReferenceSystems.RotoTranslations.Points;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.ReferenceSystems.RotoTranslations.Points.BRSRTPairsPointsGetDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.ADBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.ReferenceSystems.RotoTranslations.BRSRTPairPointModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.SQLiteDatabaseModule.SQLiteDBController;

import java.util.ArrayList;

public class BRSRTPairsPointsDBController extends ADBController {
    public BRSRTPairsPointsDBController(@NonNull SQLiteDBController oSQLiteDBController) {
        super(oSQLiteDBController);
    }

    @Nullable
    public BRSRTPairPointModel[] get() {
        BRSRTPairsPointsGetDBAction oBRSRTPairsPointsGetDBAction = new BRSRTPairsPointsGetDBAction();
        oBRSRTPairsPointsGetDBAction.setRowsPerPage(0);
        oBRSRTPairsPointsGetDBAction.setPageNumber(1);
        return get(oBRSRTPairsPointsGetDBAction);
    }

    @Nullable
    public BRSRTPairPointModel[] get(@NonNull BRSRTPairsPointsGetDBAction oBRSRTPairsPointsGetDBAction) {
        if (!canExecuteAction(oBRSRTPairsPointsGetDBAction)) {
            return null;
        }

        StringBuilder sQuery = new StringBuilder("SELECT * FROM tblBRSRTPairsPoints ");
        ArrayList<String> aoArgs = new ArrayList<>();

        // The filter is tri-state: null leaves out the WHERE clause, true binds "1" and false
        // binds "0". It must be appended before LIMIT, since SQL requires that order.
        if (oBRSRTPairsPointsGetDBAction.getIsSelected() != null) {
            sQuery.append("WHERE bBRSRTPairPointIsSelected = ? ");
            aoArgs.add(oBRSRTPairsPointsGetDBAction.getIsSelected() ? "1" : "0");
        }

        // Example: page size 10 adds LIMIT 10 with the action's offset; 0 or less returns all
        // rows.
        if (oBRSRTPairsPointsGetDBAction.getRowsPerPage() > 0) {
            sQuery.append("LIMIT ").append(oBRSRTPairsPointsGetDBAction.getRowsPerPage()).append(" OFFSET ").append(oBRSRTPairsPointsGetDBAction.getOffset()).append(" ");
        }

        Cursor oCursor;

        // Arguments are passed only when the filter added a placeholder, so the argument count
        // always matches the query.
        if (aoArgs.size() > 0) {
            oCursor = _oSQLiteDBController.executeQuery(sQuery.toString(), aoArgs.toArray(new String[0]));
        }
        else {
            oCursor = _oSQLiteDBController.executeQuery(sQuery.toString());
        }

        if (oCursor == null) {
            return null;
        }

        ArrayList<BRSRTPairPointModel> aoElements = new ArrayList<>();

        while (oCursor.moveToNext()) {
            BRSRTPairPointModel oElement = new BRSRTPairPointModel();

            // Rows that fail to load are skipped, and a failed close below is ignored.
            if (!oElement.loadFrom(oCursor)) {
                continue;
            }

            aoElements.add(oElement);
        }

        try {
            oCursor.close();
        }
        catch (Exception oException) {

        }

        return aoElements.toArray(new BRSRTPairPointModel[0]);
    }
}
