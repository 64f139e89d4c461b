/*
 * Inserts one vertex row for a polyline and deletes all vertex rows that belong to a polyline,
 * using the SQLite controller inherited from ABookizedDBController. add writes the coordinates and
 * a timestamp, reads back the generated ID, and sets both on a model built from the action. delete
 * matches rows by polyline ID, not by vertex ID. Both methods refuse actions that the base class
 * rejects or whose polyline ID is below 1.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.Layers.PolyLines.Vertexs;

import androidx.annotation.Nullable;

import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.PolyLines.Vertexs.BLPLVertexAddDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.PolyLines.Vertexs.BLPLVertexDeleteDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.ABookizedDBController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Defines.Books.Layers.PolyLines.Vertexs.DBLPLVertex;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.PolyLines.Vertexs.BLPLVertexModel;

public class BLPLVertexDBController extends ABookizedDBController {

    public BLPLVertexDBController(BookModel oBook) {
        super(oBook);
    }

    public @Nullable BLPLVertexModel add(BLPLVertexAddDBAction oAction) {
        // A polyline ID of 0 or a negative value counts as unset, so no insert is attempted and
        // null is returned.
        if (!canExecuteAction(oAction) || oAction.getBLPolyLineID() < 1) return null;

        // One timestamp is taken here and used for both the stored row and the returned model, so
        // the two always agree.
        TimeStamp time = TimeStamp.getCurrent();

        //INSERT
        if (!_oSQLiteDBController.executeNoQuery("INSERT INTO " + DBLPLVertex.Database.TABLE +
                        "( iBLPLVertexBLPolyLineID, dBLPLVertexX, dBLPLVertexY, dBLPLVertexZ, tsBLPLVertexInsertingTime ) VALUES ( ?,?,?,?,? )",
                new Object[]{
                        oAction.getBLPolyLineID(),
                        oAction.getX(),
                        oAction.getY(),
                        oAction.getZ(),
                        time.toLong(),
                }
        )) return null;

        //PRENDO IL ULTIMO ID
        int iLastID = getLastInsertedID(DBLPLVertex.Database.TABLE, "iBLPLVertexID");
        // An ID below 1 means the generated key could not be read, so null is returned even though
        // the insert above has already succeeded.
        if (iLastID < 1) return null;

        BLPLVertexModel oOutput = oAction.asModel();
        oOutput.setID(iLastID);
        oOutput.setInsertingTime(time);

        return oOutput;
    }

    /**
     * Removes every vertex of the action's polyline in one statement. A single vertex cannot be
     * deleted here.
     */
    public boolean delete(BLPLVertexDeleteDBAction oAction) {
        if (!canExecuteAction(oAction) || oAction.getBLPolyLineID() < 1) return false;

        //DELETE
        return _oSQLiteDBController.executeNoQuery("DELETE FROM " + DBLPLVertex.Database.TABLE + " WHERE iBLPLVertexBLPolyLineID = ?",
                new Object[]{
                        oAction.getBLPolyLineID()
                });
    }

}
