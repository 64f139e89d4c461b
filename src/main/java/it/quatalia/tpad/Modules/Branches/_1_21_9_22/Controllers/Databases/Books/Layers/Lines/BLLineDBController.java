/*
 * Writes single line segments of tblBLLines through the SQLite controller inherited from
 * ADBController. Each segment is stored as two 3D end points. add inserts a row and returns a
 * model with the generated ID, delete removes one by ID, and two edit methods update either the
 * import source or both end points. Each method first passes its action through canExecuteAction
 * and reports failure as null or false, with all values bound as parameters.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.Layers.Lines;

import androidx.annotation.Nullable;

import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.Lines.BLLineAddDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.Lines.BLLineDeleteDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.Lines.BLLineEditImportedFromDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.Lines.BLLineEditPositionDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.ADBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.Lines.BLLineModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Points.Point3DGmtModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.SQLiteDatabaseModule.SQLiteDBController;

import unnamed.TimestampUtils;

public class BLLineDBController extends ADBController {

    /**
     * Inserts the line, reads back its generated ID and builds the returned model from the action;
     * null means refusal, a failed insert or an ID below 1.
     */
    @Nullable
    public BLLineModel add(BLLineAddDBAction action) {
        if (!canExecuteAction(action))
            return null;

        // The time is taken once so the row and the returned model share the same inserting time.
        TimeStamp insertingTime = TimeStamp.getCurrent();
        final Point3DGmtModel point0 = action.getPoint0(), point1 = action.getPoint1();

        // Nine columns and nine placeholders pair up by position with the array below: layer ID,
        // then X, Y and Z of point 0, then of point 1, then import source and time. The import
        // source is stored as its ordinal, so reordering that enum's constants changes how stored
        // rows read back.
        if (!_oSQLiteDBController.executeNoQuery("INSERT INTO tblBLLines(" +
                        " iBLLineBLayerID," +
                        "dBLLineX0, dBLLineY0, dBLLineZ0," +
                        " dBLLineX1, dBLLineY1, dBLLineZ1," +
                        " eBLLineImportedFrom," +
                        " tsBLLineInsertingTime )" +
                        " VALUES (" +
                        " ?,?, ?," +
                        "?, ?," +
                        " ?, ?," +
                        " ?, ? )",
                new Object[]{
                        action.getBLayerID(),
                        point0.getX(), point0.getY(), point0.getZ(),
                        point1.getX(), point1.getY(), point1.getZ(),
                        action.getImportedFrom().ordinal(),
                        insertingTime.toLong() }))
            return null;

        // The ID is fetched right after the insert; a value below 1 counts as failure even though
        // the insert itself succeeded.
        int insertedID = getLastInsertedID("tblBLLines", "iBLLineID");
        if (insertedID < 1)
            return null;

        BLLineModel model = action.asModel();
        model.setID(insertedID);
        model.setInsertingTime(insertingTime);

        return model;
    }

    public boolean delete(BLLineDeleteDBAction action) {
        // IDs below 1 are refused before any SQL runs.
        if (!canExecuteAction(action) || action.getID() < 1)
            return false;

        return _oSQLiteDBController.executeNoQuery("DELETE FROM tblBLLines WHERE iBLLineID = ?",
                new Object[]{ action.getID() });
    }

    public boolean editImportedFrom(BLLineEditImportedFromDBAction action) {
        if (!canExecuteAction(action) || action.getID() < 1)
            return false;

        // Only the import source and update time change; the end points stay as stored.
        return _oSQLiteDBController.executeNoQuery("UPDATE tblBLLines SET"+
                        " eBLLineImportedFrom = ?, "+
                        " tsBLLineUpdatingTime = ?"+
                        " WHERE iBLLineID = ?",
                new Object[]{ action.getImportedFrom().ordinal(), TimestampUtils.currentTimestamp(), action.getID() });
    }

    public boolean editPosition(BLLineEditPositionDBAction action) {
        if (!canExecuteAction(action) || action.getID() < 1)
            return false;

        final Point3DGmtModel point0 = action.getPoint0(), point1 = action.getPoint1();

        // All six coordinates are rewritten together, so both end points must be supplied even if
        // only one moved.
        return _oSQLiteDBController.executeNoQuery("UPDATE tblBLLines SET"+
                        " dBLLineX0 = ?, "+
                        " dBLLineY0 = ?, "+
                        " dBLLineZ0 = ?, "+
                        " dBLLineX1 = ?, "+
                        " dBLLineY1 = ?, "+
                        " dBLLineZ1 = ?, "+
                        " tsBLLineUpdatingTime = ?"+
                        " WHERE iBLLineID = ?",
                new Object[]{
                        point0.getX(), point0.getY(), point0.getZ(),
                        point1.getX(), point1.getY(), point1.getZ(),
                        TimestampUtils.currentTimestamp(),
                        action.getID() });
    }

    /**
     * Hands the SQLite controller to ADBController, which supplies the _oSQLiteDBController field
     * used here.
     */
    public BLLineDBController(SQLiteDBController misSQLiteDBController) {
        super( misSQLiteDBController );
    }
}
