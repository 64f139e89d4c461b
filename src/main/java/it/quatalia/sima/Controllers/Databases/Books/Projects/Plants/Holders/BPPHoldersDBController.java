/*
 * Lists and counts the holders of one plant from tblSiMaBPPHolders. queryHolderCursor builds the
 * shared SELECT, filtered by plant ID and optionally paged; count reads the COUNT(*) value it
 * returns, and get loads each row into a BPPHolderModel. The parameterless overloads build an
 * unpaged default action and run the same path.
 */
package it.quatalia.sima.Controllers.Databases.Books.Projects.Plants.Holders;

import androidx.annotation.Nullable;

import it.quatalia.gsark.DataTypes.SmartCursor;
import it.quatalia.sima.Actions.Databases.Books.Projects.Plants.Holders.BPPHoldersGetDBAction;
import it.quatalia.sima.Models.Books.Projects.Plants.Holders.BPPHolderModel;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.ABookizedDBController;
import it.quatalia.tpad.Modules.Root.Enums.Databases.Queries.EDBQueryType;
import it.quatalia.tpad.Modules.Root.Models.Books.BookModel;

import java.util.ArrayList;

import unnamed.CursorUtils;
import unnamed.HtmlMessageBuilder;
import unnamed.SqlArgsBuilder;

public class BPPHoldersDBController extends ABookizedDBController
{
    /***********************************************
     < QUERY >
     **********************************************/
    public final SmartCursor queryHolderCursor( BPPHoldersGetDBAction oAction, EDBQueryType eQueryType )
    {
        // Check parametri
        if( !canExecuteAction( oAction ) || oAction.getBLPPlantID() < 1 )
            return null;

        // SQL
        StringBuilder   oQueryStringBuilder = HtmlMessageBuilder.startWith( "SELECT ");
        // Every query is bound to one plant, and a rejected action or a plant ID below 1 returns
        // null before any SQL is built. The column part is * for GET and COUNT(*) otherwise.
        final ArrayList<String> oArguments = SqlArgsBuilder.appendWithArgs(
                oQueryStringBuilder,
                eQueryType == EDBQueryType.GET ? "*" : "COUNT(*)",
                " FROM tblSiMaBPPHolders WHERE iSiMaBPPHolderBLPPlantID = ? "
        );
        // The plant ID is the first and only bound argument, matching the single ? in the WHERE
        // clause.
        oArguments.add( oAction.getBLPPlantID() + "" );

        // Limit..
        if(eQueryType == EDBQueryType.GET && oAction.getRowsPerPage() > 0)
        {
            // Paging is added only for GET with a positive rowsPerPage, with the values written
            // into the SQL text. For example, 10 rows per page with an offset of 30 adds "LIMIT 10
            // OFFSET 30 ".
            oQueryStringBuilder.append( "LIMIT " ).append( oAction.getRowsPerPage() )
                    .append( " OFFSET " ).append( oAction.getOffset() ).append(" ");
        }

        // Query..
        return _oSQLiteDBController.executeQuery( oQueryStringBuilder, oArguments );
    }

    /***********************************************
     < ACTIONS >
     **********************************************/
    @Nullable
    public Integer count()
    {
        // Action default
        BPPHoldersGetDBAction oAction = new BPPHoldersGetDBAction();
        // No plant ID is set on this default action, so whether a count comes back depends on the
        // action's default plant ID passing the check in queryHolderCursor.
        oAction.setRowsPerPage( 0 );
        oAction.setPageNumber( 1 );

        // Get
        return count( oAction );
    }

    @Nullable
    public BPPHolderModel[] get()
    {
        // Action default
        BPPHoldersGetDBAction oAction = new BPPHoldersGetDBAction();
        // Same as in count(): no plant ID is set, so the plant check in queryHolderCursor decides
        // whether any rows are read.
        oAction.setRowsPerPage( 0 );
        oAction.setPageNumber( 1 );

        // Get
        return get( oAction );
    }

    @Nullable
    public Integer count( BPPHoldersGetDBAction oAction )
    {
        // Check action
        if( !canExecuteAction( oAction ) )
            return null;

        // Query
        SmartCursor oCursor = queryHolderCursor( oAction, EDBQueryType.COUNT );
        // The result stays null when the query is rejected or returns no row, and the cursor is
        // closed whenever one exists.
        Integer iResult = null;
        if( oCursor != null && oCursor.moveToNext() )
            iResult = CursorUtils.getInteger( 0, oCursor );

        // Close cursor
        if( oCursor != null )
            oCursor.close();

        // Final
        return iResult;
    }

    /**
     * Returns null when the action or the query is rejected, and otherwise an array, empty if the
     * plant has no holders. Rows whose loadFrom fails are left out, and no related data is loaded
     * here.
     */
    @Nullable
    public BPPHolderModel[] get( BPPHoldersGetDBAction oAction )
    {
        // Check action
        if( !canExecuteAction( oAction ) )
            return null;

        // Query
        SmartCursor oCursor = queryHolderCursor( oAction, EDBQueryType.GET );
        // A null cursor here means queryHolderCursor rejected the action or plant ID, or the query
        // itself gave no cursor.
        if( oCursor == null )
            return null;

        // Result
        ArrayList<BPPHolderModel> aResult = new ArrayList<>();

        // Scorrimento
        while( oCursor.moveToNext() )
        {
            // Model
            BPPHolderModel oModel = new BPPHolderModel();

            // Carico..
            if( !oModel.loadFrom( oCursor ) )
                continue;


            // Inserisco
            aResult.add( oModel );
        }

        // Close cursor
        oCursor.close();

        // Final
        return aResult.toArray( new BPPHolderModel[0] );
    }


    /***********************************************
     < CONSTRUCTOR >
     **********************************************/
    public BPPHoldersDBController( BookModel oBookModel )
    {
        super( oBookModel );
    }
}
