/*
 * Reads and counts rows of tblBLLines and deletes every line of one layer. get and count both
 * build their SQL through selectLines, which turns the action's layer ID, origin list and paging
 * into a parameterised SELECT. get turns cursor rows into BLLineModel objects, and count reads the
 * single COUNT(*) value. The no-argument overloads use a fresh action with paging turned off.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.Layers.Lines;

import androidx.annotation.Nullable;

import it.quatalia.gsark.DataTypes.SmartCursor;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.Lines.BLLinesDeleteUsingBLayerIDDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.Lines.BLLinesGetDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.ABookizedDBController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Enums.Databases.Queries.EDBQueryType;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Enums.EImportedFrom;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.Lines.BLLineModel;

import java.util.ArrayList;
import java.util.List;

import unnamed.CursorUtils;
import unnamed.HtmlMessageBuilder;
import unnamed.SqlArgsBuilder;
import unnamed.StringBuilders;

public class BLLinesDBController extends ABookizedDBController {
    /**
     * Costruttore
     */
    public BLLinesDBController(BookModel oBookModel)
    {
        super( oBookModel );
    }

    @Nullable
    public BLLineModel[] get( BLLinesGetDBAction oAction )
    {
        if ( !canExecuteAction( oAction ) )
            return null;
        SmartCursor oCursor = selectLines( oAction, EDBQueryType.GET );
        if ( oCursor == null )
            return null;
        // Rows whose loadFrom returns false are skipped. No matching rows gives an empty array
        // rather than null.
        final List<BLLineModel> oRetvalArray = new ArrayList<>();
        for( ; oCursor.moveToNext(); )
        {
            final BLLineModel oBLLine = new BLLineModel();
            if ( !oBLLine.loadFrom( oCursor ) ) continue;
            oRetvalArray.add( oBLLine );
        }
        oCursor.close();
        return oRetvalArray.toArray( new BLLineModel[]{} );
    }

    /**
     * Conteggio degli elementi secondo i criteri dell'azione
     */
    public Integer count( BLLinesGetDBAction oAction )
    {
        if ( !canExecuteAction( oAction ) )
            return null;
        SmartCursor oCursor = selectLines( oAction, EDBQueryType.COUNT );
        if ( oCursor == null )
            return null;
        // The finally block closes the cursor on both return paths and also when getInteger
        // throws. A cursor with no row gives null, not 0.
        try
        {
            if ( !oCursor.moveToNext() )
                return null;
            return CursorUtils.getInteger( 0, oCursor );
        }
        finally
        {
            oCursor.close();
        }
    }



    /**
     * Modalità count/get
     */
    public final SmartCursor selectLines( BLLinesGetDBAction oAction, EDBQueryType oQueryType )
    {
        // The query type is not checked here, so any EDBQueryType other than GET produces a
        // COUNT(*) query.
        if ( !canExecuteAction( oAction ) )
            return null;
        StringBuilder oQuery = HtmlMessageBuilder.create( "SELECT " );
        // GET selects every column and any other type selects COUNT(*). The returned list holds
        // the bound values in placeholder order.
        List<Object> oQueryArgs = SqlArgsBuilder.appendAndCreateArgs( oQuery, oQueryType == EDBQueryType.GET ? "*" : "COUNT(*)", " FROM tblBLLines " );
        // Holds WHERE until the layer condition is added, then AND, so the origin group joins
        // correctly with or without a layer filter.
        String sANDWhere = "WHERE";
        // blayerID:
        if ( oAction.getBLayerID() > 0 )
        {
            oQuery.append("WHERE iBLLineBLayerID = ? ");
            oQueryArgs.add( StringUtils.parseToNotNullable( Integer.valueOf( oAction.getBLayerID() ) ) );
            sANDWhere = "AND";
        }
        // Imported from:
        EImportedFrom[] oImportedFrom = oAction.getImportedFrom();
        // Example: no layer filter and origins [A, B] give "WHERE ( eBLLineImportedFrom = ?  OR
        // eBLLineImportedFrom = ?   ) " with two bound ordinals. The substring drops the final "OR
        // ".
        if(  oImportedFrom != null  ){
            StringBuilder notEverestTabName = StringBuilders.concat( sANDWhere, " ( " );
            int iStartSize =  oQueryArgs.size();
            for( int i = 0; i < oImportedFrom.length; i++ )
            {
                if( oImportedFrom[i] == null )
                    continue;
                notEverestTabName.append( "eBLLineImportedFrom = ?  OR " );
                oQueryArgs.add( StringUtils.parseToNotNullable( Integer.valueOf( oImportedFrom[i].ordinal() ) ) );
            }
            // An empty or all-null origin array adds no values, so the prepared fragment is
            // dropped and no origin filter applies.
            if( oQueryArgs.size() > iStartSize )
            {
                // toglie l'ultimo "OR "
                oQuery.append( notEverestTabName.substring(0, notEverestTabName.length() - 3) );
                oQuery.append(" ) ");
            }
        }
        // Limiti solo in lettura:
        if( oQueryType == EDBQueryType.GET && oAction.getRowsPerPage() > 0 )
        {
            oQuery.append("LIMIT ");
            oQuery.append( oAction.getRowsPerPage()  );
            oQuery.append( " OFFSET " );
            oQuery.append( oAction.getOffset() );
            oQuery.append(" ");
        }
        return _oSQLiteDBController.executeQuery( oQuery, oQueryArgs);
    }


    /**
     * senza criteri
     */
    public Integer count() {
        BLLinesGetDBAction oAction = new BLLinesGetDBAction();
        // 0 rows per page turns off paging, and no layer or origin filter is set, so every row is
        // counted.
        oAction.setRowsPerPage( 0 );
        oAction.setPageNumber( 1 );
        return count( oAction );
    }

    /**
     * Cancellazione di TUTTI gli oggetti in base al BLayerID
     */
    public boolean deleteUsingBLayerID( BLLinesDeleteUsingBLayerIDDBAction oAction )
    {
        // A layer ID below 1 is rejected, so an unset ID never issues a DELETE.
        if ( !canExecuteAction( oAction ) || oAction.getBLayerID() < 1 )
            return false;
        return _oSQLiteDBController.executeNoQuery
        (
            "DELETE " +
            "FROM tblBLLines " +
            "WHERE iBLLineBLayerID = ? ",
            new Object[]{ oAction.getBLayerID() }
        );
    }

    @Nullable
    public BLLineModel[] get()
    {
        // Returns every line in the table unpaged, or null if the query cannot run.
        BLLinesGetDBAction oAction = new BLLinesGetDBAction();
        oAction.setRowsPerPage( 0 );
        oAction.setPageNumber( 1 );
        return get( oAction );
    }
}
