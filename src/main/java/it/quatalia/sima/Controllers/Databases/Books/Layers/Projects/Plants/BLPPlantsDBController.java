/*
 * Builds and runs SQLite queries over tblSiMaBLPPlants, filtered by the action's inbound and
 * outbound remote states and optionally paged, and turns the rows into BLPPlantModel objects.
 * queryPlantCursor is the one place the SQL is assembled: count reads the single COUNT(*) value it
 * yields, and get loads each row into a model. When the action asks for EInclude.ALL, get resolves
 * the point, holders and signals controllers once, then runs extra lookups for each plant to
 * attach its point, signals and holders. The parameterless overloads run the same path with an
 * unpaged default action.
 */
package it.quatalia.sima.Controllers.Databases.Books.Layers.Projects.Plants;

import androidx.annotation.Nullable;

import it.quatalia.gsark.DataTypes.SmartCursor;
import it.quatalia.sima.Actions.Databases.Books.Layers.Projects.Plants.BLPPlantsGetDBAction;
import it.quatalia.sima.Actions.Databases.Books.Projects.Plants.Holders.BPPHoldersGetDBAction;
import it.quatalia.sima.Actions.Databases.Books.Projects.Plants.Signals.BPPSignalsGetDBAction;
import it.quatalia.sima.Controllers.Databases.Books.Projects.Plants.Holders.BPPHoldersDBController;
import it.quatalia.sima.Controllers.Databases.Books.Projects.Plants.Signals.BPPSignalsDBController;
import it.quatalia.sima.Defines.Books.Layers.Projects.Plants.DBLPPlant;
import it.quatalia.sima.Defines.Books.Projects.Plants.Signals.DBPPSignal;
import it.quatalia.sima.Enums.ERemoteState;
import it.quatalia.sima.Models.Books.Layers.Projects.Plants.BLPPlantModel;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.Points.BLPointGetDBAction;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.ABookizedDBController;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Layers.Points.BLPointDBController;
import it.quatalia.tpad.Modules.Root.Enums.Databases.Queries.EDBQueryType;
import it.quatalia.tpad.Modules.Root.Models.Books.BookModel;

import java.util.ArrayList;

import unnamed.CursorUtils;
import unnamed.HtmlMessageBuilder;
import unnamed.SqlArgsBuilder;

public class BLPPlantsDBController extends ABookizedDBController
{

    /***********************************************
     < QUERY >
     **********************************************/
    public final SmartCursor queryPlantCursor( BLPPlantsGetDBAction oAction, EDBQueryType eQueryType )
    {
        // A rejected action yields null instead of a cursor, and count and get pass that null on
        // as their own result.
        if( !canExecuteAction( oAction ) )
            return null;

        // The column part is * for GET and COUNT(*) for any other query type, so the same filters
        // serve both listing and counting.
        StringBuilder   oQueryStringBuilder = HtmlMessageBuilder.startWith( "SELECT " );
        // oArguments collects the bound values, and every later ? must have its value added here
        // in the same order as it appears in the SQL.
        ArrayList<String> oArguments        = SqlArgsBuilder.appendWithArgs( oQueryStringBuilder,
                                                                eQueryType == EDBQueryType.GET ? "*" : "COUNT(*)",
                                                                " FROM tblSiMaBLPPlants "
                                                                 );
        ERemoteState    eInRemoteState      = oAction.getInRemoteState();
        // Only the first filter may open the WHERE clause, and after the inbound filter is written
        // this switches to AND. For example, in=X and out=Y give "WHERE eSiMaBLPPlantInRemoteState
        // = ? AND eSiMaBLPPlantOutRemoteState = ? ", while out=Y alone gives "WHERE
        // eSiMaBLPPlantOutRemoteState = ? ".
        String          sFilterPrefixWord   = "WHERE";
        // A null or UNKNOWN state adds no filter on that column.
        if( eInRemoteState != null && eInRemoteState != ERemoteState.UNKNOWN )
        {
            oQueryStringBuilder.append( "WHERE eSiMaBLPPlantInRemoteState = ? " );
            // States are compared by enum ordinal, passed as a string argument, so reordering the
            // ERemoteState constants would change which rows match.
            oArguments.add( eInRemoteState.ordinal() + "" );
            sFilterPrefixWord = "AND";
        }

        ERemoteState    eOutRemoteState = oAction.getOutRemoteState();
        if( eOutRemoteState != null && eOutRemoteState != ERemoteState.UNKNOWN )
        {
            oQueryStringBuilder.append( sFilterPrefixWord ).append( " eSiMaBLPPlantOutRemoteState = ? " );
            oArguments.add( eOutRemoteState.ordinal() + "" );
        }

        // Paging applies only to GET and only when rowsPerPage is positive, so 0 returns every
        // matching row. Limit and offset go into the SQL text after the filters, which keeps the
        // clause order valid. For example, 20 rows per page with an offset of 40 adds "LIMIT 20
        // OFFSET 40 ".
        if(eQueryType == EDBQueryType.GET && oAction.getRowsPerPage() > 0)
        {
            oQueryStringBuilder.append( "LIMIT " ).append( oAction.getRowsPerPage() )
                    .append( " OFFSET " ).append( oAction.getOffset() ).append(" ");
        }

        // The cursor is returned open; count closes it in a finally block and get closes it after
        // its loop.
        return _oSQLiteDBController.executeQuery( oQueryStringBuilder, oArguments );
    }

