/*
 * Builds and runs SQLite queries over the points table of one book, which is handed to the
 * bookized base controller. buildSearchQuery turns a search action into one parameterised SELECT,
 * of either rows or COUNT(*). It collects the bound values in a list in the same order as the ?
 * placeholders. count and search both call it, then read and close the cursor it returns. search
 * can also fetch each point's tracker through a single-point controller, and deleteUsingBLayerID
 * removes every point of one layer in one statement.
 */
package it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Layers.Points;

import androidx.annotation.Nullable;

import it.quatalia.gsark.DataTypes.SmartCursor;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.Points.BLPointGetDBAction;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.Points.BLPointsDeleteUsingBLayerIDDBAction;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.Points.BLPointsSearchDBAction;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.ABookizedDBController;
import it.quatalia.tpad.Modules.Root.Defines.Books.Layers.Points.DBLPoint;
import it.quatalia.tpad.Modules.Root.Enums.Databases.Queries.EDBQueryType;
import it.quatalia.tpad.Modules.Root.Enums.EImportedFrom;
import it.quatalia.tpad.Modules.Root.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointTpgModel;

import java.util.ArrayList;

import unnamed.CursorUtils;
import unnamed.HtmlMessageBuilder;
import unnamed.SqlArgsBuilder;
import unnamed.SqlConditionBuilder;
import unnamed.StringBuilders;

public class BLPointsDBController extends ABookizedDBController
{
    public BLPointsDBController( BookModel oBook  )
    {
        super ( oBook );
    }

    /** Deletes the points of a layer.
     */
    public boolean deleteUsingBLayerID( BLPointsDeleteUsingBLayerIDDBAction oAction )
    {
        // An action the base controller refuses gives false without touching the database. Layer
        // IDs below 1 are also rejected, so a zero or unset ID deletes nothing.
        if ( !canExecuteAction( oAction ) )
            return false;
        if ( oAction.getBLayerID() < 1 )
            return false;
        return _oSQLiteDBController.executeNoQuery(
                "DELETE FROM tblBLPoints WHERE iBLPointBLayerID = ?",
            new Object[]{ oAction.getBLayerID() }
        );
    }

