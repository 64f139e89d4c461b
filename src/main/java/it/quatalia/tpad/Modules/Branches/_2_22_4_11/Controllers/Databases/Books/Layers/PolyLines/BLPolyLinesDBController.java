/*
 * Reads poly-lines of a book's layers from the DBLPolyLine table, either as rows or as a count.
 * query builds one SELECT from a BLPolyLinesGetDBAction, filtering by layer ID and import sources
 * and adding LIMIT/OFFSET for GET. count and get run it, turn the cursor into an Integer or an
 * array of BLPolyLineModel, and close it. get can also attach each poly-line's vertices through
 * BLPLVertexsDBController.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.Layers.PolyLines;

import androidx.annotation.Nullable;

import it.quatalia.gsark.DataTypes.SmartCursor;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.PolyLines.BLPolyLinesGetDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.PolyLines.Vertexs.BLPLVertexsGetDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.ABookizedDBController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.Layers.PolyLines.Vertexs.BLPLVertexsDBController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Defines.Books.Layers.PolyLines.DBLPolyLine;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Enums.EImportedFrom;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.PolyLines.BLPolyLineModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.PolyLines.Vertexs.BLPLVertexModel;

import java.util.ArrayList;

import unnamed.CursorUtils;

public class BLPolyLinesDBController extends ABookizedDBController {

    //region Enums

    public enum QueryType {
        /**
         * UNKNOWN is refused by query, which returns null for it.
         */
        UNKNOWN,
        GET,
        COUNT;

        public static QueryType[] all() {
            // Builds a new array on each call.
            QueryType[] aoAllStatuses = new QueryType[]{
                    UNKNOWN,
                    GET,
                    COUNT,
            };

            return aoAllStatuses;
        }
    }

    //endregion

    //region Query Methods

    public final SmartCursor query(BLPolyLinesGetDBAction oAction, QueryType oQueryType) {
        if(!canExecuteAction(oAction)) {
            return null;
        }

        if(oQueryType == QueryType.UNKNOWN) {
            return null;
        }

        StringBuilder sbQuery = new StringBuilder();

        //region SELECT <...> FROM <table>
        sbQuery.append("SELECT ");
        // GET reads all columns; COUNT returns one row holding the total.
        sbQuery.append(((oQueryType == QueryType.GET) ? ("*") : ("COUNT(*)")));
        sbQuery.append(" FROM ");

        ArrayList<String> saArguments = new ArrayList<>();

        sbQuery.append(DBLPolyLine.Database.TABLE).append(" ");
        //endregion

        String csClausePrefixed = "WHERE";

        //region BLayerID
        if(oAction.getBLayerID() > 0) {
            // A layer ID of zero or less applies no layer filter; when it is set, csClausePrefixed
            // becomes AND so the import-source group joins it.
            sbQuery.append("WHERE iBLPolyLineBLayerID = ? ");
            csClausePrefixed = "AND";
            saArguments.add(StringUtils.parseToNotNullable(oAction.getBLayerID()));
        }
        //endregion

        //region ImportedFrom
        EImportedFrom[] eImportedFrom = oAction.getImportedFrom();
        // Import sources are gathered in their own builder and appended only if at least one
        // non-null entry was bound. A null array or one holding only nulls adds no filter.
        // Example: one source yields ( eBLPolyLineImportedFrom = ? ) after the trailing OR is cut.
        StringBuilder sbImportedFroms = new StringBuilder();
        if(eImportedFrom != null) {
            sbImportedFroms.append(csClausePrefixed + " ( ");

            int iImportedFromsBuilded = saArguments.size();
            for (int i = 0; i < eImportedFrom.length; i++) {
                if (eImportedFrom[i] != null) {
                    sbImportedFroms.append("eBLPolyLineImportedFrom = ?  OR ");
                    saArguments.add(StringUtils.parseToNotNullable(eImportedFrom[i].ordinal()));
                }
            }
            if(saArguments.size() > iImportedFromsBuilded) {
                // drop the trailing "OR "
                String csImportedFromsString = sbImportedFroms.substring(0, sbImportedFroms.length() - 3);
                sbQuery.append(csImportedFromsString).append(" ) ");
            }
        }
        //endregion

        //region Set the range
        if((oQueryType == QueryType.GET) && (oAction.getRowsPerPage() > 0)) {
            // A rows-per-page of zero or less reads every row; both numbers are written into the
            // SQL text, not the arguments, and COUNT never gets a limit.
            sbQuery.append("LIMIT ").append(oAction.getRowsPerPage()).append(" OFFSET ").append(oAction.getOffset()).append(" ");
        }
        //endregion

        return _oSQLiteDBController.executeQuery(sbQuery, saArguments);
    }

    //endregion

    public BLPolyLinesDBController(BookModel oBook) {
        super(oBook);
    }

    public Integer count() {
        // Paging is off, so every row matching the action's default filters is counted.
        BLPolyLinesGetDBAction oAction = new BLPolyLinesGetDBAction();
        oAction.setRowsPerPage(0);
        oAction.setPageNumber(1);

        return count(oAction);
    }

    @Nullable
    public BLPolyLineModel[] get() {
        // Same paging setup as count(), so no LIMIT is added.
        BLPolyLinesGetDBAction oAction = new BLPolyLinesGetDBAction();
        oAction.setRowsPerPage(0);
        oAction.setPageNumber(1);

        return get(oAction);
    }

    public Integer count(BLPolyLinesGetDBAction oAction) {
        if(!canExecuteAction(oAction)) {
            return null;
        }

        // Returns null for a rejected action, a failed query or a cursor without a row.
        SmartCursor oSmartCursor = query(oAction, QueryType.COUNT);

        if(oSmartCursor == null) {
            return null;
        }

        try {
            if(oSmartCursor.moveToNext()) {
                return CursorUtils.getInteger(0, oSmartCursor);
            }
        }
        finally {
            // Runs even when the try returns, so the cursor is closed on every path once it
            // exists.
            oSmartCursor.close();
        }

        return null;
    }

    @Nullable
    public BLPolyLineModel[] get(BLPolyLinesGetDBAction oAction) {
        if(!canExecuteAction(oAction)) {
            return null;
        }

        SmartCursor oSmartCursor = query(oAction, QueryType.GET);

        if(oSmartCursor == null) {
            return null;
        }

        ArrayList<BLPolyLineModel> aoBLPolyLineList = new ArrayList<>();

        BLPLVertexsDBController oBLPLVertexsDBController = null;
        // The vertex controller is fetched once, only for the BLPL_VERTEX include; its being
        // non-null switches on vertex loading below.
        if(oAction.getInclude() == BLPolyLinesGetDBAction.EInclude.BLPL_VERTEX) {
            oBLPLVertexsDBController = getDBController(BLPLVertexsDBController.class);
        }

        while(oSmartCursor.moveToNext()) {
            BLPolyLineModel oBLPolyLine = new BLPolyLineModel();

            // Rows that fail to load into a model are dropped, so the array can be shorter than
            // the cursor.
            if(!oBLPolyLine.loadFrom(oSmartCursor)) {
                continue;
            }
            else {
                if (oBLPLVertexsDBController != null) {
                    // Each poly-line costs one extra vertex query by its ID, unpaged because rows
                    // per page is zero.
                    BLPLVertexsGetDBAction oBLPLVertexsGetAction = new BLPLVertexsGetDBAction();
                    oBLPLVertexsGetAction.setBLPolyLineID(oBLPolyLine.getID());
                    oBLPLVertexsGetAction.setPageNumber(1);
                    oBLPLVertexsGetAction.setRowsPerPage(0);

                    BLPLVertexModel[] aoBLPLVertexs = oBLPLVertexsDBController.get(oBLPLVertexsGetAction);
                    if (aoBLPLVertexs != null) {
                        for (BLPLVertexModel oBLPLVertex : aoBLPLVertexs) {
                            // Vertices that are null or have an ID below 1 are left out of the
                            // model.
                            if (oBLPLVertex != null && oBLPLVertex.getID() >= 1) {
                                oBLPolyLine.addVertex(oBLPLVertex);
                            }
                        }
                    }
                    else {
                        // A null vertex result drops the whole poly-line from the output, not just
                        // its vertices.
                        continue;
                    }
                }
            }


            aoBLPolyLineList.add(oBLPolyLine);
        }
        oSmartCursor.close();

        // No match gives an empty array; null is kept for a rejected action or a failed query.
        return aoBLPolyLineList.toArray(new BLPolyLineModel[0]);
    }

}
