/*
 * Writes single circle rows of tblBLCircles through the SQLite controller inherited from
 * ADBController. add inserts a row and returns a model carrying the new ID and inserting time,
 * delete removes one row by ID, and two edit methods update either the import source or the radius
 * and center. Each method first passes its action through canExecuteAction and reports failure as
 * null or false. All values reach SQL as bound parameters, and the import source is stored as its
 * enum ordinal.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.Layers.Circles;

import androidx.annotation.Nullable;

import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.Circles.BLCircleAddDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.Circles.BLCircleDeleteDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.Circles.BLCircleEditImportedFromDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.Circles.BLCircleEditPositionDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.ADBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.Circles.BLCircleModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Points.Point3DGmtModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.SQLiteDatabaseModule.SQLiteDBController;

import unnamed.TimestampUtils;

public class BLCircleDBController extends ADBController {


    /**
     * Inserts the circle, reads back the generated ID and builds the returned model from the
     * action; null means the action was refused, the insert failed or no valid ID came back.
     */
    @Nullable
    public BLCircleModel add(BLCircleAddDBAction action) {
        if (!canExecuteAction(action))
            return null;

        // The time is taken once so the stored row and the returned model carry the same inserting
        // time.
        TimeStamp insertingTime = TimeStamp.getCurrent();
        final Point3DGmtModel centerPoint = action.getCenterPoint();

        // Columns and placeholders pair up by position, seven of each, bound from the array in
        // that order, so a new column needs a placeholder and an array entry at the matching spot.
        // The import source is written as its ordinal, so reordering that enum's constants would
        // change how stored rows read back.
        if (!_oSQLiteDBController.executeNoQuery("INSERT INTO tblBLCircles(" +
                        " iBLCircleBLayerID," +
                        "dBLCircleCenterX, dBLCircleCenterY, dBLCircleCenterZ, dBLCircleRadius," +
                        " eBLCircleImportedFrom," +
                        " tsBLCircleInsertingTime )" +
                        " VALUES (" +
                        " ?,?, ?," +
                        " ?, ?," +
                        " ?, ? )",
                new Object[]{
                        action.getBLayerID(),
                        centerPoint.getX(), centerPoint.getY(), centerPoint.getZ(), action.getRadius(),
                        action.getImportedFrom().ordinal(),
                        insertingTime.toLong() }))
            return null;

        int insertedID = getLastInsertedID("tblBLCircles", "iBLCircleID");
        // An ID below 1 is treated as a failed insert.
        if (insertedID < 1)
            return null;

        BLCircleModel model = action.asModel();
        model.setID(insertedID);
        model.setInsertingTime(insertingTime);

        return model;
    }

    public boolean delete(BLCircleDeleteDBAction action) {
        // IDs below 1 are refused before any SQL runs.
        if (!canExecuteAction(action) || action.getID() < 1)
            return false;

        return _oSQLiteDBController.executeNoQuery("DELETE FROM tblBLCircles WHERE iBLCircleID = ?",
                new Object[]{ action.getID() });
    }

    public boolean editImportFrom(BLCircleEditImportedFromDBAction action) {
        if (!canExecuteAction(action) || action.getID() < 1)
            return false;

        // Only the import source and the update time change; the geometry and inserting time stay
        // as stored.
        return _oSQLiteDBController.executeNoQuery("UPDATE tblBLCircles SET"+
                        " eBLCircleImportedFrom = ?, "+
                        " tsBLCircleUpdatingTime = ?"+
                        " WHERE iBLCircleID = ?",
                new Object[]{ action.getImportedFrom().ordinal(), TimestampUtils.currentTimestamp(), action.getID() });
    }

    public boolean editPosition(BLCircleEditPositionDBAction action) {
        if (!canExecuteAction(action) || action.getID() < 1)
            return false;

        Point3DGmtModel centerPoint = action.getCenterPoint();

        // Radius and all three center coordinates are rewritten together, so the action must carry
        // the full new position, not only the changed parts.
        return _oSQLiteDBController.executeNoQuery("UPDATE tblBLCircles SET"+
                        " dBLCircleRadius = ?, "+
                        " dBLCircleCenterX = ?, "+
                        " dBLCircleCenterY = ?, "+
                        " dBLCircleCenterZ = ?, "+
                        " tsBLCircleUpdatingTime = ?"+
                        " WHERE iBLCircleID = ?",
                new Object[]{
                        action.getRadius(),
                        centerPoint.getX(), centerPoint.getY(), centerPoint.getZ(),
                        TimestampUtils.currentTimestamp(),
                        action.getID() });
    }

    /**
     * Hands the SQLite controller to ADBController, which supplies the _oSQLiteDBController field
     * used by every method here.
     */
    public BLCircleDBController(SQLiteDBController misSQLiteDBController) {
        super( misSQLiteDBController );
    }
}
