/*
 * Lists rows of tblBRSRTPairsPoints as BRSRTPairPointModel objects, optionally filtered by their
 * selected flag and paged with LIMIT and OFFSET. The no-argument get builds an unpaged action and
 * passes it to the action-based get. That method composes the SQL, picks the executeQuery overload
 * that matches whether any value is bound, and loads each cursor row.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.ReferenceSystems.RotoTranslations.Points;

import androidx.annotation.Nullable;

import it.quatalia.gsark.DataTypes.SmartCursor;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.ReferenceSystems.RotoTranslations.Points.BRSRTPairsPointsGetDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.ABookizedDBController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.ReferenceSystems.RotoTranslations.BRSRTPairPointModel;

import java.util.ArrayList;

public class BRSRTPairsPointsDBController extends ABookizedDBController
{

    public BRSRTPairsPointsDBController ( BookModel book )
    {
        super ( book );
    }


    /**
     * Rows per page of 0 switches pagination off, so no LIMIT is added to the query.
     */
    @Nullable
    public BRSRTPairPointModel[] get ()
    {
        final BRSRTPairsPointsGetDBAction getDBAction = new BRSRTPairsPointsGetDBAction ();
        getDBAction.setRowsPerPage ( 0 );
        getDBAction.setPageNumber ( 1 );
        return get ( getDBAction );
    }


    @Nullable
    public BRSRTPairPointModel[] get ( BRSRTPairsPointsGetDBAction getDBAction )
    {
        final boolean allowed = canExecuteAction ( getDBAction );
        if ( allowed == false )
        {
            return null;
        }

        StringBuilder queryBuilder = new StringBuilder ();
        final ArrayList < String > bindings = new ArrayList <> ();
        queryBuilder.append
        (
            "SELECT * FROM tblBRSRTPairsPoints "
        );

        /* check is selected */
        if ( getDBAction.getIsSelected () != null )
        {
            // A null selected flag leaves the WHERE out entirely; true or false bind the stored
            // flag as "1" or "0".
            queryBuilder.append
            (
                "WHERE bBRSRTPairPointIsSelected = ? "
            );
            bindings.add
            (
                getDBAction.getIsSelected()
                    ? "1"
                    : "0"
            );
        }

        /* check pagination */
        if ( getDBAction.getRowsPerPage () > 0 )
        {

            //TODO .. use paginator
            final String pagination = "LIMIT "
            + getDBAction.getRowsPerPage() + " "
            + "OFFSET "
            + getDBAction.getOffset() + " ";
            // Paging is appended after any WHERE; 10 rows per page with an offset of 30 adds LIMIT
            // 10 OFFSET 30.
            queryBuilder.append( pagination );
        }

        SmartCursor cursor;
        final int bSize = bindings.size();
        // The overload without bindings is used when no filter was added, so the number of
        // placeholders always matches the bound values.
        if ( bSize > 0 )
        {
            final String[] bdgs = bindings.toArray ( new String[ 0 ] );
            cursor = _oSQLiteDBController.executeQuery
            (
                queryBuilder.toString (),
                bdgs
            );
        }
        else
        {
            cursor = _oSQLiteDBController.executeQuery
            (
                    queryBuilder.toString ()
            );
        }

        if ( cursor == null )
        {
            return null;
        }

        final ArrayList < BRSRTPairPointModel > pairsPoints = new ArrayList <> ();
        while ( cursor.moveToNext () )
        {
            final BRSRTPairPointModel model = new BRSRTPairPointModel ();
            final boolean loaded = model.loadFrom ( cursor );
            // Rows that fail to load are skipped, and an empty table gives an empty array rather
            // than null.
            if ( loaded == false )
            {
                continue;
            }
            pairsPoints.add ( model );
        }

        cursor.close();
        return pairsPoints.toArray ( new BRSRTPairPointModel[ 0 ] );
    }
}
