/*
 * Reads the measure points of one measure from tblBMPoints, optionally one page at a time, and
 * turns each row into a BMPointModel. When the action asks for BL_POINT, each model is also given
 * its layer point, fetched through BLPointDBController on the same database controller with one
 * extra lookup per row. Null means the action was refused, the measure ID was below 1 or the query
 * gave no cursor; no matching rows give an empty array.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.Measures.Points;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.Points.BLPointGetDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Measures.Points.BMPointsGetDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.ADBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.Layers.Points.BLPointDBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Defines.Books.Measures.Points.DBMPoint;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Measures.Points.BMPointModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.SQLiteDatabaseModule.SQLiteDBController;

import java.util.ArrayList;

public class BMPointsDBController extends ADBController {
    public BMPointsDBController(@NonNull SQLiteDBController oSQLiteDBController) {
        super(oSQLiteDBController);
    }

    @Nullable
    public BMPointModel[] get(@NonNull BMPointsGetDBAction oBMPointsGetDBAction) {
        if (!canExecuteAction(oBMPointsGetDBAction)) {
            return null;
        }

        if (oBMPointsGetDBAction.getBMeasureID() < 1) {
            return null;
        }

        StringBuilder sQuery = new StringBuilder("SELECT * FROM tblBMPoints ");

        sQuery.append("WHERE iBMPointBMeasureID = ? ");

        // A page size of 0 or less drops the LIMIT clause and returns every point of the measure;
        // a size of 20 adds LIMIT 20 with the action's offset.
        if (oBMPointsGetDBAction.getRowsPerPage() > 0) {
            sQuery.append("LIMIT ").append(oBMPointsGetDBAction.getRowsPerPage()).append(" OFFSET ").append(oBMPointsGetDBAction.getOffset()).append(" ");
        }

        // The measure ID is bound as a string argument.
        Cursor oCursor = _oSQLiteDBController.executeQuery(sQuery.toString(), StringUtils.parseToNotNullable(oBMPointsGetDBAction.getBMeasureID()));

        if (oCursor == null) {
            return null;
        }

        ArrayList<BMPointModel> aoElements = new ArrayList<>();
        BLPointDBController oBLPointDBController = null;

        if (oBMPointsGetDBAction.getInclude() == DBMPoint.Database.EInclude.BL_POINT) {
            oBLPointDBController = new BLPointDBController(_oSQLiteDBController);
        }

        while (oCursor.moveToNext()) {
            BMPointModel oElement = new BMPointModel();

            // Rows that fail to load are skipped, so the array can be shorter than the cursor.
            if (!oElement.loadFrom(oCursor)) {
                continue;
            }

            if (oBLPointDBController != null) {
                oElement.setBLPoint(
                        oBLPointDBController.get(
                                new BLPointGetDBAction()
                                        .setID(oElement.getBLPointID())
                        )
                );
            }

            aoElements.add(oElement);
        }

        // A failure while closing is ignored, since the rows are already read.
        try {
            oCursor.close();
        }
        catch (Exception oException) {

        }

        return aoElements.toArray(new BMPointModel[0]);
    }
}
