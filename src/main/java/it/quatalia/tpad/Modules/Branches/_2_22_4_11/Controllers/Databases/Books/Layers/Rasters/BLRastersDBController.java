/*
 * Lists or counts the rasters in the book, optionally for a single layer. get and count both build
 * their SQL through queryRasters. That method picks SELECT * or SELECT COUNT(*) by QueryType, adds
 * a layer filter when the layer ID is positive, and adds paging only for GET. get turns each row
 * into a BLRasterModel, while count reads the first column of the single result row. Both methods
 * close the cursor they receive.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.Layers.Rasters;

import androidx.annotation.Nullable;

import it.quatalia.gsark.DataTypes.SmartCursor;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.Rasters.BLRastersGetDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.ABookizedDBController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.Rasters.BLRasterModel;

import java.util.ArrayList;

import unnamed.CursorUtils;

public class BLRastersDBController extends ABookizedDBController {

    public BLRastersDBController(BookModel oBook) {
        super(oBook);
    }

    public @Nullable BLRasterModel[] get(BLRastersGetDBAction oAction) {
        if (!canExecuteAction(oAction)) return null;

        SmartCursor oCursor = queryRasters(oAction, QueryType.GET);
        if (oCursor == null) return null;

        ArrayList<BLRasterModel> lstOutput = new ArrayList<>();

        while (oCursor.moveToNext()) {
            BLRasterModel oRaster = new BLRasterModel();

            if (!oRaster.loadFrom(oCursor)) continue;

            lstOutput.add(oRaster);
        }
        oCursor.close();

        return lstOutput.toArray(new BLRasterModel[0]);
    }

    /**
     * Builds a default action with rowsPerPage 0 and page 1. The layer ID keeps the action's
     * initial value, and queryRasters filters by layer only when that value is positive.
     */
    public Integer count() {
        BLRastersGetDBAction oAction = new BLRastersGetDBAction();
        oAction.setRowsPerPage(0);
        oAction.setPageNumber(1);

        return count(oAction);
    }

    public Integer count(BLRastersGetDBAction oAction) {
        if (!canExecuteAction(oAction)) return null;

        SmartCursor oCursor = queryRasters(oAction, QueryType.COUNT);

        if (oCursor == null) return null;

        // The finally block closes the cursor on every return path, including the null returned
        // when no row comes back.
        try {
            if (!oCursor.moveToNext()) return null;

            // Column 0 holds the COUNT(*) value.
            return CursorUtils.getIntValue(0, oCursor);
        } finally {
            oCursor.close();
        }
    }

    public final SmartCursor queryRasters(BLRastersGetDBAction oAction, QueryType eType) {
        // UNKNOWN is refused, so the SELECT clause can only be "*" or "COUNT(*)".
        if (!canExecuteAction(oAction) || eType == QueryType.UNKNOWN) return null;

        StringBuilder sbQuery = new StringBuilder();

        //FROM
        sbQuery.append("SELECT " + (eType == QueryType.GET ? "*" : "COUNT(*)") + " FROM tblBLRasters ");

        //ARGS
        ArrayList<String> lstArgs = new ArrayList<>();

        //WHERE
        if (oAction.getBLayerID() > 0) {
            // A layer ID of 0 or less leaves out the WHERE clause, so rasters from every layer in
            // the table are included.
            sbQuery.append("WHERE iBLRasterBLayerID = ? ");

            lstArgs.add(StringUtils.parseToNotNullable(oAction.getBLayerID()));
        }

        //LIMIT
        if (eType == QueryType.GET && oAction.getRowsPerPage() > 0) {
            sbQuery.append("LIMIT " + oAction.getRowsPerPage() + " OFFSET " + oAction.getOffset() + " ");
        }

        return _oSQLiteDBController.executeQuery(sbQuery, lstArgs);
    }

    public enum QueryType {
        UNKNOWN,
        GET,
        COUNT;

        /**
         * Returns a new array on each call, listing the three constants in declaration order.
         */
        public static QueryType[] all() {
            return new QueryType[] {
                    UNKNOWN,
                    GET,
                    COUNT
            };
        }
    }
}