    /***********************************************
     < ACTIONS >
     **********************************************/
    @Nullable
    public Integer count()
    {
        BLPPlantsGetDBAction oAction = new BLPPlantsGetDBAction();
        // Zero rows per page turns paging off and page 1 is the first page, so the count covers
        // every row matching the default action's filters.
        oAction.setRowsPerPage( 0 );
        oAction.setPageNumber( 1 );
        return count( oAction );
    }

    @Nullable
    public BLPPlantModel[] get()
    {
        BLPPlantsGetDBAction oAction = new BLPPlantsGetDBAction();
        // Same unpaged default as count(), so every row matching the default action's filters is
        // loaded.
        oAction.setRowsPerPage( 0 );
        oAction.setPageNumber( 1 );
        return get( oAction );
    }

    @Nullable
    public Integer count( BLPPlantsGetDBAction oAction )
    {
        // Check action
        if( !canExecuteAction( oAction ) )
            return null;

        // Query
        SmartCursor oCursor = queryPlantCursor( oAction, EDBQueryType.COUNT );
        if( oCursor == null )
            return null;
        try
        {
            // The COUNT query gives one row whose first column is the count. If no row comes back
            // the method ends with null, and the finally block closes the cursor on both paths.
            if( oCursor.moveToNext() )
                return CursorUtils.getInteger( 0, oCursor );
        }
        finally
        {
            oCursor.close();
        }

        // Final
        return null;
    }

    /**
     * Returns null when the action is rejected or the query gives no cursor, and otherwise an
     * array, empty if nothing matches. Rows whose loadFrom fails are left out.
     */
    @Nullable
    public BLPPlantModel[] get( BLPPlantsGetDBAction oAction )
    {
        // Check action
        if( !canExecuteAction( oAction ) )
            return null;

        // Query
        SmartCursor oCursor = queryPlantCursor( oAction, EDBQueryType.GET );
        if( oCursor == null )
            return null;

        // Result
        ArrayList<BLPPlantModel> aResult = new ArrayList<>();

        // Calcolo di point, holder, signals
        BLPointDBController oBLPointDBController     = null;
        BPPHoldersDBController oBPPHolderDBController = null;
        BPPSignalsDBController oBPPSignalsDBController = null;
        // Related data is attached only for EInclude.ALL; any other value leaves all three
        // controllers null, so the loop loads plain plant rows. The controllers are resolved here
        // once, but each plant still costs up to three further queries. The point is fetched only
        // when the plant's BLPointID is above 0.
        DBLPPlant.Database.EInclude eInclude         = oAction.getInclude();
        DBPPSignal.Database.EInclude eSignalsInclude = DBPPSignal.Database.EInclude.NONE;
        if( eInclude == DBLPPlant.Database.EInclude.ALL )
        {
            oBLPointDBController = getDBController( BLPointDBController.class );
            oBPPHolderDBController = getDBController( BPPHoldersDBController.class );
            oBPPSignalsDBController = getDBController( BPPSignalsDBController.class );
            // Signals are requested with DBPPSignal's ALL include too, so the nested signals
            // controller gets the same full-include choice.
            eSignalsInclude = DBPPSignal.Database.EInclude.ALL;
        }

        // Scorrimento
        while( oCursor.moveToNext() )
        {
            // Model
            BLPPlantModel oModel = new BLPPlantModel();

            // Carico..
            if( !oModel.loadFrom( oCursor ) )
                continue;

            // Punto
            if( oBLPointDBController != null && oModel.getBLPointID() > 0 )
                oModel.setBLPoint( oBLPointDBController.get( new BLPointGetDBAction().setID( oModel.getBLPointID() ) ) );

            // Signals
            if( oBPPSignalsDBController != null )
                oModel.BPPSignals = oBPPSignalsDBController.get( new BPPSignalsGetDBAction().setBLPPlantID( oModel.getID() ).setInclude( eSignalsInclude ) );

            // Holders
            if( oBPPSignalsDBController != null )
                oModel.BPPHolders = oBPPHolderDBController.get( new BPPHoldersGetDBAction().setBLPPlantID( oModel.getID() ) );


            // Inserisco
            aResult.add( oModel );
        }

        // Close cursor
        oCursor.close();

        // Final
        return aResult.toArray( new BLPPlantModel[0] );
    }


    /***********************************************
     < CONSTRUCTOR >
     **********************************************/
    public BLPPlantsDBController( BookModel oBookModel )
    {
        super( oBookModel );
    }
}
