/*
 * Reads circle rows of tblBLCircles, either as models or as a count, and deletes every circle of
 * one layer. queryCircles is the shared step: it builds a SELECT with an optional layer filter and
 * optional paging, and count and get each run it in their own mode and turn the cursor into an
 * Integer or a model array. The no-argument count and get build a default action with rows per
 * page set to 0, which leaves out the LIMIT clause so every row is read.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.Layers.Circles;

import android.database.Cursor;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.Circles.BLCirclesDeleteUsingBLayerIDDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.Circles.BLCirclesGetDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.ADBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.Circles.BLCircleModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.SQLiteDatabaseModule.SQLiteDBController;

import java.util.ArrayList;

public class BLCirclesDBController extends ADBController {

    /**
     * GET selects whole rows, COUNT selects COUNT(*), and UNKNOWN makes queryCircles return null.
     */
    public enum QueryMode {
        UNKNOWN,
        GET,
        COUNT
    }

    /**
     * Returns an open cursor that the caller must close, or null when the action is refused or the
     * mode is UNKNOWN.
     */
    public final Cursor queryCircles(
            BLCirclesGetDBAction action,
            QueryMode queryMode) {
        if (!canExecuteAction(action) || queryMode == QueryMode.UNKNOWN)
            return null;

        StringBuilder query = new StringBuilder();

        query.append("SELECT ");
        query.append(queryMode == QueryMode.GET ? "*" : "COUNT(*)");
        query.append(" FROM tblBLCircles ");

        // A layer ID of 0 or below adds no WHERE clause, so every layer's circles are read.
        if (action.getBLayerID() > 0) {
            query.append("WHERE iBLCircleBLayerID = ? ");
        }

        // Paging applies only in GET mode; with 20 rows per page and an offset of 40 the query
        // ends in "LIMIT 20 OFFSET 40". COUNT ignores paging, so it counts all matching rows.
        if (queryMode == QueryMode.GET && action.getRowsPerPage() > 0) {
            query.append("LIMIT ");
            query.append(action.getRowsPerPage());
            query.append(" OFFSET ");
            query.append(action.getOffset());
            query.append(" ");
        }

        // The layer ID is bound as a string through the array overload; without a filter the query
        // has no placeholder and takes the overload without arguments.
        return action.getBLayerID() > 0 ?
                _oSQLiteDBController.executeQuery(query.toString(), new String[]{StringUtils.parseToNotNullable(action.getBLayerID())}) :
                _oSQLiteDBController.executeQuery(query.toString());
    }

    public Integer count() {
        final BLCirclesGetDBAction action = new BLCirclesGetDBAction();
        action.setRowsPerPage(0);
        action.setPageNumber(1);
        return count(action);
    }

    public boolean deleteUsingBLayerID(BLCirclesDeleteUsingBLayerIDDBAction action) {
        if (!canExecuteAction(action) || action.getBLayerID() < 1)
            return false;

        return _oSQLiteDBController.executeNoQuery("DELETE FROM tblBLCircles WHERE iBLCircleBLayerID = ?",
                new Object[]{ action.getBLayerID() });
    }

    @Nullable
    public BLCircleModel[] get() {
        final BLCirclesGetDBAction action = new BLCirclesGetDBAction();
        action.setRowsPerPage(0);
        action.setPageNumber(1);
        return get(action);
    }

    /**
     * Returns null when the action is refused, the query returns no cursor, or the cursor has no
     * row.
     */
    public Integer count(BLCirclesGetDBAction action) {
        if (!canExecuteAction(action))
            return null;

        Cursor cursor = queryCircles(action, QueryMode.COUNT);
        if (cursor == null)
            return null;
        else if (!cursor.moveToNext() )
            return null;

        Integer count = cursor.getInt(0);
        try {
            cursor.close();
        } catch (Exception ignored) {}

        return count;
    }

    /**
     * Returns null only when the action is refused or the query fails; no matching rows yield an
     * empty array.
     */
    @Nullable
    public BLCircleModel[] get(BLCirclesGetDBAction action) {
        if (!canExecuteAction(action))
            return null;

        Cursor cursor = queryCircles(action, QueryMode.GET);
        if (cursor == null)
            return null;

        ArrayList<BLCircleModel> circles = new ArrayList<>();
        BLCircleModel model;

        while ( cursor.moveToNext() ) {
            model = new BLCircleModel();

            // Rows the model cannot load are skipped, so the array can be shorter than the row
            // count.
            if (!model.loadFrom(cursor))
                continue;

            circles.add(model);
        }

        try {
            cursor.close();
        } catch (Exception ignored) {}

        return circles.toArray(new BLCircleModel[0]);
    }

    public BLCirclesDBController(SQLiteDBController misSQLiteDBController) {
        super( misSQLiteDBController );
    }
}
