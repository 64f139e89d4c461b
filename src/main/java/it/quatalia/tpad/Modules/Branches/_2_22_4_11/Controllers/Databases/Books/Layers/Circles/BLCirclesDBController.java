/*
 * Reads and counts rows of tblBLCircles and deletes every circle of one layer. Both get and count
 * build their SQL through selectCircles, which turns the action's layer ID, origin list and paging
 * into a parameterised SELECT. get turns each cursor row into a BLCircleModel, and count reads the
 * single COUNT(*) value. The no-argument get and count use a fresh action with paging turned off.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.Layers.Circles;

import androidx.annotation.Nullable;

import it.quatalia.gsark.DataTypes.SmartCursor;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.Circles.BLCirclesDeleteUsingBLayerIDDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.Circles.BLCirclesGetDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.ABookizedDBController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Enums.EImportedFrom;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.Circles.BLCircleModel;

import java.util.ArrayList;
import java.util.List;

import unnamed.CursorUtils;
import unnamed.SqlArgsBuilder;
import unnamed.StringBuilders;

public class BLCirclesDBController extends ABookizedDBController {
    /**
     * Chooses what selectCircles selects. GET gives every column, COUNT gives COUNT(*), and
     * UNKNOWN makes selectCircles return null.
     */
    public enum BLCircleQueryType
    {
        UNKNOWN,
        GET,
        COUNT;

        public static BLCircleQueryType[] allTypes()
        {
            // Builds a new array on each call, so a caller may change the result without affecting
            // later calls.
            return new BLCircleQueryType[]{UNKNOWN, GET, COUNT};
        }
    }



    /**
     * Costruttore
     */
    public BLCirclesDBController(BookModel oBookModel)
    {
        super( oBookModel );
    }

    @Nullable
    public BLCircleModel[] get( BLCirclesGetDBAction oAction )
    {
        if ( !canExecuteAction( oAction ) )
            return null;
        SmartCursor oCursor = selectCircles( oAction, BLCircleQueryType.GET );
        if ( oCursor == null )
            return null;
        final List<BLCircleModel> oRetvalArray = new ArrayList<>();
        // A row whose loadFrom returns false is skipped without notice, so the array can be
        // shorter than the number of rows. No matching rows gives an empty array, not null.
        for( ; oCursor.moveToNext(); )
        {
            final BLCircleModel oBLCircle = new BLCircleModel();
            if ( !oBLCircle.loadFrom( oCursor ) ) continue;
            oRetvalArray.add( oBLCircle );
        }
        oCursor.close();
        return oRetvalArray.toArray( new BLCircleModel[]{} );
    }

    /**
     * Conteggio degli elementi secondo i criteri dell'azione
     */
    public Integer count( BLCirclesGetDBAction oAction )
    {
        if ( !canExecuteAction( oAction ) )
            return null;
        SmartCursor oCursor = selectCircles( oAction, BLCircleQueryType.COUNT );
        if ( oCursor == null )
            return null;
        // Column 0 holds the COUNT(*) result. A cursor with no row gives null rather than 0.
        Integer iRetval = oCursor.moveToNext() ? CursorUtils.getInteger( 0, oCursor ) : null;
        oCursor.close();
        return iRetval;
    }



    /**
     * Modalità count/get
     */
    public final SmartCursor selectCircles( BLCirclesGetDBAction oAction, BLCircleQueryType oQueryType )
    {
        // Returns null when the action is refused or the type is UNKNOWN. get and count pass that
        // null on as their own failure result.
        if ( !canExecuteAction( oAction ) || oQueryType == BLCircleQueryType.UNKNOWN )
            return null;
        StringBuilder oQuery = new StringBuilder("SELECT ");
        // GET builds "SELECT * FROM tblBLCircles " and COUNT builds "SELECT COUNT(*) FROM
        // tblBLCircles ". The returned list collects the bound values in placeholder order.
        List<Object> oQueryArgs = SqlArgsBuilder.appendAndCreateArgs( oQuery, oQueryType == BLCircleQueryType.GET ? "*" : "COUNT(*)", " FROM tblBLCircles " );
        // Holds the keyword for the next condition. It stays WHERE until the layer filter is
        // added, then becomes AND.
        String sANDWhere = "WHERE";
        // blayerID:
        if ( oAction.getBLayerID() > 0 )
        {
            oQuery.append("WHERE iBLCircleBLayerID = ? ");
            oQueryArgs.add( StringUtils.parseToNotNullable( Integer.valueOf( oAction.getBLayerID() ) ) );
            sANDWhere = "AND";
        }
        // Imported from:
        EImportedFrom[] oImportedFrom = oAction.getImportedFrom();
        // Example: layer 5 with origins [A, null, B] gives "WHERE iBLCircleBLayerID = ? AND (
        // eBLCircleImportedFrom = ?  OR eBLCircleImportedFrom = ?   ) ", with three bound values.
        // Null entries add neither a condition nor a value.
        if(  oImportedFrom != null  ){
            StringBuilder notEverestTabName = StringBuilders.concat( sANDWhere, " ( " );
            int iStartSize =  oQueryArgs.size();
            for( int i = 0; i < oImportedFrom.length; i++ )
            {
                if( oImportedFrom[i] == null )
                    continue;
                notEverestTabName.append( "eBLCircleImportedFrom = ?  OR " );
                oQueryArgs.add( StringUtils.parseToNotNullable( Integer.valueOf( oImportedFrom[i].ordinal() ) ) );
            }
            // An empty array, or one with only nulls, adds no values. The half-built fragment is
            // then dropped and no origin filter applies.
            if( oQueryArgs.size() > iStartSize )
            {
                // toglie l'ultimo "OR "
                oQuery.append( notEverestTabName.substring(0, notEverestTabName.length() - 3) );
                oQuery.append(" ) ");
            }
        }
        // Limiti solo in lettura:
        if( oQueryType == BLCircleQueryType.GET && oAction.getRowsPerPage() > 0 )
        {
            oQuery.append("LIMIT ");
            oQuery.append( oAction.getRowsPerPage()  );
            oQuery.append( " OFFSET " );
            oQuery.append( oAction.getOffset() );
            oQuery.append(" ");
        }
        return _oSQLiteDBController.executeQuery( oQuery.toString(), oQueryArgs);
    }


    /**
     * senza criteri
     */
    public Integer count() {
        BLCirclesGetDBAction oAction = new BLCirclesGetDBAction();
        // 0 rows per page turns off the LIMIT clause, and the default action sets no layer filter.
        oAction.setRowsPerPage( 0 );
        oAction.setPageNumber( 1 );
        return count( oAction );
    }

    /**
     * Cancellazione di TUTTI gli oggetti in base al BLayerID
     */
    public boolean deleteUsingBLayerID( BLCirclesDeleteUsingBLayerIDDBAction oAction )
    {
        // A layer ID below 1 is rejected, so an unset ID can never delete rows across layers.
        if ( !canExecuteAction( oAction ) || oAction.getBLayerID() < 1 )
            return false;
        return _oSQLiteDBController.executeNoQuery
        (
            "DELETE " +
            "FROM tblBLCircles " +
            "WHERE iBLCircleBLayerID = ?",
            new Object[]{ oAction.getBLayerID() }
        );
    }

    @Nullable
    public BLCircleModel[] get()
    {
        BLCirclesGetDBAction oAction = new BLCirclesGetDBAction();
        oAction.setRowsPerPage( 0 );
        oAction.setPageNumber( 1 );
        return get( oAction );
    }




}