    /**
     * Returns null when the action is refused, otherwise the cursor from executeQuery. Filters are
     * appended in a fixed order: layer, import sources, text, tracking, type, relative position,
     * then paging. sLogicalOp holds the word that must precede the next filter: WHERE until one is
     * written, AND after. The argument list must grow in exactly the order the ? marks are
     * appended, because binding is positional. GET selects every column; any other query type
     * selects COUNT(*) and never gets a LIMIT.
     */
    public final SmartCursor buildSearchQuery(
            BLPointsSearchDBAction oAction,
            EDBQueryType eQueryType
    )
    {
        if ( !canExecuteAction( oAction ) )
            return null;
        StringBuilder oQueryBuilder = HtmlMessageBuilder.create( "SELECT " );
        // The list returned here collects every bound value that the later filters add.
        final ArrayList<String> aArgs = SqlArgsBuilder.buildArgs(
                oQueryBuilder,
                ( eQueryType == EDBQueryType.GET )? "*" : "COUNT(*)",
                " FROM tblBLPoints "
        );
        String sLogicalOp = "WHERE"; // this is the first filter
        // A layer ID of 0 or less means no layer filter, so the search spans all layers of the
        // book.
        if ( oAction.getBLayerID() > 0 )
        {
            oQueryBuilder
                .append( "WHERE " )
                .append ( "iBLPointBLayerID" ).append ( " = ? " );
            aArgs.add ( StringUtils.parseToNotNullable ( oAction.getBLayerID() ) );
            sLogicalOp = "AND";
        }
        // import from ...
        final EImportedFrom[] aImportedFrom = oAction.getImportedFrom ();
        // A null array skips this filter, and null entries inside it are ignored. Each source adds
        // one equality test followed by OR. Example: two sources give "( eBLPointImportedFrom = ?
        // OR eBLPointImportedFrom = ?  ) ", bound to their two ordinals.
        if ( null != aImportedFrom )
        {
            StringBuilder oIFBuilder = StringBuilders.concat ( sLogicalOp, " ( " );
            int iOldSize = aArgs.size ();
            for ( int i = 0; i < aImportedFrom.length; ++i )
            {
                if ( null == aImportedFrom[ i ] )
                    continue;
                oIFBuilder
                    .append ( "eBLPointImportedFrom" ).append ( " = ? " )
                    .append ( " OR " );
                aArgs.add ( StringUtils.parseToNotNullable ( aImportedFrom[ i ].ordinal() ) );
            }
            // Comparing with iOldSize shows whether any source was added. If every entry was null,
            // nothing is written and sLogicalOp keeps its previous word for the next filter.
            if ( iOldSize < aArgs.size () )
            {
                sLogicalOp = "AND";
                oQueryBuilder.append(
                        oIFBuilder.substring(
                        0,
                        oIFBuilder.length() - 3 ) // 3 is the size of the trailing "OR " string
                ).append ( " ) " );
            }
        }
        // Empty or whitespace-only text adds no text filter. Otherwise each token becomes one
        // condition inside a single parenthesised group, so a point must satisfy every token.
        if ( !StringUtils.isNullOrEmptyOrWhiteSpace ( oAction.getText () ) )
        {
            // The text is trimmed first, so leading whitespace yields no empty token. Uppercasing
            // also reaches the LIKE patterns; SQLite's LIKE ignores case for ASCII letters, so they
            // still match.
            String[] aSearchTokens =
                    oAction.getText ()
                    .trim()
                    .toUpperCase()
                    .split( "\\s+" );
            if ( null != aSearchTokens && aSearchTokens.length > 0 )
            {
                oQueryBuilder.append ( sLogicalOp ).append ( " ( " );
                String sTokenOp = "", sStatusOp;
                boolean bFixStatus, bFloatStatus, bSingleStatus, bNotAvailableStatus, bMatched;
                for ( String sCurrentToken : aSearchTokens )
                {
                    if( StringUtils.isNullOrEmpty( sCurrentToken ) )
                        continue;
                    // The first token is preceded by an empty operator; every later one is
                    // preceded by AND, which is set at the end of the loop body.
                    oQueryBuilder
                        .append ( sTokenOp )
                        .append( " " );
                    // a token may be the beginning of a fix quality name
                    bFixStatus = (
                        ( sCurrentToken.contains("F") && sCurrentToken.length() < 2 ) ||
                        ( sCurrentToken.contains("FI") && sCurrentToken.length() < 3 ) ||
                        ( sCurrentToken.contains("FIX") && sCurrentToken.length() < 4 )
                    );
                    // In each of these prefix tests the token must contain a k-letter string and
                    // be shorter than k+1 letters, which holds only when the token equals that
                    // string. So F, FI and FIX mark fix status, F through FLOAT mark float, S
                    // through SINGLE mark single, and N or NA mark not available. The lone letter
                    // F sets both the fix and float flags.
                    bFloatStatus = (
                        ( sCurrentToken.contains("F") && sCurrentToken.length() < 2 ) ||
                        ( sCurrentToken.contains("FL") && sCurrentToken.length() < 3 ) ||
                        ( sCurrentToken.contains("FLO") && sCurrentToken.length() < 4 ) ||
                        ( sCurrentToken.contains("FLOA") && sCurrentToken.length() < 5 ) ||
                        ( sCurrentToken.contains("FLOAT") && sCurrentToken.length() < 6 )
                    );
                    bSingleStatus = (
                        ( sCurrentToken.contains("S") && sCurrentToken.length() < 2 ) ||
                        ( sCurrentToken.contains("SI") && sCurrentToken.length() < 3 ) ||
                        ( sCurrentToken.contains("SIN") && sCurrentToken.length() < 4 ) ||
                        ( sCurrentToken.contains("SING") && sCurrentToken.length() < 5 ) ||
                        ( sCurrentToken.contains("SINGL") && sCurrentToken.length() < 6 ) ||
                        ( sCurrentToken.contains("SINGLE") && sCurrentToken.length() < 7 )
                    );
                    bNotAvailableStatus = (
                        ( sCurrentToken.contains("N") && sCurrentToken.length() < 2 ) ||
                        ( sCurrentToken.contains("NA") && sCurrentToken.length() < 3 )
                    );
                    // once set, the token is not searched any further
                    bMatched = false;
                    sStatusOp = "";
                    // Status branches are tried in the order fix, float, single, not available,
                    // and each is joined to the previous one by OR. A branch stops further
                    // matching when the token is the full word, or when there is more than one
                    // token. A shorter prefix searched alone keeps going and also reaches the text
                    // search.
                    if ( bFixStatus )
                    {
                        oQueryBuilder.append ( " iBLPointFixQuality = ? " );
                        aArgs.add ( PointTpgModel.EFixQualityLevel.RTK.ordinal() + "" );
                        sStatusOp = "OR";
                        // Example: the single token F is not 3 letters long, so it yields the RTK
                        // test OR the FLOAT_RTK test OR the LIKE group. The same F among two
                        // tokens yields only the RTK test.
                        bMatched = ( sCurrentToken.length () == 3 || aSearchTokens.length > 1 );
                    }
                    if ( !bMatched && bFloatStatus )
                    {
                        oQueryBuilder
                                .append ( sStatusOp )
                                .append ( " iBLPointFixQuality = ? " );
                        aArgs.add ( PointTpgModel.EFixQualityLevel.FLOAT_RTK.ordinal() + "" );
                        sStatusOp = "OR";
                        bMatched = ( sCurrentToken.length () == 5 || aSearchTokens.length > 1 );
                    }
                    if ( !bMatched && bSingleStatus )
                    {
                        // A single status stands for three fix quality levels. They are grouped in
                        // parentheses so that their inner ORs stay inside this token's condition.
                        oQueryBuilder
                            .append ( sStatusOp )
                            .append ( " ( iBLPointFixQuality = ? OR iBLPointFixQuality = ? OR iBLPointFixQuality = ? ) " );
                        aArgs.add ( PointTpgModel.EFixQualityLevel.DGPS.ordinal() + "" );
                        aArgs.add ( PointTpgModel.EFixQualityLevel.GPS.ordinal() + "" );
                        aArgs.add ( PointTpgModel.EFixQualityLevel.PPS.ordinal() + "" );
                        sStatusOp = "OR";
                        bMatched = ( sCurrentToken.length() == 6 || aSearchTokens.length > 1 );
                    }
                    if ( !bMatched && bNotAvailableStatus )
                    {
                        oQueryBuilder
                                .append ( sStatusOp )
                                .append ( " iBLPointFixQuality = ? " );
                        aArgs.add ( PointTpgModel.EFixQualityLevel.UNKNOWN.ordinal() + "" );
                        sStatusOp = "OR";
                        bMatched = ( sCurrentToken.length() == 2 || aSearchTokens.length > 1 );
                    }
                    // A token that matched no status, or only a prefix searched alone, is looked
                    // for as a substring of the name, description or code. Each of the three
                    // placeholders gets the same pattern; for example, the token POLE binds %POLE%
                    // three times.
                    if ( !bMatched )
                    {
                        oQueryBuilder
                            .append ( sStatusOp )
                            .append ( " ( sBLPointName LIKE ? OR sBLPointDescription LIKE ? OR sBLPointCode LIKE ? ) " );
                        aArgs.add ( "%" + sCurrentToken + "%" );
                        aArgs.add ( "%" + sCurrentToken + "%" );
                        aArgs.add ( "%" + sCurrentToken + "%" );
                    }
                    sTokenOp = "AND";
                }
                // Closes the token group opened before the loop.
                oQueryBuilder.append ( ") " );
                sLogicalOp = "AND";
            }
        }
        // A null flag means no tracking filter. True keeps points whose tracker ID is above 0 and
        // false keeps those whose tracker ID equals 0, both compared with the bound string 0.
        if ( null != oAction.getIsTracked () )
        {
            oQueryBuilder
                .append ( sLogicalOp )
                .append ( " " )
                .append ( "iBLPointTrackerID" ).append ( " " )
                .append ( oAction.getIsTracked () ? ">" : "=" )
                .append( " ? " );
            aArgs.add ( "0" );
            sLogicalOp = "AND";
        }
        // The UNKNOWN type means any type; any other type is matched by its ordinal.
        if ( oAction.getType () != PointTpgModel.EType.UNKNOWN )
        {
            oQueryBuilder
                .append ( sLogicalOp )
                .append ( " " )
                .append ( "eBLPointType" ).append ( " = ? " );
            aArgs.add ( StringUtils.parseToNotNullable( oAction.getType ().ordinal () ) );
            sLogicalOp = "AND";
        }
        // A null flag skips this filter. The fix quality is tested against the literal list
        // (0,6,7,8). Latitude then gets the bounds 0, -90 and 90, and longitude gets 0, -180 and
        // 180, paired with the nullity, nearest and farest operators in that order. When relative,
        // all tests are joined by AND, so latitude 45 passes as 45 <> 0, 45 >= -90 and 45 <= 90.
        // Otherwise the operators are flipped and joined by OR.
        if ( null != oAction.getIsRelative () )
        {
            String sNearestOp;
            String sFarestOp;
            String sNullityStatusOp;
            String sTmpOp;
            String sJoinOp;
            if ( oAction.getIsRelative() )
            {
                sNearestOp = ">=";
                sFarestOp = "<=";
                sNullityStatusOp = "<>";
                sTmpOp = "NOT IN";
                sJoinOp = "AND";
            }
            else
            {
                sNearestOp = "<=";
                sFarestOp = ">=";
                sNullityStatusOp = "=";
                sTmpOp = "IN";
                sJoinOp = "OR";
            }
            // the conditions are grouped, so that the OR ones stay within this filter
            oQueryBuilder
                .append( sLogicalOp )
                .append( " ( iBLPointFixQuality " );
            SqlConditionBuilder.appendCondition(
                oQueryBuilder,
                sTmpOp, " (0,6,7,8) ", sJoinOp,
                    " dBLPointLatitude "
            );
            SqlConditionBuilder.appendCondition(
                oQueryBuilder,
                sNullityStatusOp, " ? ", sJoinOp,
                    " dBLPointLatitude "
            );
            SqlConditionBuilder.appendCondition(
                oQueryBuilder,
                sNearestOp, " ? ", sJoinOp,
                    " dBLPointLatitude "
            );
            SqlConditionBuilder.appendCondition(
                oQueryBuilder,
                sFarestOp, " ? ", sJoinOp,
                    " dBLPointLongitude "
            );
            SqlConditionBuilder.appendCondition(
                oQueryBuilder,
                sNullityStatusOp, " ? ", sJoinOp,
                    " dBLPointLongitude "
            );
            SqlConditionBuilder.appendCondition(
                oQueryBuilder,
                sNearestOp, " ? ", sJoinOp,
                    " dBLPointLongitude "
            );
            oQueryBuilder.append(
                    sFarestOp
            ).append ( " ? ) " );
            aArgs.add ( StringUtils.parseToNotNullable ( 0d ) );
            aArgs.add ( StringUtils.parseToNotNullable ( -90d ) );
            aArgs.add ( StringUtils.parseToNotNullable ( 90d ) );
            aArgs.add ( StringUtils.parseToNotNullable ( 0d ) );
            aArgs.add ( StringUtils.parseToNotNullable ( -180d ) );
            aArgs.add ( StringUtils.parseToNotNullable ( 180d ) );
        }
        // Paging applies only to row queries with a positive page size, and 0 rows per page
        // returns every match. The size and offset are written into the SQL text rather than
        // bound.
        if ( eQueryType == EDBQueryType.GET
                && oAction.getRowsPerPage() > 0 )
        {
            oQueryBuilder
                .append( "LIMIT " )
                .append ( oAction.getRowsPerPage () )
                .append ( " OFFSET " )
                .append ( oAction.getOffset () )
                .append ( " " );
        }
        return _oSQLiteDBController.executeQuery( oQueryBuilder, aArgs );
    }

