/*
 * Inserts, deletes and updates single circle rows in tblBLCircles. Each public method first passes
 * its action to the inherited canExecuteAction and stops with null or false when it is refused. It
 * then runs one parameterised statement through the inherited _oSQLiteDBController. A circle is
 * stored as a layer ID, the X, Y and Z of a PointGmtModel centre, a radius, an imported-from
 * origin saved as an enum ordinal, and insert and update timestamps.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.Layers.Circles;

import androidx.annotation.Nullable;

import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.Circles.BLCircleAddDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.Circles.BLCircleDeleteDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.Circles.BLCircleEditImportedFromDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.Circles.BLCircleEditPositionDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.ABookizedDBController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.Circles.BLCircleModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointGmtModel;

import unnamed.TimestampUtils;

public class BLCircleDBController extends ABookizedDBController {
    public BLCircleDBController(BookModel oBookModel)
    {
        super( oBookModel );
    }

    /**
     * Returns null in three cases: the action is refused, the INSERT fails, or the ID read back is
     * below 1. Otherwise it returns the action's model with its new database ID and insert time
     * set.
     */
    @Nullable
    public BLCircleModel add(BLCircleAddDBAction oAction)
    {
        if ( !canExecuteAction( oAction ) )
            return null;

        // Captured once so the value written to tsBLCircleInsertingTime and the one set on the
        // returned model are the same instant.
        final TimeStamp oInsertedTimeStamp = TimeStamp.getCurrent();
        PointGmtModel oCenterPoint = oAction.getCenterPoint();

        // The values in the Object array must follow the placeholder order of the column list. The
        // origin is bound as its ordinal, so reordering EImportedFrom constants would change what
        // rows already saved mean.
        if( !_oSQLiteDBController.executeNoQuery
        (
            "INSERT INTO tblBLCircles" +
            "( " +
                "iBLCircleBLayerID," +
                "dBLCircleCenterX, " +
                "dBLCircleCenterY, " +
                "dBLCircleCenterZ, " +
                "dBLCircleRadius, " +
                "eBLCircleImportedFrom, " +
                "tsBLCircleInsertingTime" +
            " ) VALUES ( " +
                "?," +  // iBLCircleBLayerID
                "?, ?, ?, " + // dBLCircleCenterX, Y, Z
                "?, " + // dBLCircleRadius
                "?, " +  // eBLCircleImportedFrom
                "? " +  // tsBLCircleInsertingTime
            ")",
            new Object[]{
                    oAction.getBLayerID(),
                    oCenterPoint.getX(),
                    oCenterPoint.getY(),
                    oCenterPoint.getZ(),
                    oAction.getRadius(),
                    oAction.getImportedFrom().ordinal(),
                    oInsertedTimeStamp.toLong()
            }
        ) )
            return null;

        // inserito:
        final int iID = getLastInsertedID( "tblBLCircles", "iBLCircleID" );
        // The ID is read straight after the INSERT. An ID below 1 makes the method return null
        // even though the row has already been written.
        if ( iID < 1 )
            return null;
        // id inserito, DIRETTAMENTE NEL MODEL!

        BLCircleModel oRetval = oAction.asModel();
        // The model comes from the action's own data and gets only the database ID and the insert
        // timestamp added here.
        oRetval.setID( iID );
        oRetval.setInsertingTime( oInsertedTimeStamp );
        return oRetval;
    }

    /**
     * Cancellazione di UN elemento in base alla chiave primaria
     */
    public boolean delete( BLCircleDeleteDBAction oAction )
    {
        // IDs below 1 are rejected before any SQL runs, so an unset ID of 0 returns false instead
        // of issuing a DELETE.
        if ( !canExecuteAction( oAction ) || oAction.getID() < 1 )
            return false;
        return _oSQLiteDBController.executeNoQuery
        (
            "DELETE " +
            "FROM tblBLCircles " +
            "WHERE iBLCircleID = ?",
            new Object[]{ oAction.getID() }
        );
    }


    /**
     * Edit del tipo di origine del dato
     */
    public boolean editImportFrom( BLCircleEditImportedFromDBAction oAction )
    {
        if ( !canExecuteAction( oAction ) || oAction.getID() < 1 )
            return false;
        // Only the origin ordinal and the update time change. The update time comes from
        // TimestampUtils.now(), not from the TimeStamp type used in add.
        return _oSQLiteDBController.executeNoQuery
        (
            "UPDATE tblBLCircles " +
            "SET " +
                "eBLCircleImportedFrom = ?,  " +
                "tsBLCircleUpdatingTime = ? " +
            "WHERE iBLCircleID = ?",
            new Object[]{ oAction.getImportedFrom().ordinal(), TimestampUtils.now(), oAction.getID() }
        );
    }

    /**
     * EDIT della posizione dell'oggetto
     */
    public boolean editPosition( BLCircleEditPositionDBAction oAction )
    {
        if ( !canExecuteAction( oAction )|| oAction.getID() < 1 )
            return false;
        PointGmtModel oCenterPoint = oAction.getCenterPoint();
        // The radius is written together with the centre, so a caller that only moves the circle
        // must still supply the current radius in the action.
        return _oSQLiteDBController.executeNoQuery
        (
            "UPDATE tblBLCircles " +
            "SET " +
                "dBLCircleRadius = ?,  " +
                "dBLCircleCenterX = ?,  " +
                "dBLCircleCenterY = ?,  " +
                "dBLCircleCenterZ = ?,  " +
                "tsBLCircleUpdatingTime = ? " +
            "WHERE iBLCircleID = ?",
            new Object[]{
                    oAction.getRadius(),
                    oCenterPoint.getX(),
                    oCenterPoint.getY(),
                    oCenterPoint.getZ(),
                    TimestampUtils.now(),
                    oAction.getID()
            }
        );
    }

}
