/*
 * Writes rows of tblBRSRTPairsPoints, each pairing an absolute and a relative cartesian point with
 * their entity IDs and entity types, plus a name, a status and a weight. add inserts the row with
 * an insertion timestamp, reads back the generated iBRSRTPairPointID, sets the weight on that row
 * in a second statement and returns the action's model with the ID and timestamp filled in.
 * delete, editDifferencePoint and editStatus each address one row by ID, and the two edits also
 * stamp tsBRSRTPairPointUpdatingTime. Enum values are stored as their ordinal, so reordering enum
 * constants changes how stored rows read back. Every method returns null or false when
 * canExecuteAction rejects the action, an ID is below 1 or a statement fails.
 */
package it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.ReferenceSystems.RotoTranslations.Points;

import androidx.annotation.Nullable;

import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.ReferenceSystems.RotoTranslations.Points.BRSRTPairPointAddDBAction;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.ReferenceSystems.RotoTranslations.Points.BRSRTPairPointDeleteDBAction;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.ReferenceSystems.RotoTranslations.Points.BRSRTPairPointEditDifferenceCartesianPointDBAction;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.ReferenceSystems.RotoTranslations.Points.BRSRTPairPointEditStatusDBAction;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.ABookizedDBController;
import it.quatalia.tpad.Modules.Root.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Root.Models.Books.ReferenceSystems.RotoTranslations.BRSRTPairPointModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGmtModel;

import unnamed.TimestampUtils;

public class BRSRTPairPointDBController extends ABookizedDBController
{
    /**
     * Runs three steps in order (insert, ID lookup, weight update) and returns null at the first
     * one that fails, so the model is returned only when all three succeed.
     */
    public @Nullable BRSRTPairPointModel add( BRSRTPairPointAddDBAction oAction )
    {
        //region Validations

        if ( !this.canExecuteAction( oAction ) )
        {
            return null;
        }

        //endregion Validations

        TimeStamp oTimestamp = TimeStamp.getCurrent();

        // Each point's X, Y and Z fill three separate columns, and oTimestamp, captured once
        // above, is both written as the insertion time and set on the returned model, so the two
        // hold the same instant.
        PointGmtModel oAbsoluteCartesianPoint = oAction.getAbsoluteCartesianPoint();
        PointGmtModel oRelativeCartesianPoint = oAction.getRelativeCartesianPoint();
        // Thirteen column names, thirteen placeholders and thirteen values line up by position:
        // name, status, absolute X/Y/Z, absolute entity ID and type, relative X/Y/Z, relative
        // entity ID and type, then the time; adding a column means changing all three lists
        // together.
        if ( !this._oSQLiteDBController.executeNoQuery( "INSERT INTO tblBRSRTPairsPoints( " +
                                                                "sBRSRTPairPointName," +
                                                                "eBRSRTPairPointStatus," +
                                                                "dBRSRTPairPointAbsoluteCartesianPointX," +
                                                                "dBRSRTPairPointAbsoluteCartesianPointY," +
                                                                "dBRSRTPairPointAbsoluteCartesianPointZ," +
                                                                "iBRSRTPairPointAbsoluteEntityID," +
                                                                "eBRSRTPairPointAbsoluteEntityType," +
                                                                "dBRSRTPairPointRelativeCartesianPointX," +
                                                                "dBRSRTPairPointRelativeCartesianPointY," +
                                                                "dBRSRTPairPointRelativeCartesianPointZ," +
                                                                " iBRSRTPairPointRelativeEntityID," +
                                                                "eBRSRTPairPointRelativeEntityType," +
                                                                "tsBRSRTPairPointInsertingTime " +
                                                                ") VALUES ( " +
                                                                "?,?,?,?, ?, ?, ?, ?," +
                                                                "?, ?, ?, ?, ?" +
                                                                " )",
                                                        new Object[]{ oAction.getName(),
                                                                      oAction.getStatus().ordinal(),
                                                                      oAbsoluteCartesianPoint.getX(),
                                                                      oAbsoluteCartesianPoint.getY(),
                                                                      oAbsoluteCartesianPoint.getZ(),
                                                                      oAction.getAbsoluteEntityID(),
                                                                      oAction.getAbsoluteEntityType().ordinal(),
                                                                      oRelativeCartesianPoint.getX(),
                                                                      oRelativeCartesianPoint.getY(),
                                                                      oRelativeCartesianPoint.getZ(),
                                                                      oAction.getRelativeEntityID(),
                                                                      oAction.getRelativeEntityType().ordinal(),
                                                                      oTimestamp.toString() } ) )
        {
            return null;
        }

        // The generated ID is needed as the target of the weight update below, so an ID below 1
        // ends the add with null.
        int nID = this.getLastInsertedID( "tblBRSRTPairsPoints",
                                          "iBRSRTPairPointID" );
        if ( nID < 1 )
        {
            return null;
        }
        // The pair's weight is written on the new row by its own statement.
        if ( !this._oSQLiteDBController.executeNoQuery( "UPDATE tblBRSRTPairsPoints SET dBRSRTPairPointWeight = ? WHERE iBRSRTPairPointID = ?",
                                                        new Object[]{ oAction.getWeight(), nID } ) )
        {
            return null;
        }

        // Name, points, entity data, status and weight on the model come from the action, while
        // the ID and inserting time are the values produced here.
        BRSRTPairPointModel oModel = oAction.asModel();
        oModel.setID( nID );
        oModel.setInsertingTime( oTimestamp );

        return oModel;
    }
    /**
     * IDs below 1 are rejected without touching the table; otherwise the result is
     * executeNoQuery's own success flag.
     */
    public boolean delete( BRSRTPairPointDeleteDBAction oAction )
    {
        //region Validations

        if ( !this.canExecuteAction( oAction ) ||
             oAction.getID() < 1 )
        {
            return false;
        }

        //endregion Validations

        return this._oSQLiteDBController.executeNoQuery( "DELETE FROM tblBRSRTPairsPoints WHERE iBRSRTPairPointID = ?",
                                                         new Object[]{ oAction.getID() } );
    }

