/*
 * Reads polylines of one book. buildQuery turns a get action into one parameterised SELECT of rows
 * or of COUNT(*), with an optional layer filter, an optional import-source filter and paging for
 * row queries. count reads the single number of a COUNT query, and get loads each row into a
 * model, optionally filling it with its vertexs through the vertexs controller. The no-argument
 * variants build a default action with 0 rows per page and page 1.
 */
package it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Layers.PolyLines;

import androidx.annotation.Nullable;

import it.quatalia.gsark.DataTypes.SmartCursor;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.PolyLines.BLPolyLinesGetDBAction;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.PolyLines.Vertexs.BLPLVertexsGetDBAction;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.ABookizedDBController;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Layers.PolyLines.Vertexs.BLPLVertexsDBController;
import it.quatalia.tpad.Modules.Root.Defines.Books.Layers.PolyLines.DBLPolyLine;
import it.quatalia.tpad.Modules.Root.Enums.EImportedFrom;
import it.quatalia.tpad.Modules.Root.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.PolyLines.BLPolyLineModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.PolyLines.Vertexs.BLPLVertexModel;

import java.util.ArrayList;

import unnamed.CursorUtils;
import unnamed.HtmlMessageBuilder;
import unnamed.SqlArgsBuilder;
import unnamed.StringBuilders;

public class BLPolyLinesDBController extends ABookizedDBController
{
    /**
     * Chooses what buildQuery selects; UNKNOWN makes it return null.
     */
    public enum QueryType
    {
        UNKNOWN,
        GET,
        COUNT;

        /**
         * Returns a new array of the three values on each call, in declaration order.
         */
        public static QueryType[] getAll ()
        {
            return new QueryType[]{
                    UNKNOWN,
                    GET,
                    COUNT
            };
        }
    }

    public BLPolyLinesDBController( BookModel oBook  )
    {
        super ( oBook );
    }

