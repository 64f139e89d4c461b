/*
 * Reads and deletes the points of a book's layers in tblBLPoints. query builds one SELECT from a
 * BLPointsGetDBAction. It adds WHERE or AND clauses for layer, import source, search text,
 * tracking, type and coordinate validity, and fills a parameter list in the same order as the
 * placeholders. count and get run it as a COUNT(*) or a SELECT * query, turn the cursor into an
 * Integer or an array of BLPointModel, and close the cursor themselves; get can also attach each
 * point's tracker through BLPointDBController. The parameterless count and get pass a fresh action
 * with paging turned off.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.Layers.Points;

import androidx.annotation.Nullable;

import it.quatalia.gsark.DataTypes.SmartCursor;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.Points.BLPointGetDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.Points.BLPointsDeleteUsingBLayerIDDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.Points.BLPointsGetDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.ABookizedDBController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Defines.Books.Layers.Points.DBLPoint;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Enums.Databases.Queries.EDBQueryType;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Enums.EImportedFrom;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointTpgModel;

import java.util.ArrayList;

import unnamed.CursorUtils;

public class BLPointsDBController extends ABookizedDBController {

    /**
     * Constructor
     *
     * @param oBook -  the book
     */
    public BLPointsDBController(BookModel oBook) {
        super(oBook);
    }

    //region Private Methods
    public final SmartCursor query(BLPointsGetDBAction oAction, EDBQueryType eQueryType) {
        // Every entry point checks the action through canExecuteAction first; a rejected action
        // yields a null cursor here, so callers must handle null.
        if (!canExecuteAction(oAction)) {
            return null;
        }
        StringBuilder sbQuery = new StringBuilder();

        ArrayList<String> saArguments = new ArrayList<>();

        // Only GET reads the columns; any other query type, COUNT included, asks for the single
        // total row.
        String csFields = (eQueryType == EDBQueryType.GET) ? "*" : "COUNT(*)";

        sbQuery.append("SELECT " + csFields + " FROM tblBLPoints ");


        // layer-id parameter
        String csClausePrefixed         = "WHERE";
        // csClausePrefixed starts as WHERE and becomes AND once any clause has been written, so
        // each later filter can be added or skipped on its own. A layer ID of zero or less means
        // no layer filter.
        if(oAction.getBLayerID() > 0 ) {
            sbQuery.append("WHERE iBLPointBLayerID = ? ");
            csClausePrefixed = "AND";
            saArguments.add(StringUtils.parseToNotNullable(oAction.getBLayerID()));
        }

        EImportedFrom[] eImportedFrom = oAction.getImportedFrom();
        // Import-source tests go into a separate builder first. Null entries are skipped, and the
        // group is appended only if the argument count grew during the loop, so a null array or
        // one holding only nulls adds no filter. Example: two sources give ( eBLPointImportedFrom
        // = ? OR eBLPointImportedFrom = ? ).
        StringBuilder sbImportedFroms = new StringBuilder();
        if(eImportedFrom != null) {
            sbImportedFroms.append(csClausePrefixed + " ( ");

            int iImportedFromsBuilded = saArguments.size();
            for (int i = 0; i < eImportedFrom.length; i++) {
                if (eImportedFrom[i] != null) {
                    sbImportedFroms.append("eBLPointImportedFrom = ?  OR ");
                    saArguments.add(StringUtils.parseToNotNullable(eImportedFrom[i].ordinal()));
                }
            }
            if(saArguments.size() > iImportedFromsBuilded) {
                csClausePrefixed = "AND";
                // drop the trailing "OR "
                String csImportedFromsString = sbImportedFroms.substring(0, sbImportedFroms.length() - 3);
                sbQuery.append(csImportedFromsString + " ) ");
            }
        }

        if(!StringUtils.isNullOrEmptyOrWhiteSpace(oAction.getSearchText())) {
            // Tokens are upper-cased so the keyword prefixes below compare against capitals. The
            // text is trimmed first, so a leading blank yields no empty token.
            String[] sfTokens = oAction.getSearchText().trim().toUpperCase().split("\\s+");
            if(sfTokens != null && sfTokens.length > 0) {
                // Tokens are joined with AND, so a row must satisfy every token; csTokenPrefixed
                // is empty for the first token only.
                String csTokenPrefixed = "";
                sbQuery.append(csClausePrefixed + " ( ");
                for (String sfToken : sfTokens) {
                    if(!StringUtils.isNullOrEmpty(sfToken)) {
                        sbQuery.append(csTokenPrefixed + " ");

                        // Each flag is true only when the whole token is a prefix of the keyword,
                        // because contains plus the length limit leaves room for no other
                        // characters. This gives F, FI or FIX for the first flag, F through FLOAT
                        // for the float flag, S through SINGLE for the single flag and N or NA for
                        // the last. A lone F sets both the first two flags.
                        boolean bALessIsSearched = (sfToken.contains("F") && sfToken.length() < 2) ||
                                                (sfToken.contains("FI") && sfToken.length() < 3) ||
                                                (sfToken.contains("FIX") && sfToken.length() < 4);

                        boolean bAFloatIsSearched = (sfToken.contains("F") && sfToken.length() < 2) ||
                                                (sfToken.contains("FL") && sfToken.length() < 3) ||
                                                (sfToken.contains("FLO") && sfToken.length() < 4) ||
                                                (sfToken.contains("FLOA") && sfToken.length() < 5) ||
                                                (sfToken.contains("FLOAT") && sfToken.length() < 6);

                        boolean bASingleIsSearched = (sfToken.contains("S") && sfToken.length() < 2) ||
                                                (sfToken.contains("SI") && sfToken.length() < 3) ||
                                                (sfToken.contains("SIN") && sfToken.length() < 4) ||
                                                (sfToken.contains("SING") && sfToken.length() < 5) ||
                                                (sfToken.contains("SINGL") && sfToken.length() < 6) ||
                                                (sfToken.contains("SINGLE") && sfToken.length() < 7);

                        boolean bANAIsSearched = (sfToken.contains("N") && sfToken.length() < 2) ||
                                                (sfToken.contains("NA") && sfToken.length() < 3);

                        String csClausePrefixedORs = "";
                        // bExplicitCheckIsEnough stops the later alternatives for this token once
                        // a full keyword is typed or the search has more than one token; otherwise
                        // the token also falls through to the text match. Example: the single
                        // token FL binds FLOAT_RTK and %FL% into ( iBLPointFixQuality = ? OR (
                        // sBLPointName LIKE ? OR ... ) ), while FLOAT gives only the fix-quality
                        // test.
                        boolean bExplicitCheckIsEnough = false;
                        if(bALessIsSearched) {
                            sbQuery.append(" iBLPointFixQuality = ? ");
                            saArguments.add("" + PointTpgModel.EFixQualityLevel.RTK.ordinal());
                            csClausePrefixedORs = "OR";

                            // In a multi-token search a lone F stops here, so it tests only RTK
                            // and never reaches the float or text checks.
                            if(((sfToken.length() == 3) || (sfTokens.length > 1))) {
                                bExplicitCheckIsEnough = true;
                            }
                        }

                        if(bExplicitCheckIsEnough == false && bAFloatIsSearched) {
                            sbQuery.append(csClausePrefixedORs + " iBLPointFixQuality = ? ");
                            saArguments.add("" + PointTpgModel.EFixQualityLevel.FLOAT_RTK.ordinal());
                            csClausePrefixedORs = "OR";

                            if(((sfToken.length() == 5) || (sfTokens.length > 1))) {
                                bExplicitCheckIsEnough = true;
                            }
                        }

                        if(bExplicitCheckIsEnough == false && bASingleIsSearched) {
                            // SINGLE stands for three fix qualities, kept in their own parentheses
                            // so the inner ORs cannot leak into the surrounding AND chain; three
                            // arguments are bound in the order DGPS, GPS, PPS.
                            sbQuery.append(csClausePrefixedORs + " ( " +
                                    "iBLPointFixQuality = ? " +
                                    "OR " +
                                    "iBLPointFixQuality = ? " +
                                    "OR " +
                                    "iBLPointFixQuality = ? " +
                                    ") ");

                            saArguments.add("" + PointTpgModel.EFixQualityLevel.DGPS.ordinal());
                            saArguments.add("" + PointTpgModel.EFixQualityLevel.GPS.ordinal());
                            saArguments.add("" + PointTpgModel.EFixQualityLevel.PPS.ordinal());
                            csClausePrefixedORs = "OR";

                            if(((sfToken.length() == 6) || (sfTokens.length > 1))) {
                                bExplicitCheckIsEnough = true;
                            }
                        }

                        if(bExplicitCheckIsEnough == false && bANAIsSearched) {
                            sbQuery.append(csClausePrefixedORs + " iBLPointFixQuality = ? ");
                            saArguments.add("" + PointTpgModel.EFixQualityLevel.UNKNOWN.ordinal());
                            csClausePrefixedORs = "OR";

                            if(((sfToken.length() == 2) || (sfTokens.length > 1))) {
                                bExplicitCheckIsEnough = true;
                            }
                        }

                        // When no keyword settled the token, the upper-cased token is matched
                        // anywhere in the name, description or code; it is bound three times, once
                        // per placeholder.
                        if(bExplicitCheckIsEnough == false) {
                            sbQuery.append(csClausePrefixedORs + " ( " +
                                    "sBLPointName LIKE ? " +
                                    "OR " +
                                    "sBLPointDescription LIKE ? " +
                                    "OR " +
                                    "sBLPointCode LIKE ? " +
                                    ") ");

                            saArguments.add("%" + sfToken + "%");
                            saArguments.add("%" + sfToken + "%");
                            saArguments.add("%" + sfToken + "%");
                        }

                        csTokenPrefixed = "AND";
                    }
                }
                // Closes the group opened before the token loop, after which any later filter
                // joins with AND.
                sbQuery.append(") ");
                csClausePrefixed = "AND";
            }
        }

        // tracker-id parameter
        Boolean oTrackerExists = oAction.getIsTracked();
        // true keeps points whose tracker ID is above zero, false those equal to zero; null
        // applies no tracking filter. The zero is bound as an argument rather than written into
        // the text.
        if(oTrackerExists != null) {
            sbQuery.append(csClausePrefixed + " iBLPointTrackerID " + ((oTrackerExists) ? (">") : ("=")) + " ? ");
            csClausePrefixed = "AND";
            saArguments.add("0");
        }

        // types parameter
        if(oAction.getType() != PointTpgModel.EType.UNKNOWN) {
            // A type of UNKNOWN means any type; any other type is matched by its ordinal.
            sbQuery.append(csClausePrefixed + " eBLPointType = ? ");
            csClausePrefixed = "AND";
            saArguments.add(StringUtils.parseToNotNullable(oAction.getType().ordinal()));
        }

        // bounds parameter

        Boolean oAreRelative = oAction.getIsRelative();

        // true joins every test with AND and flips each comparison: fix quality NOT IN (0,6,7,8),
        // latitude not 0 and within -90..90, longitude not 0 and within -180..180. false uses IN,
        // =, <= -90 and >= 90 (±180 for longitude) and joins with OR, inside parentheses so the
        // earlier filters still apply. The six values below bind in the order of the six
        // placeholders.
        if(oAreRelative != null) {
            String csLogicalOP = ((oAreRelative == false) ? ("OR") : ("AND"));
            String csComparationOP = ((oAreRelative == false) ? ("=") : ("<>"));

            String csWhLongCmpOP = ((oAreRelative == false) ? (">=") : ("<="));
            String csWhLatCmpOP = ((oAreRelative == false) ? (">=") : ("<="));
            String csNLongCmpOP = ((oAreRelative == false) ? ("<=") : (">="));
            String csNLatCmpOP = ((oAreRelative == false) ? ("<=") : (">="));

            // The whole bounds test is wrapped in one pair of parentheses, closed after the last
            // longitude comparison, so its ORs stay local. The fix-quality list is literal SQL and
            // takes no argument.
            sbQuery.append(csClausePrefixed + " ( iBLPointFixQuality ");
            sbQuery.append(((oAreRelative == true) ? ("NOT IN") : ("IN")) + " (0,6,7,8) " + csLogicalOP + " ");

            sbQuery.append("dBLPointLatitude "  + csComparationOP + " ? " + csLogicalOP + " ");
            sbQuery.append("dBLPointLatitude "  + csNLatCmpOP     + " ? " + csLogicalOP + " ");
            sbQuery.append("dBLPointLatitude "  + csWhLatCmpOP    + " ? " + csLogicalOP + " ");

            sbQuery.append("dBLPointLongitude " + csComparationOP + " ? " + csLogicalOP + " ");
            sbQuery.append("dBLPointLongitude " + csNLongCmpOP    + " ? " + csLogicalOP + " ");
            sbQuery.append("dBLPointLongitude " + csWhLongCmpOP   + " ? ) ");

            saArguments.add(StringUtils.parseToNotNullable(0.0d));
            saArguments.add(StringUtils.parseToNotNullable(-90.0d));
            saArguments.add(StringUtils.parseToNotNullable(90.0d));

            saArguments.add(StringUtils.parseToNotNullable(0.0d));
            saArguments.add(StringUtils.parseToNotNullable(-180.0d));
            saArguments.add(StringUtils.parseToNotNullable(180.0d));
        }



        // set limit parameter if avaiable
        if(eQueryType == EDBQueryType.GET && oAction.getRowsPerPage() > 0) {
            // Zero or fewer rows per page reads every row; a count always reads the one total
            // row. Both values are written into the SQL text rather than bound.
            sbQuery.append("LIMIT " + oAction.getRowsPerPage() + " OFFSET " + oAction.getOffset() + " ");
        }

        // saArguments must hold one entry per placeholder in the order the clauses were appended:
        // layer, import sources, search tokens, tracker, type, bounds. LIMIT and OFFSET need none.
        return _oSQLiteDBController.executeQuery(sbQuery, saArguments);
    }
    //endregion

    /**
     * Method to count all points inside the database
     * @return - if ok: number of points, otherwise null
     */
    @Nullable
    public Integer count() {
        // A rows-per-page of zero adds no LIMIT, and a COUNT query never gets one anyway; all
        // other filters stay at the action's defaults.
        BLPointsGetDBAction oAction = new BLPointsGetDBAction();
        oAction.setRowsPerPage(0);
        oAction.setPageNumber(1);

        return count(oAction);
    }

    /**
     * Method to delete point(s) using BLayerID
     * @param oAction - action to execute
     * @return - true : everything is executed, false otherwise.
     */
    public boolean deleteUsingBLayerID(BLPointsDeleteUsingBLayerIDDBAction oAction) {

        if(!canExecuteAction(oAction)) {
            return false;
        }

        // A layer ID below 1 is refused without touching the database; otherwise the method
        // returns whatever executeNoQuery reports.
        if(oAction.getBLayerID() < 1) {
            return false;
        }

        return _oSQLiteDBController.executeNoQuery("DELETE FROM tblBLPoints WHERE iBLPointBLayerID = ?", new Object[]{oAction.getBLayerID()});
    }

    /**
     * Method to get book-layers points
     * @return - layer-points found
     */
    @Nullable
    public BLPointModel[] get() {
        BLPointsGetDBAction oAction = new BLPointsGetDBAction();
        // A rows-per-page of zero leaves out the LIMIT, so every row matching the action's default
        // filters is read.
        oAction.setRowsPerPage(0);
        oAction.setPageNumber(1);

        return get(oAction);
    }

    /**
     * Method to count points using action parameters
     * @param oAction - parameters for query
     * @return  - if ok: number of points, otherwise null
     */
    @Nullable
    public Integer count(BLPointsGetDBAction oAction) {
        if(!canExecuteAction(oAction)) {
            return null;
        }

        // Returns null when the action is rejected, the query fails or the cursor yields no row;
        // once a cursor exists it is closed whether or not a row was read.
        SmartCursor oSmartCursor = query(oAction, EDBQueryType.COUNT);

        Integer iCount = null;
        if(oSmartCursor != null && oSmartCursor.moveToNext()) {
            iCount = CursorUtils.getInteger(0, oSmartCursor);
        }
        if(oSmartCursor != null) {
            oSmartCursor.close();
        }

        return iCount;
    }

    /**
     * Method to get book-layers points
     * @param oAction - parameters for query
     * @return - points found
     */
    @Nullable
    public BLPointModel[] get(BLPointsGetDBAction oAction) {

        if(!canExecuteAction(oAction)) {
            return null;
        }

        SmartCursor oSmartCursor = query(oAction, EDBQueryType.GET);

        if(oSmartCursor == null) {
            return null;
        }


        ArrayList<BLPointModel> aoBLPoints = new ArrayList<>();


        BLPointDBController oBLPointDBController = null;
        // The tracker controller is looked up once, before the loop and only for the TRACKER
        // include; whether it is non-null is what switches on tracker loading for each row.
        if(oAction.getInclude() == DBLPoint.Database.EInclude.TRACKER) {
            oBLPointDBController = getDBController(BLPointDBController.class);
        }

        while(oSmartCursor.moveToNext()) {
            BLPointModel oBLPoint = new BLPointModel();

            // Rows that fail to load into a model are dropped, so the array can be shorter than
            // the cursor.
            if(!oBLPoint.loadFrom(oSmartCursor)) {
                continue;
            } else if(oBLPointDBController != null) {
                // Each point with a tracker ID above zero costs one extra lookup by that ID;
                // setTracker receives whatever get returns, null included.
                if(oBLPoint.getTrackerID() > 0) {
                    BLPointGetDBAction oBLPointGetAction = new BLPointGetDBAction();
                    oBLPointGetAction.setID(oBLPoint.getTrackerID());

                    BLPointModel oTrackerPoint = oBLPointDBController.get(oBLPointGetAction);
                    oBLPoint.setTracker(oTrackerPoint);
                }
            }

            aoBLPoints.add(oBLPoint);
        }
        oSmartCursor.close();

        // No match gives an empty array; null is kept for a rejected action or a failed query.
        return aoBLPoints.toArray(new BLPointModel[0]);
    }
}
