/*
 * Writes rows of tblBRSRTPairsPoints, each pairing a point in an absolute system with a point in a
 * relative system. Each row also holds the entities the points come from and a status. Adding
 * stores both points' coordinates, entity IDs and types plus an insert time, then reads back the
 * generated ID. The other methods delete a row by ID, or update its difference point or status and
 * stamp an updating time. Status and entity types are stored by enum ordinal, so the order in
 * which those enums declare their constants is part of the stored format.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.ReferenceSystems.RotoTranslations.Points;

import androidx.annotation.Nullable;

import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.ReferenceSystems.RotoTranslations.Points.BRSRTPairPointAddDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.ReferenceSystems.RotoTranslations.Points.BRSRTPairPointDeleteDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.ReferenceSystems.RotoTranslations.Points.BRSRTPairPointEditDifferenceCartesianPointDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.ReferenceSystems.RotoTranslations.Points.BRSRTPairPointEditStatusDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.ABookizedDBController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.ReferenceSystems.RotoTranslations.BRSRTPairPointModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointGmtModel;

import unnamed.TimestampUtils;

public class BRSRTPairPointDBController extends ABookizedDBController
{

    public BRSRTPairPointDBController ( BookModel book )
    {
        super ( book );
    }


    /**
     * Returns null if the action is rejected, the insert fails or no generated ID can be read;
     * otherwise returns the action's model with that ID and the insert time set.
     */
    @Nullable
    public BRSRTPairPointModel add ( BRSRTPairPointAddDBAction addDBAction )
    {

        final boolean allowed = canExecuteAction ( addDBAction );
        if ( allowed == false )
        {
            return null;
        }

        // The same TimeStamp is written as text in the insert and set on the returned model, so
        // both carry the same instant.
        final TimeStamp currentTimestamp = TimeStamp.getCurrent();
        // Both cartesian points and the status and entity-type enums are dereferenced below, so
        // they must be non-null or the method throws.
        final PointGmtModel absoluteSystem = addDBAction.getAbsoluteCartesianPoint();
        final PointGmtModel relativeSystem = addDBAction.getRelativeCartesianPoint();
        // Thirteen columns and thirteen placeholders; their order must stay aligned with the
        // bindings array below.
        final String sql =
          "INSERT INTO tblBRSRTPairsPoints" +
          "(" +
          " sBRSRTPairPointName" +
          ",eBRSRTPairPointStatus" +

          ",dBRSRTPairPointAbsoluteCartesianPointX" +
          ",dBRSRTPairPointAbsoluteCartesianPointY" +
          ",dBRSRTPairPointAbsoluteCartesianPointZ" +
          ",iBRSRTPairPointAbsoluteEntityID" +
          ",eBRSRTPairPointAbsoluteEntityType" +
          ",dBRSRTPairPointRelativeCartesianPointX" +
          ",dBRSRTPairPointRelativeCartesianPointY" +
          ",dBRSRTPairPointRelativeCartesianPointZ" +
          ", iBRSRTPairPointRelativeEntityID" +
          ",eBRSRTPairPointRelativeEntityType" +
          ",tsBRSRTPairPointInsertingTime" +
          " ) VALUES ( ?,?,?,?, ?, ?, ?, ?,?, ?, ?, ?, ? )";
        // Enums go in as ordinals, so a constant declared first is written as 0, and inserting a
        // new constant before it would shift the meaning of every stored value.
        final Object[] bindings = new Object[]
        {
          addDBAction.getName(),
          addDBAction.getStatus().ordinal(),

          absoluteSystem.getX(),
          absoluteSystem.getY(),
          absoluteSystem.getZ(),
          addDBAction.getAbsoluteEntityID(),
          addDBAction.getAbsoluteEntityType().ordinal(),
          relativeSystem.getX(),
          relativeSystem.getY(),
          relativeSystem.getZ(),
          addDBAction.getRelativeEntityID(),
          addDBAction.getRelativeEntityType().ordinal(),
          currentTimestamp.toString()
        };
        final boolean inserted = _oSQLiteDBController.executeNoQuery
        (
          sql,
          bindings
        );
        if ( inserted == false )
        {
            return null;
        }

        /* get last inserted ID */
        final int lastInsertedID = getLastInsertedID
        (
          "tblBRSRTPairsPoints",
          "iBRSRTPairPointID"
        );
        if ( lastInsertedID < 1 )
        {
            return null;
        }

        /* build bRSRTPairPointModel */
        final BRSRTPairPointModel bRSRTPairPointModel = addDBAction.asModel ();
        bRSRTPairPointModel.setID ( lastInsertedID );
        bRSRTPairPointModel.setInsertingTime ( currentTimestamp );

        return bRSRTPairPointModel;
    }


    /**
     * Returns false for a rejected action or an ID below 1, otherwise whether the DELETE statement
     * ran.
     */
    public boolean delete ( BRSRTPairPointDeleteDBAction deleteDBAction)
    {
        final boolean allowed = canExecuteAction ( deleteDBAction );
        if ( allowed == false )
        {
            return false;
        }

        final int id = deleteDBAction.getID();
        if ( id < 1 )
        {
            return false;
        }

        final String sql =
          "DELETE FROM tblBRSRTPairsPoints" +
          " WHERE iBRSRTPairPointID = ?";
        final Object[] bindings = new Object[]
        {
          id
        };
        final boolean deleted = _oSQLiteDBController.executeNoQuery
        (
          sql,
          bindings
        );
        if ( deleted == false )
        {
            return false;
        }

        return true;
    }

    /**
     * Replaces the stored difference point and updating time for one row; returns false for a
     * rejected action or an ID below 1, otherwise the executeNoQuery result.
     */
    public boolean editDifferencePoint ( BRSRTPairPointEditDifferenceCartesianPointDBAction editDBAction )
    {
        final boolean allowed = canExecuteAction ( editDBAction );
        if ( allowed == false )
        {
            return false;
        }

        /* check ID */
        final int id = editDBAction.getID ();
        if ( id < 1 )
        {
            return false;
        }

        final String sql =
          "UPDATE tblBRSRTPairsPoints" +
          " SET dBRSRTPairPointDifferenceCartesianPointX = ?, " +
          " dBRSRTPairPointDifferenceCartesianPointY = ?, " +
          " dBRSRTPairPointDifferenceCartesianPointZ = ?, " +
          " tsBRSRTPairPointUpdatingTime = ?" +
          " WHERE iBRSRTPairPointID = ?";

        // The difference point must be non-null because its coordinates are read directly; the
        // updating time comes from TimestampUtils rather than the TimeStamp type used for the
        // insert time.
        final PointGmtModel differencePoint = editDBAction.getDifferenceCartesianPoint ();
        final Object[] bindings = new Object[]
        {
          differencePoint.getX (),
          differencePoint.getY (),
          differencePoint.getZ (),
          TimestampUtils.currentTimestamp (),
          id
        };
        return _oSQLiteDBController.executeNoQuery
        (
            sql,
            bindings
        );
    }

    /**
     * Sets only the status and updating time of one row; the status is stored by ordinal as in
     * add, so it must be non-null.
     */
    public boolean editStatus ( BRSRTPairPointEditStatusDBAction editDBAction )
    {
        final boolean allowed = canExecuteAction ( editDBAction );
        if ( allowed == false )
        {
            return false;
        }

        /* check ID */
        final int id = editDBAction.getID ();
        if ( id < 1 )
        {
            return false;
        }

        final String sql = "UPDATE tblBRSRTPairsPoints" +
                " SET eBRSRTPairPointStatus = ?, " +
                " tsBRSRTPairPointUpdatingTime = ?" +
                " WHERE iBRSRTPairPointID = ?";

        final Object[] bindings = new Object[]
        {
                editDBAction.getStatus ().ordinal (),
                TimestampUtils.currentTimestamp (),
                id
        };
        return _oSQLiteDBController.executeNoQuery
        (
                sql,
                bindings
        );
    }
}
