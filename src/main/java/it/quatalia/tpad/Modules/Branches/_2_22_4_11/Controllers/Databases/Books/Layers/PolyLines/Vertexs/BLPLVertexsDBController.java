/*
 * Reads the vertices of one polyline, optionally one page at a time, and turns each row into a
 * BLPLVertexModel. The SQL is built as text, with the polyline ID bound as a string argument, and
 * run through the inherited SQLite controller. The cursor is closed once all rows have been read.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.Layers.PolyLines.Vertexs;

import androidx.annotation.Nullable;

import it.quatalia.gsark.DataTypes.SmartCursor;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.PolyLines.Vertexs.BLPLVertexsGetDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.ABookizedDBController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Defines.Books.Layers.PolyLines.Vertexs.DBLPLVertex;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.PolyLines.Vertexs.BLPLVertexModel;

import java.util.ArrayList;

public class BLPLVertexsDBController extends ABookizedDBController {

    public BLPLVertexsDBController(BookModel oBook) {
        super(oBook);
    }

    public @Nullable BLPLVertexModel[] get(BLPLVertexsGetDBAction oAction) {
        if (!canExecuteAction(oAction) || oAction.getBLPolyLineID() < 1) return null;

        StringBuilder sbQuery = new StringBuilder();

        //FROM
        sbQuery.append("SELECT * FROM " + DBLPLVertex.Database.TABLE + " ");

        //WHERE
        sbQuery.append("WHERE iBLPLVertexBLPolyLineID = ? ");

        //LIMIT
        if (oAction.getRowsPerPage() > 0) {
            // For example, rowsPerPage 20 and offset 40 end the query with "LIMIT 20 OFFSET 40". A
            // rowsPerPage of 0 or less omits the clause and returns every vertex of the polyline.
            sbQuery.append("LIMIT " + oAction.getRowsPerPage() + " OFFSET " + oAction.getOffset() + " ");
        }

        // This executeQuery overload takes String arguments, so the numeric ID is first converted
        // to text.
        SmartCursor oCursor = _oSQLiteDBController.executeQuery(
                sbQuery.toString(),
                    new String[]{
                        StringUtils.parseToNotNullable(oAction.getBLPolyLineID())
                });

        if (oCursor == null) return null;

        ArrayList<BLPLVertexModel> lstOutput = new ArrayList<>();

        while (oCursor.moveToNext()) {
            BLPLVertexModel oVertex = new BLPLVertexModel();

            // A row that the model fails to load is skipped without any report, so the array can
            // hold fewer entries than the cursor returned.
            if (!oVertex.loadFrom(oCursor)) continue;

            lstOutput.add(oVertex);
        }
        oCursor.close();

        // A polyline with no vertices gives an empty array. Null only means the action was refused
        // or the query failed.
        return lstOutput.toArray(new BLPLVertexModel[0]);
    }

}