    /**
     * Writes the difference point's X, Y and Z into their three columns and stamps the updating
     * time in the same statement, so the coordinates and the time change together.
     */
    public boolean editDifferencePoint( BRSRTPairPointEditDifferenceCartesianPointDBAction oAction )
    {
        //region Validations

        if ( !this.canExecuteAction( oAction ) ||
             oAction.getID() < 1 )
        {
            return false;
        }

        //endregion Validations

        PointGmtModel oDifferenceCartesianPoint = oAction.getDifferenceCartesianPoint();

        return this._oSQLiteDBController.executeNoQuery( "UPDATE tblBRSRTPairsPoints SET " +
                                                                 "dBRSRTPairPointDifferenceCartesianPointX = ?, " +
                                                                 " dBRSRTPairPointDifferenceCartesianPointY = ?, " +
                                                                 " dBRSRTPairPointDifferenceCartesianPointZ = ?, " +
                                                                 " tsBRSRTPairPointUpdatingTime = ? " +
                                                                 "WHERE iBRSRTPairPointID = ?",
                                                         new Object[]{ oDifferenceCartesianPoint.getX(),
                                                                       oDifferenceCartesianPoint.getY(),
                                                                       oDifferenceCartesianPoint.getZ(),
                                                                       TimestampUtils.currentTimestamp(),
                                                                       oAction.getID() } );
    }
    /**
     * The status is stored as its ordinal, so a constant declared third in its enum is written as
     * 2, matching how add stores it.
     */
    public boolean editStatus( BRSRTPairPointEditStatusDBAction oAction )
    {
        //region Validations

        if ( !this.canExecuteAction( oAction ) ||
             oAction.getID() < 1 )
        {
            return false;
        }

        //endregion Validations

        return this._oSQLiteDBController.executeNoQuery( "UPDATE tblBRSRTPairsPoints SET " +
                                                                 "eBRSRTPairPointStatus = ?, " +
                                                                 " tsBRSRTPairPointUpdatingTime = ? " +
                                                                 "WHERE iBRSRTPairPointID = ?",
                                                         new Object[]{ oAction.getStatus().ordinal(),
                                                                       TimestampUtils.currentTimestamp(),
                                                                       oAction.getID() } );
    }

    //region Constructors

    public BRSRTPairPointDBController( BookModel oBook )
    {
        super( oBook );
    }

    //endregion Constructors
}