    /** Counts all the points.
     */
    @Nullable
    public Integer count()
    {
        // Builds a fresh action with 0 rows per page and page 1 and relies on the action's
        // defaults for every other filter.
        BLPointsSearchDBAction oAction = new BLPointsSearchDBAction();
        oAction.setRowsPerPage(0);
        oAction.setPageNumber(1);
        return count(oAction);
    }

    /** Counts the points matching the action.
     */
    @Nullable
    public Integer count(BLPointsSearchDBAction oAction)
    {
        // Returns null when the action is refused, the query gives no cursor or the cursor has no
        // row. Otherwise it returns the first column of the first row, which is the COUNT(*)
        // value. Any cursor obtained is closed on both paths.
        if ( !canExecuteAction( oAction ) )
            return null;
        SmartCursor oCursor = buildSearchQuery(
                oAction,
                EDBQueryType.COUNT
        );
        if ( null != oCursor && oCursor.moveToNext() )
        {
            Integer iCount = CursorUtils.getInteger( 0, oCursor );
            oCursor.close();
            return iCount;
        }
        if ( null != oCursor )
            oCursor.close();
        return null;
    }

    /** Searches for all the points.
     */
    @Nullable
    public BLPointModel[] search()
    {
        // Uses the same default action as count(); 0 rows per page means no LIMIT, so every point
        // matching the defaults is loaded.
        BLPointsSearchDBAction oAction = new BLPointsSearchDBAction();
        oAction.setRowsPerPage(0);
        oAction.setPageNumber(1);
        return search( oAction );
    }

