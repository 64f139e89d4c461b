/*
 * Inserts, deletes and updates single line-segment rows in tblBLLines. Each public method first
 * passes its action to the inherited canExecuteAction and stops with null or false when it is
 * refused. It then runs one parameterised statement through the inherited _oSQLiteDBController. A
 * line is stored as a layer ID, two PointGmtModel endpoints (X0/Y0/Z0 and X1/Y1/Z1), an origin
 * saved as an enum ordinal, and insert and update timestamps.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.Layers.Lines;

import androidx.annotation.Nullable;

import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.Lines.BLLineAddDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.Lines.BLLineDeleteDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.Lines.BLLineEditImportedFromDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.Lines.BLLineEditPositionDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.ABookizedDBController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.Lines.BLLineModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointGmtModel;

import unnamed.TimestampUtils;

public class BLLineDBController extends ABookizedDBController {
    public BLLineDBController(BookModel oBookModel)
    {
        super( oBookModel );
    }

    /**
     * Returns null in three cases: the action is refused, the INSERT fails, or the ID read back is
     * below 1. Otherwise it returns the action's model with its new ID and insert time set.
     */
    @Nullable
    public BLLineModel add(BLLineAddDBAction oAction)
    {
        if ( !canExecuteAction( oAction ) )
            return null;

        // Captured once so the stored tsBLLineInsertingTime and the timestamp on the returned
        // model match exactly.
        final TimeStamp oInsertedTimeStamp = TimeStamp.getCurrent();
        PointGmtModel oPoint0 = oAction.getPoint0();
        PointGmtModel oPoint1 = oAction.getPoint1();

        // The Object array must list the first endpoint, then the second, then the origin ordinal
        // and the time, matching the column order. Reordering EImportedFrom constants would change
        // what stored ordinals mean.
        if( !_oSQLiteDBController.executeNoQuery
        (
            "INSERT INTO tblBLLines" +
            "( " +
                "iBLLineBLayerID," +
                "dBLLineX0, " +
                "dBLLineY0, " +
                "dBLLineZ0, " +
                "dBLLineX1, " +
                "dBLLineY1, " +
                "dBLLineZ1, " +
                "eBLLineImportedFrom, " +
                "tsBLLineInsertingTime" +
            " ) VALUES ( " +
                "?," +  // iBLLineBLayerID
                "?, ?,?, " + // dBLLineX0, Y0, Z0
                "?, ?, ?, " + // dBLLineX1, Y1, Z1
                "?, " +  // eBLLineImportedFrom
                "? " +  // tsBLLineInsertingTime
            ")",
            new Object[]{
                    oAction.getBLayerID(),
                    oPoint0.getX(),
                    oPoint0.getY(),
                    oPoint0.getZ(),

                    oPoint1.getX(),
                    oPoint1.getY(),
                    oPoint1.getZ(),

                    oAction.getImportedFrom().ordinal(),
                    oInsertedTimeStamp.toLong()
            }
        ) )
            return null;

        // inserito:
        final int iID = getLastInsertedID( "tblBLLines", "iBLLineID" );
        // The ID is read right after the INSERT. An ID below 1 gives null even though the row
        // already exists in the table.
        if ( iID < 1 )
            return null;
        // id inserito, DIRETTAMENTE NEL MODEL!

        BLLineModel oRetval = oAction.asModel();
        // Only the ID and the insert time are added to the model that the action builds.
        oRetval.setID( iID );
        oRetval.setInsertingTime( oInsertedTimeStamp );
        return oRetval;
    }

    /**
     * Cancellazione di UN elemento in base alla chiave primaria
     */
    public boolean delete( BLLineDeleteDBAction oAction )
    {
        // IDs below 1 return false before any SQL runs.
        if ( !canExecuteAction( oAction ) || oAction.getID() < 1 )
            return false;
        return _oSQLiteDBController.executeNoQuery
        (
            "DELETE " +
            "FROM tblBLLines " +
            "WHERE iBLLineID = ?",
            new Object[]{ oAction.getID() }
        );
    }


    /**
     * Edit del tipo di origine del dato
     */
    public boolean editImportedFrom( BLLineEditImportedFromDBAction oAction )
    {
        if ( !canExecuteAction( oAction ) || oAction.getID() < 1 )
            return false;
        // Only the origin ordinal and the update time change, and the update time comes from
        // TimestampUtils.now().
        return _oSQLiteDBController.executeNoQuery
        (
            "UPDATE tblBLLines " +
            "SET " +
                "eBLLineImportedFrom = ?,  " +
                "tsBLLineUpdatingTime = ? " +
            "WHERE iBLLineID = ?",
            new Object[]{ oAction.getImportedFrom().ordinal(), TimestampUtils.now(), oAction.getID() }
        );
    }

    /**
     * EDIT della posizione dell'oggetto
     */
    public boolean editPosition( BLLineEditPositionDBAction oAction )
    {
        if ( !canExecuteAction( oAction )|| oAction.getID() < 1 )
            return false;
        PointGmtModel oPoint0 = oAction.getPoint0();
        PointGmtModel oPoint1 = oAction.getPoint1();
        // Both endpoints are rewritten together, so a caller that moves one end must also pass the
        // unchanged other end. The origin is left as it is.
        return _oSQLiteDBController.executeNoQuery
        (
            "UPDATE tblBLLines " +
            "SET " +
                "dBLLineX0 = ?,  " +
                "dBLLineY0 = ?,  " +
                "dBLLineZ0 = ?,  " +

                "dBLLineX1 = ?,  " +
                "dBLLineY1 = ?,  " +
                "dBLLineZ1 = ?,  " +

                "tsBLLineUpdatingTime = ? " +
            "WHERE iBLLineID = ?",
            new Object[]{
                    oPoint0.getX(),
                    oPoint0.getY(),
                    oPoint0.getZ(),

                    oPoint1.getX(),
                    oPoint1.getY(),
                    oPoint1.getZ(),


                    TimestampUtils.now(),
                    oAction.getID()
            }
        );
    }

}
