/*
 * Reads line rows of tblBLLines as models or as a count, and deletes every line of one layer.
 * queryLines builds the shared SELECT, adding a layer filter, a filter on any of several import
 * sources, and paging in GET mode. It gathers bound values in a list in the same order as their
 * placeholders. count and get run it in their own mode and convert the cursor. The no-argument
 * versions build a default action with rows per page set to 0, so no LIMIT is added and every row
 * is read.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.Layers.Lines;

import android.database.Cursor;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.Lines.BLLinesDeleteUsingBLayerIDDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.Lines.BLLinesGetDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.ADBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Enums.EImportedFrom;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.Lines.BLLineModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.SQLiteDatabaseModule.SQLiteDBController;

import java.util.ArrayList;

import unnamed.HtmlMessageBuilder;
import unnamed.SqlArgsBuilder;
import unnamed.StringBuilders;

public class BLLinesDBController extends ADBController {

    /**
     * GET selects whole rows, COUNT selects COUNT(*), and UNKNOWN makes queryLines return null.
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
    public final Cursor queryLines(BLLinesGetDBAction action, QueryMode queryMode) {
        if (!canExecuteAction(action) || queryMode == QueryMode.UNKNOWN)
            return null;

        StringBuilder query = HtmlMessageBuilder.create("SELECT ");
        ArrayList<String> args = SqlArgsBuilder.build(query,
                queryMode == QueryMode.GET ? "*" : "COUNT(*)",
                " FROM tblBLLines ");

        // Holds the keyword for the import-source condition: WHERE if it comes first, AND once the
        // layer filter has already opened the WHERE clause.
        String whereClause = "WHERE";

        // A layer ID of 0 or below adds no filter, so lines of every layer are read.
        if (action.getBLayerID() > 0) {
            query.append("WHERE iBLLineBLayerID = ? ");

            whereClause = "AND";

            args.add(StringUtils.parseToNotNullable(action.getBLayerID()));
        }

        // A null array adds no condition. Null entries are skipped, so with sources A, null and B
        // on layer 5 the query gains "WHERE iBLLineBLayerID = ? AND ( eBLLineImportedFrom = ?  OR
        // eBLLineImportedFrom = ? )" with arguments "5", A's ordinal and B's ordinal.
        EImportedFrom[] importsFrom = action.getImportedFrom();
        if (importsFrom != null) {
            StringBuilder bWhereClause = StringBuilders.concat(whereClause, " ( ");
            int startArgsSize = args.size();
            for (int i = 0; i < importsFrom.length; i++) {
                if (importsFrom[i] == null)
                    continue;

                bWhereClause.append("eBLLineImportedFrom = ?  OR ");
                args.add(StringUtils.parseToNotNullable(importsFrom[i].ordinal()));
            }

            // Drop the trailing "OR " only if at least one condition was added
            if (args.size() > startArgsSize) {
                // Cutting three characters removes the last "OR ", because each condition ends in
                // "OR " after two spaces.
                query.append( bWhereClause.substring(0, bWhereClause.length() - 3) );
                query.append(" ) ");
            }
        }

        // Paging applies only to GET; 20 rows per page with offset 40 gives "LIMIT 20 OFFSET 40",
        // and COUNT always counts all matching rows.
        if (queryMode == QueryMode.GET && action.getRowsPerPage() > 0) {
            query.append("LIMIT ");
            query.append(action.getRowsPerPage());
            query.append(" OFFSET ");
            query.append(action.getOffset());
            query.append(" ");
        }

        return _oSQLiteDBController.executeQuery(query, args);
    }

    public Integer count() {
        final BLLinesGetDBAction action = new BLLinesGetDBAction();
        action.setRowsPerPage(0);
        action.setPageNumber(1);
        return count(action);
    }

    public boolean deleteUsingBLayerID(BLLinesDeleteUsingBLayerIDDBAction action) {
        if (!canExecuteAction(action) || action.getBLayerID() < 1)
            return false;

        return _oSQLiteDBController.executeNoQuery("DELETE FROM tblBLLines WHERE iBLLineBLayerID = ? ",
                new Object[]{ action.getBLayerID() });
    }

    @Nullable
    public BLLineModel[] get() {
        final BLLinesGetDBAction action = new BLLinesGetDBAction();
        action.setRowsPerPage(0);
        action.setPageNumber(1);
        return get(action);
    }

    /**
     * Returns null when the action is refused, the query returns no cursor, or the cursor has no
     * row.
     */
    public Integer count(BLLinesGetDBAction action) {
        if (!canExecuteAction(action))
            return null;

        Cursor cursor = queryLines(action, QueryMode.COUNT);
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
    public BLLineModel[] get(BLLinesGetDBAction action) {
        if (!canExecuteAction(action))
            return null;

        Cursor cursor = queryLines(action, QueryMode.GET);
        if (cursor == null)
            return null;

        ArrayList<BLLineModel> lines = new ArrayList<>();
        BLLineModel model;

        while ( cursor.moveToNext() ) {
            model = new BLLineModel();

            // Rows the model cannot load are skipped, so the array can be shorter than the row
            // count.
            if (!model.loadFrom(cursor))
                continue;

            lines.add(model);
        }

        try {
            cursor.close();
        } catch (Exception ignored) {}

        return lines.toArray(new BLLineModel[0]);
    }

    public BLLinesDBController(SQLiteDBController misSQLiteDBController) {
        super( misSQLiteDBController );
    }
}
