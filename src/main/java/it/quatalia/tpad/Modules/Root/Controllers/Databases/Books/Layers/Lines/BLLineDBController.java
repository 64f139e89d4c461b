package it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Layers.Lines;

import androidx.annotation.Nullable;

import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.Lines.BLLineAddDBAction;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.Lines.BLLineDeleteDBAction;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.Lines.BLLineEditImportedFromDBAction;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.Lines.BLLineEditPositionDBAction;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.ABookizedDBController;
import it.quatalia.tpad.Modules.Root.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.Lines.BLLineModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGmtModel;

import unnamed.TimestampUtils;

/**
 * Operations on BLLine book layer.
 */

public class BLLineDBController extends ABookizedDBController {

    /**
     * Creation of the database controller for BLLine class: you have to
     * pass the Parent's Object Model: the Book.
     *
     * @param oParentBookModel Parent's book model.
     */
    public BLLineDBController( BookModel oParentBookModel ) {
        super(oParentBookModel);
    }

    // Actions

    /**
     * Add a new line to the book layer.
     *
     * @param oAction action to execute.
     *
     * @return Added object model if properly saved, null otherwise.
     */
    @Nullable
    public BLLineModel add( BLLineAddDBAction oAction ) {
        // A null return covers both a refused action and a failed write, so callers cannot tell
        // the two apart.
        if( !this.canExecuteAction(oAction) ) return null;

        // The time stamp is taken once so that the stored insertion time and the returned model's
        // insertion time are the same value.
        TimeStamp oTimeStampNow = TimeStamp.getCurrent();
        PointGmtModel point0 = oAction.getPoint0();
        PointGmtModel point1 = oAction.getPoint1();

        // The nine values below bind to the nine placeholders in the same order, so a column added
        // to the statement needs its value at the matching position. The import source is stored
        // as its enum ordinal, so reordering the enum constants changes what existing rows mean.
        boolean bResult = this._oSQLiteDBController.executeNoQuery(
                "INSERT INTO tblBLLines(" +
                        // 1: book layer
                        " iBLLineBLayerID," +
                        // 2, 3, 4: 1st point (x, y, z)
                        "dBLLineX0, dBLLineY0, dBLLineZ0," +
                        // 5, 6, 7: 2nd point (x, y, z)
                        " dBLLineX1, dBLLineY1, dBLLineZ1," +
                        // 8: imported from
                        " eBLLineImportedFrom," +
                        // 9: insertion time stamp
                        " tsBLLineInsertingTime"+
                " ) VALUES (" +
                        // 1: book layer
                        " ?," +
                        // 2, 3, 4: 1st point (x, y, z)
                        "?, ?,?," +
                        // 5, 6, 7: 2nd point (x, y, z)
                        " ?, ?, ?," +
                        // 8: imported from
                        " ?," +
                        // 9: insertion time stamp
                        " ?"+
                        " )",
                new Object[]{
                        // 1: book layer
                        oAction.getBLayerID(),
                        // 2, 3, 4: 1st point (x, y, z)
                        point0.getX(), point0.getY(), point0.getZ(),
                        // 5, 6, 7: 2nd point (x, y, z)
                        point1.getX(), point1.getY(), point1.getZ(),
                        // 8: imported from
                        oAction.getImportedFrom().ordinal(),
                        // 9: insertion time stamp
                        oTimeStampNow.toLong()
                }
        );
        if( !bResult )
            return null;
        // The new row's ID is read back after the insert. A value below 1 is not accepted as a row
        // ID, so the method returns null in that case.
        int iID = this.getLastInsertedID("tblBLLines", "iBLLineID");
        if( iID < 1 )
            return null;
        // The model comes from the action and only gets the generated ID and the time stamp
        // already used for the insert.
        BLLineModel oLine = oAction.asModel();
        oLine.setID( iID );
        oLine.setInsertingTime( oTimeStampNow );

        return oLine;
    }

    /**
     * Delete a line from the Book Layer.
     *
     * @param oAction action to execute.
     *
     * @return true if properly deleted, false otherwise.
     */
    public boolean delete( BLLineDeleteDBAction oAction ) {
        // IDs below 1 are rejected without touching the database.
        if( !this.canExecuteAction( oAction ) || oAction.getID() < 1 ) return false;

        return this._oSQLiteDBController.executeNoQuery(
                "DELETE FROM tblBLLines " +
                "WHERE iBLLineID = ?",
                new Object[]{ oAction.getID() }
        );
    }

    /**
     * Edit the eImportedFrom column of a book layer line.
     *
     * @param oAction action to execute.
     *
     * @return true if properly saved, false otherwise.
     */
    public boolean editImportedFrom( BLLineEditImportedFromDBAction oAction ) {
        if( !this.canExecuteAction( oAction ) || oAction.getID() < 1 ) return false;

        // The last value binds to the WHERE placeholder, so it must stay after the SET values. The
        // import source is again stored as its enum ordinal.
        return this._oSQLiteDBController.executeNoQuery(
                "UPDATE tblBLLines SET" +
                // 1: imported from
                " eBLLineImportedFrom = ?," +
                // 2: update time stamp
                "  tsBLLineUpdatingTime = ?" +
                " " +
                "WHERE iBLLineID = ?",
                new Object[]{
                    // 1: imported from
                    oAction.getImportedFrom().ordinal(),
                    // 2: update time stamp
                    TimestampUtils.currentTimestamp(),
                    oAction.getID()
                }
        );
    }

    /**
     * Edit the position of an existing line.
     *
     * @param oAction action to execute.
     *
     * @return true if properly saved, false otherwise.
     */
    public boolean editPosition( BLLineEditPositionDBAction oAction ) {
        if( !this.canExecuteAction( oAction ) || oAction.getID() < 1 ) return false;

        PointGmtModel oPt0 = oAction.getPoint0();
        PointGmtModel oPt1 = oAction.getPoint1();
        // There are eight values: six coordinates, the update time stamp, and the row ID. The ID
        // is last because it fills the WHERE placeholder.
        return this._oSQLiteDBController.executeNoQuery(
                "UPDATE tblBLLines SET" +
                        // 1, 2, 3: coordinate of 1st point
                        " dBLLineX0 = ?, " +
                        " dBLLineY0 = ?, " +
                        " dBLLineZ0 = ?, " +
                        // 4, 5, 6: coordinate of 2nd point
                        " dBLLineX1 = ?, " +
                        " dBLLineY1 = ?, " +
                        " dBLLineZ1 = ?, " +
                        // 7. update time stamp
                        " tsBLLineUpdatingTime = ?" +
                        " " +
                        "WHERE iBLLineID = ?",
                new Object[]{
                        // 1, 2, 3: coordinate of 1st point
                        oPt0.getX(), oPt0.getY(), oPt0.getZ(),
                        // 4, 5, 6: coordinate of 2nd point
                        oPt1.getX(), oPt1.getY(), oPt1.getZ(),
                        // 7: update time stamp
                        TimestampUtils.currentTimestamp(),
                        oAction.getID()
                }
        );
    }

}
