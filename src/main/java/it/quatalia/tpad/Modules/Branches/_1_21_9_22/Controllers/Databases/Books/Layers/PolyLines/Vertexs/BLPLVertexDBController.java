/*
 * Writes and removes polyline vertex rows in SQLite through the controller held by ADBController.
 * add checks the action, inserts the coordinates with the current timestamp, then reads back the
 * new row ID to complete the model it returns. delete removes every vertex row of one polyline in
 * a single statement. Both methods report failure through their return value, null or false, when
 * a check or the SQL call fails.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.Layers.PolyLines.Vertexs;

import androidx.annotation.Nullable;

import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.PolyLines.Vertexs.BLPLVertexAddDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.PolyLines.Vertexs.BLPLVertexDeleteDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.ADBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Defines.Books.Layers.PolyLines.Vertexs.DBLPLVertex;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.PolyLines.Vertexs.BLPLVertexModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.SQLiteDatabaseModule.SQLiteDBController;

public class BLPLVertexDBController extends ADBController {

    public BLPLVertexDBController(SQLiteDBController oSQLiteDBController) {
        super(oSQLiteDBController);
    }

    /**
     * Add a vertex to a polyline layer
     * @param oAction A new vertex object to add into polyline layer
     */
    @Nullable
    public BLPLVertexModel add(BLPLVertexAddDBAction oAction){

        // The action must pass the base class check before any SQL runs.
        if(!canExecuteAction(oAction) )
            return null;

        // Polyline IDs below 1 count as missing, so no vertex row is ever written with a zero or
        // negative owner.
        if(oAction.getBLPolyLineID() < 1)
            return null;

        // The timestamp is taken once, so the stored row and the returned model carry the same
        // inserting time.
        TimeStamp nNow = TimeStamp.getCurrent();
        if(!_oSQLiteDBController.executeNoQuery(
                "INSERT INTO " + DBLPLVertex.Database.TABLE +
                        "( iBLPLVertexBLPolyLineID, dBLPLVertexX, dBLPLVertexY, dBLPLVertexZ, tsBLPLVertexInsertingTime ) VALUES ( ?,?,?,?,? )",
                new Object[]{
                        oAction.getBLPolyLineID(),

                        oAction.getX(),
                        oAction.getY(),
                        oAction.getZ(),

                        nNow.toLong()
                }
        )) return null;

        // A result below 1 counts as a failed lookup, and the caller gets null instead of a model
        // without an ID.
        int idBLPLVertex = getLastInsertedID(DBLPLVertex.Database.TABLE, "iBLPLVertexID");
        if(idBLPLVertex < 1 )
            return null;

        // The model takes its coordinates from the action and then gets the database ID and the
        // same timestamp used in the insert.
        BLPLVertexModel oBLPLVertexModel = oAction.asModel();
        oBLPLVertexModel.setID( idBLPLVertex );
        oBLPLVertexModel.setInsertingTime( nNow );

        return oBLPLVertexModel;
    }

    /**
     * Deletes all vertices of the polyline named by the action, not a single vertex, and returns
     * the result of executeNoQuery.
     */
    public boolean delete(BLPLVertexDeleteDBAction oAction){

        if(!canExecuteAction(oAction))
            return false;

        if(oAction.getBLPolyLineID() < 1)
            return false;

        return _oSQLiteDBController.executeNoQuery(
                "DELETE FROM " + DBLPLVertex.Database.TABLE + " WHERE iBLPLVertexBLPolyLineID = ?",
                new Object[]{
                        oAction.getBLPolyLineID(),
                }
        );
    }
}