    public final SmartCursor buildQuery(
        BLPolyLinesGetDBAction oAction,
        QueryType eQueryType
    )
    {
        // Returns null for a refused action or the UNKNOWN type, otherwise the cursor from
        // executeQuery.
        if ( !canExecuteAction( oAction ) )
            return null;
        if ( eQueryType == QueryType.UNKNOWN )
            return null;
        StringBuilder oQueryBuilder = HtmlMessageBuilder.create( "SELECT " );
        oQueryBuilder.append( // the type of the result
            eQueryType == QueryType.GET ? "*" : "COUNT(*)"
        ).append( " FROM " );
        // The returned list collects the bound values, and each later ? must add its value here in
        // the same order.
        final ArrayList<String> aArgs = SqlArgsBuilder.buildArgs(
            oQueryBuilder, DBLPolyLine.Database.TABLE, " "
        );
        String sLogicalOp = "WHERE"; // this is the first filter
        // A layer ID of 0 or less leaves the layer unfiltered. Otherwise WHERE opens the filter
        // list and later filters are joined with AND.
        if ( oAction.getBLayerID() > 0 )
        {
            oQueryBuilder
                .append( "WHERE " )
                .append ( "iBLPolyLineBLayerID" ).append ( " = ? " );
            aArgs.add ( StringUtils.parseToNotNullable ( oAction.getBLayerID() ) );
            sLogicalOp = "AND";
        }
        // import from ...
        final EImportedFrom[] aImportedFrom = oAction.getImportedFrom ();
        // A null array, or one whose entries are all null, adds nothing. Each source adds an
        // equality test followed by OR, and the trailing "OR " is cut before the group is closed.
        // Example: layer 3 with one source gives "WHERE iBLPolyLineBLayerID = ? AND (
        // eBLPolyLineImportedFrom = ?  ) ", bound to 3 and the source's ordinal.
        if ( null != aImportedFrom )
        {
            StringBuilder oIFBuilder = StringBuilders.concat ( sLogicalOp, " ( " );
            int iOldSize = aArgs.size ();
            for ( int i = 0; i < aImportedFrom.length; ++i )
            {
                if ( null == aImportedFrom[ i ] )
                    continue;
                oIFBuilder
                    .append ( "eBLPolyLineImportedFrom" ).append ( " = ? " )
                    .append ( " OR " );
                aArgs.add ( StringUtils.parseToNotNullable ( aImportedFrom[ i ].ordinal() ) );
            }
            if ( iOldSize < aArgs.size () )
            {
                oQueryBuilder.append(
                    oIFBuilder.substring(
                        0,
                        oIFBuilder.length() - 3 ) // 3 is the size of the trailing "OR " string
                ).append ( " ) " );
            }
        }
        // LIMIT and OFFSET are added only for row queries with a positive page size, and they are
        // written into the SQL text rather than bound.
        if ( eQueryType == QueryType.GET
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

    /** Counts all the polylines.
     */
    public Integer count()
    {
        BLPolyLinesGetDBAction oAction = new BLPolyLinesGetDBAction();
        oAction.setRowsPerPage(0);
        oAction.setPageNumber(1);
        return count(oAction);
    }

    /** Gets all the polylines.
     */
    @Nullable
    public BLPolyLineModel[] get()
    {
        BLPolyLinesGetDBAction oAction = new BLPolyLinesGetDBAction();
        oAction.setRowsPerPage(0);
        oAction.setPageNumber(1);
        return get( oAction );
    }

    /** Counts the polylines matching the action.
     */
    public Integer count(BLPolyLinesGetDBAction oAction)
    {
        // Returns null when the action is refused, the query gives no cursor or the cursor has no
        // row. Otherwise it returns the first column of the first row, and any cursor obtained is
        // closed.
        if ( !canExecuteAction( oAction ) )
            return null;
        SmartCursor oCursor = buildQuery(
                oAction,
                QueryType.COUNT
        );
        if ( null == oCursor )
            return null;
        Integer iCount = oCursor.moveToNext() ? CursorUtils.getInteger( 0, oCursor ) : null;
        oCursor.close();
        return iCount;
    }

    /**
     * Returns null when the action is refused or the query gives no cursor. Otherwise it returns
     * an array, empty if nothing loaded; rows rejected by loadFrom are skipped.
     */
    @Nullable
    public BLPolyLineModel[] get(BLPolyLinesGetDBAction oAction)
    {
        if ( !canExecuteAction( oAction ) )
            return null;
        SmartCursor oCursor = buildQuery(
            oAction,
            QueryType.GET
        );
        if ( null == oCursor )
            return null;
        ArrayList<BLPolyLineModel> aPolyLines = new ArrayList<>();
        BLPLVertexsDBController oBLPLVertexsDBController = null;
        BLPolyLineModel oModel;
        // Only the BLPL_VERTEX include loads vertexs. It costs one extra query per polyline,
        // asking for all of that polyline's vertexs with page 1 and 0 rows per page.
        if ( oAction.getInclude() == BLPolyLinesGetDBAction.EInclude.BLPL_VERTEX )
            oBLPLVertexsDBController = getDBController( BLPLVertexsDBController.class );
        while ( oCursor.moveToNext() )
        {
            oModel = new BLPolyLineModel();
            if (!oModel.loadFrom( oCursor ))
                continue;
            if ( null != oBLPLVertexsDBController )
            {
                BLPLVertexModel[] aVertexs = oBLPLVertexsDBController.get(
                    new BLPLVertexsGetDBAction()
                        .setBLPolyLineID( oModel.getID() )
                        .setPageNumber( 1 )
                        .setRowsPerPage( 0 )
                );
                // When the vertex query returns null, the polyline itself is left out of the
                // result rather than returned without vertexs. Vertexs that are null or have an ID
                // below 1 are skipped.
                if ( null == aVertexs )
                    continue;
                for ( BLPLVertexModel oVertex : aVertexs )
                {
                    if ( null == oVertex || oVertex.getID() < 1 )
                        continue;
                    oModel.addVertex( oVertex );
                }
            }
            aPolyLines.add( oModel );
        }
        oCursor.close();
        return aPolyLines.toArray ( new BLPolyLineModel[0] );
    }
}