    /**
     * Returns null when the action is refused or the query gives no cursor. Otherwise it returns
     * an array, possibly empty, of the points whose rows loaded; rows that loadFrom rejects are
     * dropped.
     */
    @Nullable
    public BLPointModel[] search(BLPointsSearchDBAction oAction)
    {
        if ( !canExecuteAction( oAction ) )
            return null;
        SmartCursor oCursor = buildSearchQuery(
                oAction,
                EDBQueryType.GET
        );
        if ( null == oCursor )
            return null;
        ArrayList<BLPointModel> aPoints = new ArrayList<>();
        BLPointDBController oTrackerDBController = null;
        BLPointModel oModel;
        // Only the TRACKER include fetches trackers. Each point with a tracker ID above 0 then
        // costs one extra get on the single-point controller, and that result, possibly null, is
        // set as its tracker.
        if ( oAction.getInclude() == DBLPoint.Database.EInclude.TRACKER )
            oTrackerDBController = getDBController( BLPointDBController.class );
        while ( oCursor.moveToNext() )
        {
            oModel = new BLPointModel();
            if (!oModel.loadFrom( oCursor ))
                continue;
            if ( null != oTrackerDBController &&
                    oModel.getTrackerID() > 0 )
            {
                BLPointGetDBAction oTrackerAction = new BLPointGetDBAction();
                oTrackerAction.setID( oModel.getTrackerID () );
                oModel.setTracker ( oTrackerDBController.get ( oTrackerAction ) );
            }
            aPoints.add( oModel );
        }
        oCursor.close();
        return aPoints.toArray ( new BLPointModel[0] );
    }
}
