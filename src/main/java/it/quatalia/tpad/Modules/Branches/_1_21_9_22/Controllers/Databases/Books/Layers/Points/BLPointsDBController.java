/*
 * Reads, counts and deletes rows of the tblBLPoints table, where each row is one point of a layer.
 * The public get and count methods both call query, which turns one BLPointsGetDBAction into a
 * parameterised SELECT and returns an open cursor. get turns each cursor row into a BLPointModel
 * and can attach each point's tracker point, while count reads the single value a COUNT(*)
 * produces. Every public method first passes its action to canExecuteAction and stops early when
 * that refuses it.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.Layers.Points;

import android.database.Cursor;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.Points.BLPointGetDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.Points.BLPointsDeleteUsingBLayerIDDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.Points.BLPointsGetDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.ADBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Defines.Books.Layers.Points.DBLPoint;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Enums.EImportedFrom;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Topographics.APointTpgModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.SQLiteDatabaseModule.SQLiteDBController;

import java.util.ArrayList;

import unnamed.HtmlMessageBuilder;
import unnamed.SqlArgsBuilder;
import unnamed.StringBuilders;

public class BLPointsDBController extends ADBController {

    public BLPointsDBController(SQLiteDBController pSQLiteDBController) {
        super(pSQLiteDBController);
    }

    // Kind of statement built by query()
    public enum QueryKind {
        UNKNOWN, GET, COUNT;
        /**
         * Builds a new array on each call, so a caller that changes the returned array cannot
         * affect other callers; the kinds appear in declaration order.
         */
        static public BLPointsDBController.QueryKind[] all() {
            return new BLPointsDBController.QueryKind[]{UNKNOWN, GET, COUNT};
        }
    }

    /**
     * Counts using a new action whose only settings made here turn paging off (0 rows per page,
     * page 1), so the result covers every row the action's defaults allow.
     */
    @Nullable
    public Integer count() {
        BLPointsGetDBAction bPointsGetDBAction = new BLPointsGetDBAction();
        bPointsGetDBAction.setRowsPerPage(0);
        bPointsGetDBAction.setPageNumber(1);
        return count(bPointsGetDBAction);
    }

    /**
     * Returns the integer in the first column of the first row of the COUNT query, or null when
     * the action is refused, no cursor comes back or the cursor has no row; the cursor is closed
     * on both paths and any close error is ignored.
     */
    @Nullable
    public Integer count(BLPointsGetDBAction pBLPointsGetDBAction) {
        if( !canExecuteAction( pBLPointsGetDBAction ) )
            return null;
        Cursor oCursor = query(pBLPointsGetDBAction, BLPointsDBController.QueryKind.COUNT);
        if (oCursor != null) {
            if( oCursor.moveToNext() ) {
                Integer vCounter = oCursor.getInt(0);
                try {
                    oCursor.close();
                } catch (Exception e) {}
                return vCounter;
            }
            try {
                oCursor.close();
            } catch (Exception e) {}
        }
        return null;
    }

    /**
     * Uses the same unpaged default action as count(), so every matching point comes back in one
     * array.
     */
    @Nullable
    public BLPointModel[] get() {
        BLPointsGetDBAction bPointsGetDBAction = new BLPointsGetDBAction();
        bPointsGetDBAction.setRowsPerPage(0);
        bPointsGetDBAction.setPageNumber(1);
        return get(bPointsGetDBAction);
    }

    /**
     * Returns null only when the action is refused or the query gives no cursor; with no matching
     * rows it returns an empty array, and rows that loadFrom rejects are skipped without notice.
     */
    @Nullable
    public BLPointModel[] get(BLPointsGetDBAction pBLPointsGetDBAction) {
        if( !canExecuteAction( pBLPointsGetDBAction ) )
            return null;
        Cursor oCursor = query(pBLPointsGetDBAction, BLPointsDBController.QueryKind.GET);
        if (oCursor == null) {
            return null;
        }
        ArrayList<BLPointModel> bPoints = new ArrayList<>();
        BLPointDBController oBLPointDBController = null;
        // A single BLPointDBController is made only for the TRACKER include and then shared by
        // every row, so other include values never look up trackers.
        if (pBLPointsGetDBAction.getInclude() == DBLPoint.Database.EInclude.TRACKER) {
            oBLPointDBController = new BLPointDBController(_oSQLiteDBController);
        }
        while (oCursor.moveToNext()) {
            BLPointModel bPoint = new BLPointModel();
            if (!bPoint.loadFrom(oCursor)) {
                continue;
            }

            // A tracker ID of 0 or less means the point has no tracker; each tracked point costs
            // one extra lookup while the outer cursor is still open, and whatever that lookup
            // returns is stored on the point.
            if (oBLPointDBController != null && bPoint.getTrackerID() > 0) {
                BLPointGetDBAction oBLPointGetDBAction = new BLPointGetDBAction();
                oBLPointGetDBAction.setID( bPoint.getTrackerID() );
                bPoint.setTracker( oBLPointDBController.get(oBLPointGetDBAction) );
            }

            bPoints.add(bPoint);
        }
        try {
            oCursor.close();
        } catch (Exception e) {}
        return bPoints.toArray(new BLPointModel[0]);
    }

    /**
     * Builds SELECT * for GET or SELECT COUNT(*) for COUNT, adding one optional clause per filter,
     * and every ? must line up with an argument added to bSQLArgs in the same order, so clauses
     * and their arguments must move together. The caller owns the returned cursor and must close
     * it, as count and get do.
     */
    public final Cursor query(BLPointsGetDBAction pBLPointsGetDBAction , BLPointsDBController.QueryKind pQueryKind) {
        if( !canExecuteAction( pBLPointsGetDBAction ) )
            return null;
        if (pQueryKind == BLPointsDBController.QueryKind.UNKNOWN) {
            return null;
        }

        StringBuilder oSQLBuilder = HtmlMessageBuilder.start("SELECT ");
        ArrayList<String> bSQLArgs = SqlArgsBuilder.build(oSQLBuilder,
                pQueryKind == BLPointsDBController.QueryKind.GET ? "*" : "COUNT(*)", " FROM tblBLPoints ");

        // vPrefix starts as WHERE and becomes AND after the first clause written, which lets each
        // filter be added or left out independently.
        String vPrefix = "WHERE";
        if (pBLPointsGetDBAction.getBLayerID() > 0) {
            oSQLBuilder.append(vPrefix).append(" iBLPointBLayerID = ? ");
            bSQLArgs.add(StringUtils.parseToNotNullable(pBLPointsGetDBAction.getBLayerID()));
            vPrefix = "AND";
        }

        // Null entries add neither a condition nor an argument, and the group is written only if
        // at least one argument was added; for {A, null, B} the result is ( eBLPointImportedFrom =
        // ? OR eBLPointImportedFrom = ? ) with the ordinals of A and B. Cutting the last three
        // characters drops the trailing OR.
        EImportedFrom[] vFrom = pBLPointsGetDBAction.getImportedFrom();
        if (vFrom != null) {
            StringBuilder oFrom = StringBuilders.concat(vPrefix," ( ");
            int vFromCounter = bSQLArgs.size();
            for (int i = 0; i < vFrom.length; ++i) {
                if (vFrom[i] == null) continue;
                oFrom.append("eBLPointImportedFrom").append(" = ? ").append(" OR ");
                bSQLArgs.add(StringUtils.parseToNotNullable(vFrom[i].ordinal()));
            }
            if (bSQLArgs.size() > vFromCounter) {
                oSQLBuilder.append(oFrom.substring(0, oFrom.length() - 3)).append(" ) ");
                vPrefix = "AND";
            }
        }
        if (!StringUtils.isNullOrEmptyOrWhiteSpace(pBLPointsGetDBAction.getSearchText())) {
            // Terms are split on runs of whitespace after trimming and upper-casing, and each term
            // becomes its own bracketed condition joined to the previous one with AND through
            // vTermPrefix.
            String[] vSearchText = pBLPointsGetDBAction.getSearchText().trim().toUpperCase().split("\\s+");
            if (vSearchText != null && vSearchText.length > 0) {
                oSQLBuilder.append(vPrefix).append(" ( ");
                String vTermPrefix = "";
                for (String vSearchRTKText : vSearchText) {
                    if (StringUtils.isNullOrEmpty(vSearchRTKText)) continue;
                    oSQLBuilder.append(vTermPrefix).append(" ");
                    // a partial word of "FIX", "FLOAT", "SINGLE" or "NA" also filters on the fix quality
                    boolean vSearchableExact = false;
                    // Each test holds only when the term is exactly a leading part of the word,
                    // because containing a prefix while being no longer than it means being equal
                    // to it: F, FI and FIX qualify, FIT does not. A single F sets both the FIX and
                    // the FLOAT flag.
                    if (vSearchRTKText.contains("F") && vSearchRTKText.length() < 2 || vSearchRTKText.contains("FI") && vSearchRTKText.length() < 3 || vSearchRTKText.contains("FIX") && vSearchRTKText.length() < 4) {
                        vSearchableExact = true;
                    }
                    boolean vSearchFloatExact = false;
                    if (vSearchRTKText.contains("F") && vSearchRTKText.length() < 2 || vSearchRTKText.contains("FL") && vSearchRTKText.length() < 3 || vSearchRTKText.contains("FLO") && vSearchRTKText.length() < 4 || vSearchRTKText.contains("FLOA") && vSearchRTKText.length() < 5 || vSearchRTKText.contains("FLOAT") && vSearchRTKText.length() < 6) {
                        vSearchFloatExact = true;
                    }
                    boolean vSearchSingleExact = false;
                    if (vSearchRTKText.contains("S") && vSearchRTKText.length() < 2 || vSearchRTKText.contains("SI") && vSearchRTKText.length() < 3 || vSearchRTKText.contains("SIN") && vSearchRTKText.length() < 4 || vSearchRTKText.contains("SING") && vSearchRTKText.length() < 5 || vSearchRTKText.contains("SINGL") && vSearchRTKText.length() < 6 || vSearchRTKText.contains("SINGLE") && vSearchRTKText.length() < 7) {
                        vSearchSingleExact = true;
                    }
                    boolean vSearchUnknowExact = false;
                    if (vSearchRTKText.contains("N") && vSearchRTKText.length() < 2 || vSearchRTKText.contains("NA") && vSearchRTKText.length() < 3) {
                        vSearchUnknowExact = true;
                    }
                    // true when the term is fully handled by a fix quality filter
                    boolean vMatched = false;
                    // vOrPrefix joins the fix quality alternatives written for this term, and
                    // vLikePrefix is what goes before the text search fallback.
                    String vOrPrefix = "";
                    String vLikePrefix = "OR";
                    if (vSearchableExact) {
                        oSQLBuilder.append(" iBLPointFixQuality = ? ");
                        bSQLArgs.add("" + APointTpgModel.EFixQualityLevel.RTK.ordinal());
                        // A full word, or any term in a query of two or more terms, ends the term
                        // here. So FIX alone gives only the RTK filter, while F alone gives RTK OR
                        // FLOAT_RTK OR the LIKE search, because neither branch matches it fully.
                        vMatched = vSearchRTKText.length() == 3 || vSearchText.length > 1;
                        vOrPrefix = "OR";
                    }
                    if (!vMatched && vSearchFloatExact) {
                        oSQLBuilder.append(vOrPrefix).append(" iBLPointFixQuality = ? ");
                        bSQLArgs.add("" + APointTpgModel.EFixQualityLevel.FLOAT_RTK.ordinal());
                        vMatched = vSearchRTKText.length() == 5 || vSearchText.length > 1;
                        vOrPrefix = "OR";
                    }
                    if (!vMatched && vSearchSingleExact) {
                        // SINGLE covers three levels at once: DGPS, GPS and PPS.
                        oSQLBuilder.append(vOrPrefix).append(" ( iBLPointFixQuality = ? OR iBLPointFixQuality = ? OR iBLPointFixQuality = ? ) ");
                        bSQLArgs.add("" + APointTpgModel.EFixQualityLevel.DGPS.ordinal());
                        bSQLArgs.add("" + APointTpgModel.EFixQualityLevel.GPS.ordinal());
                        bSQLArgs.add("" + APointTpgModel.EFixQualityLevel.PPS.ordinal());
                        vMatched = vSearchRTKText.length() == 6 || vSearchText.length > 1;
                        vOrPrefix = "OR";
                    }
                    if (!vMatched && vSearchUnknowExact) {
                        oSQLBuilder.append(vOrPrefix).append(" iBLPointFixQuality = ? ");
                        bSQLArgs.add("" + APointTpgModel.EFixQualityLevel.UNKNOWN.ordinal());
                        vMatched = vSearchRTKText.length() == 2 || vSearchText.length > 1;
                    } else {
                        vLikePrefix = vOrPrefix;
                    }
                    if (!vMatched) {
                        // The same %term% pattern is bound three times, once each for name,
                        // description and code.
                        oSQLBuilder.append(vLikePrefix).append(" ( sBLPointName LIKE ? OR sBLPointDescription LIKE ? OR sBLPointCode LIKE ? ) ");
                        bSQLArgs.add("%" + vSearchRTKText + "%");
                        bSQLArgs.add("%" + vSearchRTKText + "%");
                        bSQLArgs.add("%" + vSearchRTKText + "%");
                    }
                    vTermPrefix = "AND";
                }
                oSQLBuilder.append(") ");
                vPrefix = "AND";
            }
        }
        // Null leaves tracking unfiltered; true keeps rows whose tracker ID is above 0, false
        // keeps rows whose tracker ID equals 0, both compared against the bound argument 0.
        if (pBLPointsGetDBAction.getIsTracked() != null) {
            oSQLBuilder.append(vPrefix).append(" iBLPointTrackerID ").append(pBLPointsGetDBAction.getIsTracked() ? ">" : "=").append(" ? ");
            bSQLArgs.add(0 + "");
            vPrefix = "AND";
        }
        // A type of UNKNOWN means no type filter.
        if (pBLPointsGetDBAction.getType() != APointTpgModel.EType.UNKNOWN) {
            oSQLBuilder.append(vPrefix).append(" eBLPointType = ? ");
            bSQLArgs.add(StringUtils.parseToNotNullable(pBLPointsGetDBAction.getType().ordinal()));
        }
        // Paging applies only to GET, so a count always covers every matching row. Rows per page
        // of 0 or less returns every row.
        if (pQueryKind == BLPointsDBController.QueryKind.GET && pBLPointsGetDBAction.getRowsPerPage() > 0) {
            oSQLBuilder.append("LIMIT ").append(pBLPointsGetDBAction.getRowsPerPage()).append(" OFFSET ").append(pBLPointsGetDBAction.getOffset()).append(" ");
        }
        return _oSQLiteDBController.executeQuery(oSQLBuilder, bSQLArgs);
    }

    /**
     * Removes every point of one layer in one statement; it returns false for a refused action or
     * a layer ID below 1, and otherwise returns the result of executeNoQuery.
     */
    public boolean deleteUsingBLayerID(BLPointsDeleteUsingBLayerIDDBAction pBLPointsDeleteUsingBLayerIDDBAction) {
        if( !canExecuteAction( pBLPointsDeleteUsingBLayerIDDBAction ) )
            return false;
        if( pBLPointsDeleteUsingBLayerIDDBAction.getBLayerID() < 1 ) return false;
        return _oSQLiteDBController.executeNoQuery("DELETE FROM tblBLPoints WHERE iBLPointBLayerID = ?",
                new Object[] { pBLPointsDeleteUsingBLayerIDDBAction.getBLayerID() } );
    }

}
