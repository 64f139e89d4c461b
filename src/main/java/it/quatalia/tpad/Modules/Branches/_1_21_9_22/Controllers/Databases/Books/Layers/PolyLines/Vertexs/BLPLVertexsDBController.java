/*
 * Reads the vertex rows of one polyline from SQLite and returns them as model objects. get builds
 * a SELECT filtered by polyline ID, with optional paging, and runs it through executeQuery. It
 * then turns each cursor row into a BLPLVertexModel with loadFrom before closing the cursor.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.Layers.PolyLines.Vertexs;

import android.database.Cursor;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.PolyLines.Vertexs.BLPLVertexsGetDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.ADBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Defines.Books.Layers.PolyLines.Vertexs.DBLPLVertex;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.PolyLines.Vertexs.BLPLVertexModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.SQLiteDatabaseModule.SQLiteDBController;

import java.util.ArrayList;

public class BLPLVertexsDBController extends ADBController {

    public BLPLVertexsDBController(SQLiteDBController oSQLiteDBController) {
        super(oSQLiteDBController);
    }

    /**
     * Get a vertex list from a polyline layer
     * @param oAction The polyline and paging options of the vertexes to read
     */
    @Nullable
    public BLPLVertexModel[] get(BLPLVertexsGetDBAction oAction){

        if(!canExecuteAction(oAction) )
            return null;

        // Polyline IDs below 1 return null before any query is built.
        if(oAction.getBLPolyLineID() < 1)
            return null;

        StringBuilder oStringBuilder = new StringBuilder();
        oStringBuilder.append("SELECT * FROM " + DBLPLVertex.Database.TABLE + " ");
        oStringBuilder.append("WHERE iBLPLVertexBLPolyLineID = ? ");
        // A rows-per-page value of 0 or less means no paging, so every vertex is returned. For
        // example, 50 rows per page with an offset of 100 appends "LIMIT 50 OFFSET 100".
        if( oAction.getRowsPerPage() > 0 ) {
            oStringBuilder.append("LIMIT " + oAction.getRowsPerPage() + " OFFSET " + oAction.getOffset() + " ");
        }

        // The polyline ID is bound as a string argument to the single ? marker.
        Cursor oResults  = _oSQLiteDBController.executeQuery(
                oStringBuilder.toString(),
                new String[]{
                        StringUtils.parseToNotNullable( oAction.getBLPolyLineID() )
                }
        );

        // A null cursor returns null, which callers can tell apart from an empty array when no
        // rows match.
        if( oResults == null )
            return null;

        ArrayList<BLPLVertexModel> oVertexs = new ArrayList<BLPLVertexModel>();
        while (oResults.moveToNext()){
            BLPLVertexModel oBLPLVertexModel = new BLPLVertexModel();
            // Rows that loadFrom rejects are skipped without notice, so the array can be shorter
            // than the number of rows read.
            if( !oBLPLVertexModel.loadFrom( oResults ) )
                continue;

            oVertexs.add( oBLPLVertexModel );
        }

        // Errors from closing the cursor are ignored, so the rows already read are still returned.
        try {
            oResults.close();
        }
        catch ( Exception ignored ){ }

        return oVertexs.toArray(new BLPLVertexModel[0]);
    }

}
