/*
 * Reads tblBRSRTPairsPoints for a book, either as a list of models or as a row count. executeQuery
 * builds one SQL string from the action: a SELECT * or SELECT COUNT(*) head, an optional selection
 * filter, and a LIMIT/OFFSET clause only for searches with a positive page size. count and search
 * both go through it and close the cursor it returns. The parameterless overloads build an action
 * with zero rows per page, which drops the LIMIT clause.
 */
package it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.ReferenceSystems.RotoTranslations.Points;

import androidx.annotation.Nullable;

import it.quatalia.gsark.DataTypes.SmartCursor;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.ReferenceSystems.RotoTranslations.Points.BRSRTPairsPointsSearchDBAction;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.ABookizedDBController;
import it.quatalia.tpad.Modules.Root.Enums.Databases.Queries.EDBQueryType;
import it.quatalia.tpad.Modules.Root.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Root.Models.Books.ReferenceSystems.RotoTranslations.BRSRTPairPointModel;

import java.util.ArrayList;

import unnamed.CursorUtils;

public class BRSRTPairsPointsDBController extends ABookizedDBController
{
    /**
     * Returns the open cursor, so the caller must close it. A null selection flag adds no WHERE
     * clause, while true or false filters on bBRSRTPairPointIsSelected bound as "1" or "0".
     */
    public @Nullable SmartCursor executeQuery( BRSRTPairsPointsSearchDBAction oAction, EDBQueryType eQueryType )
    {
        //region Validations

        if ( !this.canExecuteAction( oAction ) )
        {
            return null;
        }

        //endregion Validations

        StringBuilder oQueryBuilder = new StringBuilder();
        // Only SEARCH and COUNT put a SELECT head on the query, and the clauses appended below are
        // shared by both.
        if ( eQueryType == EDBQueryType.SEARCH )
        {
            oQueryBuilder.append( "SELECT * FROM tblBRSRTPairsPoints " );
        }
        else if ( eQueryType == EDBQueryType.COUNT )
        {
            oQueryBuilder.append( "SELECT COUNT(*) FROM tblBRSRTPairsPoints " );
        }

        ArrayList<String> oValues = new ArrayList<>();

        if ( oAction.getIsSelected() != null )
        {
            oQueryBuilder.append( "WHERE bBRSRTPairPointIsSelected = ? " );
            oValues.add( ( oAction.getIsSelected() ? "1" : "0" ) );
        }

        // Paging applies only to searches, so a count covers every matching row; for example, 20
        // rows per page with offset 40 appends "LIMIT 20 OFFSET 40 ".
        if ( eQueryType == EDBQueryType.SEARCH && oAction.getRowsPerPage() > 0 )
        {
            oQueryBuilder.append( "LIMIT " + oAction.getRowsPerPage() + " OFFSET " + oAction.getOffset() + " " );
        }

        // The overload with bound arguments is used only when a filter value was collected;
        // otherwise the plain string is run.
        return ( ( oValues.size() > 0 ) ?
                 this._oSQLiteDBController.executeQuery( oQueryBuilder.toString(),
                                                         oValues.toArray( new String[ 0 ] ) ) :
                 this._oSQLiteDBController.executeQuery( oQueryBuilder.toString() ) );
    }

    /**
     * Zero rows per page and page 1 give an action that counts all rows the default action's
     * filter lets through.
     */
    public @Nullable Integer count()
    {
        BRSRTPairsPointsSearchDBAction oAction = new BRSRTPairsPointsSearchDBAction();
        oAction.setRowsPerPage( 0 );
        oAction.setPageNumber( 1 );

        return this.count( oAction );
    }
    public @Nullable Integer count( BRSRTPairsPointsSearchDBAction oAction )
    {
        //region Validations

        if ( !this.canExecuteAction( oAction ) )
        {
            return null;
        }

        //endregion Validations

        SmartCursor oCursor = this.executeQuery( oAction, EDBQueryType.COUNT );
        if ( oCursor == null ||
             !oCursor.moveToNext() )
        {
            if ( oCursor != null )
            {
                oCursor.close();
            }
            return null;
        }

        // COUNT(*) yields one row with one column, so the count is read from index 0 before the
        // cursor is closed.
        Integer iCount = CursorUtils.getInteger( 0, oCursor );
        oCursor.close();
        return iCount;
    }

    public @Nullable BRSRTPairPointModel[] search()
    {
        BRSRTPairsPointsSearchDBAction oAction = new BRSRTPairsPointsSearchDBAction();
        oAction.setRowsPerPage( 0 );
        oAction.setPageNumber( 1 );

        return this.search( oAction );
    }
    /**
     * Rows whose loadFrom fails are skipped, so the array can be shorter than count() reports; no
     * rows gives an empty array, while null means the action was rejected or no cursor came back.
     */
    public @Nullable BRSRTPairPointModel[] search( BRSRTPairsPointsSearchDBAction oAction )
    {
        //region Validations

        if ( !this.canExecuteAction( oAction ) )
        {
            return null;
        }

        //endregion Validations

        SmartCursor oCursor = this.executeQuery( oAction,
                                                 EDBQueryType.SEARCH );
        if ( oCursor == null )
        {
            return null;
        }

        ArrayList<BRSRTPairPointModel> oResults = new ArrayList<>();
        while ( oCursor.moveToNext() )
        {
            BRSRTPairPointModel oResult = new BRSRTPairPointModel();
            if ( !oResult.loadFrom( oCursor ) )
            {
                continue;
            }

            oResults.add( oResult );
        }

        oCursor.close();

        return oResults.toArray( new BRSRTPairPointModel[ 0 ] );
    }

    //region Constructors

    public BRSRTPairsPointsDBController( BookModel oBook )
    {
        super( oBook );
    }

    //endregion Constructors
}
