/*
 * Writes single rows of tblBLCircles: insert, delete by ID, and two partial updates. Each method
 * first checks canExecuteAction and returns null or false when refused. add stores the center
 * coordinates, radius, import source and insert time, then reads back the new row ID and puts it,
 * with the same time, on a model built from the action. Both updates also set
 * tsBLCircleUpdatingTime to the current timestamp.
 */
package it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Layers.Circles;

import androidx.annotation.Nullable;

import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.Circles.BLCircleAddDBAction;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.Circles.BLCircleDeleteDBAction;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.Circles.BLCircleEditImportedFromDBAction;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.Circles.BLCircleEditPositionDBAction;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.ABookizedDBController;
import it.quatalia.tpad.Modules.Root.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.Circles.BLCircleModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGmtModel;

import unnamed.TimestampUtils;

public class BLCircleDBController extends ABookizedDBController {
    public BLCircleDBController(BookModel oBook) {
        super(oBook);
    }

    @Nullable
    public BLCircleModel add(BLCircleAddDBAction oAction){
        if(!canExecuteAction(oAction)) return null;
        // One TimeStamp is both stored as a long and set on the returned model, so the two always
        // match.
        TimeStamp _tsInsertingTime = TimeStamp.getCurrent();
        // The center point and import source are dereferenced without checks, so a null one throws
        // instead of returning null.
        PointGmtModel _oCenterPoint = oAction.getCenterPoint();
        boolean _bInserted = _oSQLiteDBController.executeNoQuery(
                "INSERT INTO tblBLCircles( iBLCircleBLayerID,dBLCircleCenterX, dBLCircleCenterY, dBLCircleCenterZ, dBLCircleRadius, eBLCircleImportedFrom, tsBLCircleInsertingTime ) VALUES ( ?,?, ?, ?, ?, ?, ? )",
                new Object[]{oAction.getBLayerID(), _oCenterPoint.getX(), _oCenterPoint.getY(), _oCenterPoint.getZ(),
                oAction.getRadius(), oAction.getImportedFrom().ordinal(), _tsInsertingTime.toLong()});

        if(!_bInserted) return null;
        int _iLastInserted = getLastInsertedID("tblBLCircles", "iBLCircleID");
        // A read-back ID below 1 is treated as failure and gives null.
        if(_iLastInserted < 1) return null;
        BLCircleModel _oReturn = oAction.asModel();
        _oReturn.setID(_iLastInserted);
        _oReturn.setInsertingTime(_tsInsertingTime);
        return _oReturn;
    }

    public boolean delete(BLCircleDeleteDBAction oAction){
        // IDs below 1 are refused without touching the table.
        if(!canExecuteAction(oAction) || oAction.getID() < 1) return false;
        return _oSQLiteDBController.executeNoQuery("DELETE FROM tblBLCircles WHERE iBLCircleID = ?", new Object[]{oAction.getID()});
    }

    public boolean editImportFrom(BLCircleEditImportedFromDBAction oAction){
        if(!canExecuteAction(oAction) || oAction.getID() < 1) return false;
        // Changes only the import source and the updating time; the geometry columns are left as
        // they are.
        boolean _bUpdated = _oSQLiteDBController.executeNoQuery(
                "UPDATE tblBLCircles SET eBLCircleImportedFrom = ?,  tsBLCircleUpdatingTime = ? WHERE iBLCircleID = ?",
                new Object[]{oAction.getImportedFrom().ordinal(), TimestampUtils.currentTimestamp() ,oAction.getID()});
        return _bUpdated;
    }

    public boolean editPosition(BLCircleEditPositionDBAction oAction){
        if(!canExecuteAction(oAction) || oAction.getID() < 1) return false;
        PointGmtModel _oCenterPoint = oAction.getCenterPoint();
        // Radius and all three center coordinates are rewritten together, so the action must carry
        // the full new position, not just the changed parts.
        boolean _bUpdated = _oSQLiteDBController.executeNoQuery(
                "UPDATE tblBLCircles SET dBLCircleRadius = ?,  dBLCircleCenterX = ?,  dBLCircleCenterY = ?,  dBLCircleCenterZ = ?,  tsBLCircleUpdatingTime = ? WHERE iBLCircleID = ?",
                new Object[]{oAction.getRadius(), _oCenterPoint.getX(), _oCenterPoint.getY(), _oCenterPoint.getZ(),TimestampUtils.currentTimestamp() ,oAction.getID()});
        return _bUpdated;
    }
}
