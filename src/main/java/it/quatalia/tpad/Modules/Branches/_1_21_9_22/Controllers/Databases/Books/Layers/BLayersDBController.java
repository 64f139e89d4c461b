/*
 * Reads lists of tblBLayers rows, optionally restricted to a set of color indexes and paged by
 * LIMIT/OFFSET. The SQL is built in a StringBuilder whose "?" placeholders line up one to one with
 * the argument list. The no-argument get turns paging off and applies no color filter, so it
 * returns every layer; BLayerDBController.getNextName relies on that.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.Layers;

import android.database.Cursor;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.BLayersGetDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.ADBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.BLayerModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.SQLiteDatabaseModule.SQLiteDBController;

import java.util.ArrayList;

import unnamed.HtmlMessageBuilder;

public class BLayersDBController extends ADBController
{




    /**
     * Main constructor
     */
    public BLayersDBController(SQLiteDBController oSQLiteDBController) {
        super(oSQLiteDBController);
    }



    @Nullable public BLayerModel[] get() {
        BLayersGetDBAction oAction = new BLayersGetDBAction();
        oAction.setPageNumber(1);
        // rowsPerPage 0 skips LIMIT, so all rows are returned.
        oAction.setRowsPerPage(0);
        return get(oAction);
    }


    @Nullable public BLayerModel[] get(BLayersGetDBAction oAction ) {
        if( !canExecuteAction(oAction) ) return null;

        StringBuilder oQueryBuilder = HtmlMessageBuilder.create("SELECT * FROM tblBLayers ");
        ArrayList<String> oArgs = new ArrayList<>();
        /*
         - Add colors search
         */
        Integer[] anColorsIndexes = oAction.getColorsIndexes();
        // Builds "WHERE nBLayerColorIndex IN ( ... ) " with one placeholder for each non-null
        // index. Example: {2, null, 5} gives "IN ( ?,? ) " with arguments "2" and "5".
        if( anColorsIndexes != null && anColorsIndexes.length > 0 ) {
            oQueryBuilder.append("WHERE nBLayerColorIndex IN ( ");
            for (int ii = 0; ii < anColorsIndexes.length; ii++) {
                if(anColorsIndexes[ii] == null) continue;
                // A comma is placed only after a placeholder already exists; this works because
                // oArgs holds nothing but color arguments at this point.
                if( !oArgs.isEmpty() ) oQueryBuilder.append(",");
                oQueryBuilder.append("?");
                oArgs.add( StringUtils.parseToNotNullable(anColorsIndexes[ii]) );
            }
            oQueryBuilder.append(" ) ");
        }

        /*
         - Add limit only if > 0.
         */
        int iRowsPerPage;
        // A rowsPerPage of 0 or less means no paging; otherwise the action's offset is added.
        if( ( iRowsPerPage = oAction.getRowsPerPage() ) > 0 ) {
            oQueryBuilder.append("LIMIT ").append(iRowsPerPage)
                    .append(" OFFSET ").append( oAction.getOffset() ).append(" ");
        }

        Cursor oRS = _oSQLiteDBController.executeQuery(oQueryBuilder,oArgs);
        if( oRS == null ) return null;

        ArrayList<BLayerModel> oResult = new ArrayList<>();
        while( oRS.moveToNext() ) {
            BLayerModel oNew = new BLayerModel();
            // Rows that loadFrom rejects are skipped. No match gives an empty array; null comes
            // back only for a refused action or a failed query.
            if( !oNew.loadFrom(oRS) ) continue;
            oResult.add(oNew);
        }

        try{ oRS.close(); }catch (Exception e){}
        return oResult.toArray(new BLayerModel[0]);
    }


}
