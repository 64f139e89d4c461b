/*
 * Reads and counts polylines from the DBLPolyLine.Database.TABLE table, optionally filtered by
 * layer and imported-from source. get and count both call query, which builds a parameterised
 * SELECT from one BLPolyLinesGetDBAction and returns an open cursor. get turns rows into
 * BLPolyLineModel objects and, when asked, loads each polyline's vertices through
 * BLPLVertexsDBController with one extra query per polyline.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.Layers.PolyLines;

import android.database.Cursor;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.PolyLines.BLPolyLinesGetDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.PolyLines.Vertexs.BLPLVertexsGetDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.ADBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.Layers.PolyLines.Vertexs.BLPLVertexsDBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Defines.Books.Layers.PolyLines.DBLPolyLine;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Enums.EImportedFrom;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.PolyLines.BLPolyLineModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.PolyLines.Vertexs.BLPLVertexModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.SQLiteDatabaseModule.SQLiteDBController;

import java.util.ArrayList;

import unnamed.HtmlMessageBuilder;
import unnamed.SqlArgsBuilder;
import unnamed.StringBuilders;

public class BLPolyLinesDBController extends ADBController {

    // Kind of statement built by query()
    public enum QueryKind {
        UNKNOWN, GET, COUNT;
        /**
         * Returns a new array of the three kinds in declaration order on every call.
         */
        static public QueryKind[] all() {
            return new QueryKind[]{UNKNOWN, GET, COUNT};
        }
    }

    public BLPolyLinesDBController(SQLiteDBController pSQLiteDBController) {
        super(pSQLiteDBController);
    }

    /**
     * Counts with a new action whose paging is turned off (0 rows per page, page 1), so any other
     * filter comes only from the action's defaults.
     */
    public Integer count() {
        BLPolyLinesGetDBAction bPolyLinesGetDBAction = new BLPolyLinesGetDBAction();
        bPolyLinesGetDBAction.setRowsPerPage(0);
        bPolyLinesGetDBAction.setPageNumber(1);
        return count(bPolyLinesGetDBAction);
    }

    @Nullable
    public BLPolyLineModel[] get() {
        BLPolyLinesGetDBAction bPointsGetDBAction = new BLPolyLinesGetDBAction();
        bPointsGetDBAction.setRowsPerPage(0);
        bPointsGetDBAction.setPageNumber(1);
        return get(bPointsGetDBAction);
    }

    /**
     * Returns the first column of the first result row, or null when the action is refused, no
     * cursor comes back or the cursor has no row.
     */
    public Integer count(final BLPolyLinesGetDBAction pBLPolyLinesGetDBAction) {
        if( !canExecuteAction( pBLPolyLinesGetDBAction ) )
            return null;
        Cursor oCursor = query(pBLPolyLinesGetDBAction, QueryKind.COUNT);
        if( oCursor != null ){
            if(oCursor.moveToNext()) {
                Integer vCounter = oCursor.getInt(0);
                try {
                    oCursor.close();
                } catch (Exception e) {}
                return vCounter;
            }
        }
        return null;
    }

    /**
     * Returns null for a refused action or a missing cursor, an empty array when nothing matches,
     * and skips rows that loadFrom rejects.
     */
    @Nullable
    public BLPolyLineModel[] get(BLPolyLinesGetDBAction pBLPolyLinesGetDBAction) {
        if( !canExecuteAction( pBLPolyLinesGetDBAction ) )
            return null;
        Cursor oCursor = query(pBLPolyLinesGetDBAction, QueryKind.GET);
        if( oCursor == null ) return null;
        ArrayList<BLPolyLineModel> bPolyLines = new ArrayList<>();
        BLPLVertexsDBController oBLPLVertexsDBController = null;
        // Vertices are loaded only for the BLPL_VERTEX include, using one vertex controller shared
        // across all rows.
        if( pBLPolyLinesGetDBAction.getInclude() == BLPolyLinesGetDBAction.EInclude.BLPL_VERTEX )
            oBLPLVertexsDBController = new BLPLVertexsDBController( _oSQLiteDBController );
        while (oCursor.moveToNext()) {
            BLPolyLineModel bPolyLine = new BLPolyLineModel();
            if (!bPolyLine.loadFrom(oCursor)) {
                continue;
            }
            if( oBLPLVertexsDBController != null ){
                //include
                BLPLVertexsGetDBAction oBLPLVertexsGetDBAction = new BLPLVertexsGetDBAction();
                // Each polyline's vertices are fetched unpaged (page 1, 0 rows per page), so all
                // of them are read while the outer cursor stays open.
                oBLPLVertexsGetDBAction.setBLPolyLineID( bPolyLine.getID() );
                oBLPLVertexsGetDBAction.setPageNumber( 1 );
                oBLPLVertexsGetDBAction.setRowsPerPage( 0 );
                BLPLVertexModel[] oBLPLVertexs = oBLPLVertexsDBController.get( oBLPLVertexsGetDBAction );
                // A null vertex result drops this polyline from the output, because the loop moves
                // on before the polyline is added.
                if( oBLPLVertexs == null ) continue;
                for( BLPLVertexModel oBLPLVertexModel : oBLPLVertexs ){
                    // Vertices that are null or have an ID below 1 are not attached.
                    if (oBLPLVertexModel == null || oBLPLVertexModel.getID() < 1 ) {
                        continue;
                    }
                    bPolyLine.addVertex( oBLPLVertexModel );
                }
            }
            bPolyLines.add(bPolyLine);
        }
        try {
            oCursor.close();
        } catch (Exception e) {}
        return bPolyLines.toArray(new BLPolyLineModel[0]);
    }

    /**
     * Builds SELECT * for GET or SELECT COUNT(*) for COUNT, returning null for a refused action or
     * the UNKNOWN kind, and each ? must match an argument added to bSQLArgs in the same order; the
     * caller must close the returned cursor.
     */
    public final Cursor query(BLPolyLinesGetDBAction pBLPolyLinesGetDBAction , QueryKind pQueryKind) {
        if( !canExecuteAction( pBLPolyLinesGetDBAction ) )
            return null;
        if( pQueryKind == QueryKind.UNKNOWN ) return null;
        StringBuilder oSQLBuilder = HtmlMessageBuilder.start("SELECT ");
        oSQLBuilder.append(pQueryKind == QueryKind.GET ? "*" : "COUNT(*)").append(" FROM ");
        // The list returned here collects the positional arguments for every ? appended after it.
        ArrayList<String> bSQLArgs = SqlArgsBuilder.build(oSQLBuilder, DBLPolyLine.Database.TABLE, " ");
        String vPrefix = "WHERE";
        if (pBLPolyLinesGetDBAction.getBLayerID() > 0) {
            oSQLBuilder.append(vPrefix).append(" iBLPolyLineBLayerID = ? ");
            bSQLArgs.add(StringUtils.parseToNotNullable(pBLPolyLinesGetDBAction.getBLayerID()));
            vPrefix = "AND";
        }
        // Null entries are skipped, and the OR group is written only when at least one ordinal was
        // added; cutting the last three characters removes the trailing OR.
        EImportedFrom[] vFrom = pBLPolyLinesGetDBAction.getImportedFrom();
        if (vFrom != null) {
            StringBuilder oFrom = StringBuilders.concat(vPrefix," ( ");
            int vFromCounter = bSQLArgs.size();
            for (int i = 0; i < vFrom.length; ++i) {
                if (vFrom[i] == null) continue;
                oFrom.append("eBLPolyLineImportedFrom").append(" = ? ").append(" OR ");
                bSQLArgs.add(StringUtils.parseToNotNullable(vFrom[i].ordinal()));
            }
            if (bSQLArgs.size() > vFromCounter) {
                oSQLBuilder.append(oFrom.substring(0, oFrom.length() - 3)).append(" ) ");
            }
        }
        // Paging applies only to GET, so a count covers every matching row, and 0 or fewer rows
        // per page returns everything.
        if( pQueryKind == QueryKind.GET ) {
            if (pBLPolyLinesGetDBAction.getRowsPerPage() > 0) {
                oSQLBuilder.append("LIMIT ").append(pBLPolyLinesGetDBAction.getRowsPerPage())
                        .append(" OFFSET ").append(pBLPolyLinesGetDBAction.getOffset()).append(" ");
            }
        }
        return _oSQLiteDBController.executeQuery(oSQLBuilder, bSQLArgs);
    }
}
