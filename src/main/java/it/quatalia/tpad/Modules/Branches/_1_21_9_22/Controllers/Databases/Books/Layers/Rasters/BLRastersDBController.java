/*
 * Reads raster rows of book layers from SQLite. queryRows builds one SELECT that both get and
 * count use, and QueryMode chooses between full rows and COUNT(*). get turns each cursor row into
 * a BLRasterModel. count reads the first column of the single result row. Whoever calls queryRows
 * directly gets the open cursor and has to close it.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.Layers.Rasters;

import android.database.Cursor;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.Rasters.BLRastersGetDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.ADBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.Rasters.BLRasterModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.SQLiteDatabaseModule.SQLiteDBController;

import java.util.ArrayList;

import unnamed.HtmlMessageBuilder;
import unnamed.SqlArgsBuilder;

public class BLRastersDBController extends ADBController {

    /**
     * Selects what queryRows returns. UNKNOWN is rejected with null.
     */
    public enum QueryMode {
        UNKNOWN,
        GET,
        COUNT;

        /**
         * Returns a new array with the constants in declaration order.
         */
        public static QueryMode[] getAll() {
            return new QueryMode[]{
                    UNKNOWN,
                    GET,
                    COUNT
            };
        }
    }

    public BLRastersDBController(SQLiteDBController oSQLiteDBController) {
        super(oSQLiteDBController);
    }

    /**
     * Does basic select query
     * @param oAction An att object for getting values from db
     * @param eMode Whether to read the rows or only count them
     *
     * @see BLRastersGetDBAction
     */
    public final Cursor queryRows(BLRastersGetDBAction oAction, QueryMode eMode){

        if(!canExecuteAction(oAction))
            return null;

        // No query is built for UNKNOWN, so callers get null just as with a failed action check.
        if(eMode == QueryMode.UNKNOWN)
            return null;

        StringBuilder oStringBuilder = HtmlMessageBuilder.create("SELECT ");
        // oArgs collects the bind values in the same order as their ? markers are appended to the
        // SQL text.
        ArrayList<String> oArgs = SqlArgsBuilder.build(
                oStringBuilder,
                (eMode == QueryMode.GET ? "*" : "COUNT(*)"),
                " FROM tblBLRasters "
        );

        // The layer filter applies only for IDs above 0. Otherwise the query covers rasters of
        // every layer.
        if(oAction.getBLayerID() > 0){
            oStringBuilder.append("WHERE iBLRasterBLayerID = ? ");
            oArgs.add(StringUtils.parseToNotNullable(oAction.getBLayerID()));
        }

        // Limit range
        if( eMode == QueryMode.GET && oAction.getRowsPerPage() > 0 ) {
            // Paging is applied only in GET mode. A COUNT(*) query yields one row, so an OFFSET of
            // 1 or more would skip that row and count would return null.
            oStringBuilder.append("LIMIT ");
            oStringBuilder.append(oAction.getRowsPerPage());
            oStringBuilder.append(" OFFSET ");
            oStringBuilder.append(oAction.getOffset());
            oStringBuilder.append(" ");
        }

        return _oSQLiteDBController.executeQuery(oStringBuilder, oArgs);
    }

    /**
     * Counts with a fresh action and rows per page set to 0. Whether a layer filter applies
     * depends on that action's default layer ID.
     */
    public Integer count(){
        BLRastersGetDBAction oAction = new BLRastersGetDBAction();
        oAction.setRowsPerPage( 0 );
        oAction.setPageNumber( 1 );
        return count(oAction);
    }

    @Nullable
    public BLRasterModel[] get(BLRastersGetDBAction oAction){

        if( !canExecuteAction(oAction) )
            return null;

        // The action check is repeated inside queryRows, so null can come from either check.
        Cursor oResults = queryRows(oAction, QueryMode.GET);
        if( oResults == null )
            return null;

        ArrayList<BLRasterModel> oRasters = new ArrayList<BLRasterModel>();
        while (oResults.moveToNext()){
            BLRasterModel oBLRasterModel = new BLRasterModel();
            // Rows that loadFrom rejects are left out of the returned array.
            if( !oBLRasterModel.loadFrom( oResults ) )
                continue;
            oRasters.add( oBLRasterModel );
        }

        try {
            oResults.close();
        }
        catch ( Exception ignored ){ }

        return oRasters.toArray(new BLRasterModel[0]);
    }

    public Integer count(BLRastersGetDBAction oAction){

        if( !canExecuteAction(oAction) )
            return null;

        Cursor oResults = queryRows(oAction, QueryMode.COUNT);
        // A null cursor or an empty result returns null rather than 0.
        if ( oResults == null || !oResults.moveToNext() )
            return null;

        // Column 0 holds the COUNT(*) value.
        Integer nFounded = oResults.getInt(0);
        try {
            oResults.close();
        }
        catch ( Exception ignored ){ }

        return nFounded;
    }
}
