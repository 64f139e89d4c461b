/*
 * Writes single rows of tblBRSRTPairsPoints, where each row pairs an absolute and a relative
 * cartesian point, each with an entity ID and entity type, plus a name and a status. add inserts
 * the pair and returns it as a model with its new ID and insert time, and delete removes a row by
 * ID. The two edit methods change either the difference point or the status, and both also stamp
 * the updating time. Enum values are stored by ordinal, so reordering the constants of those enums
 * would change the meaning of rows already stored.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.ReferenceSystems.RotoTranslations.Points;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.ReferenceSystems.RotoTranslations.Points.BRSRTPairPointAddDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.ReferenceSystems.RotoTranslations.Points.BRSRTPairPointDeleteDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.ReferenceSystems.RotoTranslations.Points.BRSRTPairPointEditDifferenceCartesianPointDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.ReferenceSystems.RotoTranslations.Points.BRSRTPairPointEditStatusDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.ADBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.ReferenceSystems.RotoTranslations.BRSRTPairPointModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Points.Point3DGmtModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.SQLiteDatabaseModule.SQLiteDBController;

import unnamed.TimestampUtils;

public class BRSRTPairPointDBController extends ADBController {
    public BRSRTPairPointDBController(@NonNull SQLiteDBController oSQLiteDBController) {
        super(oSQLiteDBController);
    }

    @Nullable
    public BRSRTPairPointModel add(@NonNull BRSRTPairPointAddDBAction oBRSRTPairPointAddDBAction) {
        // Beyond canExecuteAction nothing is validated; the two points, the status and both entity
        // types must be non-null, since their getters and ordinal() are called directly.
        if (!canExecuteAction(oBRSRTPairPointAddDBAction)) {
            return null;
        }

        TimeStamp timestamp = TimeStamp.getCurrent();

        Point3DGmtModel oAbsoluteCartesianPoint = oBRSRTPairPointAddDBAction.getAbsoluteCartesianPoint();
        Point3DGmtModel oRelativeCartesianPoint = oBRSRTPairPointAddDBAction.getRelativeCartesianPoint();

        // Thirteen columns take thirteen placeholders, bound in the same order as the arguments,
        // so adding a column means adding a placeholder and an argument at the matching place. The
        // difference point columns are not set here and are written later by editDifferencePoint.
        if (!_oSQLiteDBController.executeNoQuery(
                "INSERT INTO tblBRSRTPairsPoints("
                        + " sBRSRTPairPointName,"
                        + "eBRSRTPairPointStatus,"
                        + "dBRSRTPairPointAbsoluteCartesianPointX,"
                        + "dBRSRTPairPointAbsoluteCartesianPointY,"
                        + "dBRSRTPairPointAbsoluteCartesianPointZ,"
                        + "iBRSRTPairPointAbsoluteEntityID,"
                        + "eBRSRTPairPointAbsoluteEntityType,"
                        + "dBRSRTPairPointRelativeCartesianPointX,"
                        + "dBRSRTPairPointRelativeCartesianPointY,"
                        + "dBRSRTPairPointRelativeCartesianPointZ,"
                        + " iBRSRTPairPointRelativeEntityID,"
                        + "eBRSRTPairPointRelativeEntityType,"
                        + "tsBRSRTPairPointInsertingTime"
                        + " ) VALUES ("
                        + " ?,?,?,?, ?, ?, ?, ?,?, ?, ?, ?, ?"
                        + " )",
                oBRSRTPairPointAddDBAction.getName(),
                oBRSRTPairPointAddDBAction.getStatus().ordinal(),
                oAbsoluteCartesianPoint.getX(),
                oAbsoluteCartesianPoint.getY(),
                oAbsoluteCartesianPoint.getZ(),
                oBRSRTPairPointAddDBAction.getAbsoluteEntityID(),
                oBRSRTPairPointAddDBAction.getAbsoluteEntityType().ordinal(),
                oRelativeCartesianPoint.getX(),
                oRelativeCartesianPoint.getY(),
                oRelativeCartesianPoint.getZ(),
                oBRSRTPairPointAddDBAction.getRelativeEntityID(),
                oBRSRTPairPointAddDBAction.getRelativeEntityType().ordinal(),
                timestamp.toString()
        )) {
            return null;
        }

        // The new row's ID is read back by table and ID column names, and a value below 1 makes
        // add return null.
        int iID = getLastInsertedID("tblBRSRTPairsPoints", "iBRSRTPairPointID");

        if (iID < 1) {
            return null;
        }

        BRSRTPairPointModel element = oBRSRTPairPointAddDBAction.asModel();

        element.setID(iID);
        // The model gets the same TimeStamp whose text form went into
        // tsBRSRTPairPointInsertingTime, so row and model hold one instant.
        element.setInsertingTime(timestamp);

        return element;
    }

    public boolean delete(@NonNull BRSRTPairPointDeleteDBAction oBRSRTPairPointDeleteDBAction) {
        if (!canExecuteAction(oBRSRTPairPointDeleteDBAction)) {
            return false;
        }

        // IDs below 1 are refused before any SQL runs; the result is passed through from
        // executeNoQuery.
        if (oBRSRTPairPointDeleteDBAction.getID() < 1) {
            return false;
        }

        return _oSQLiteDBController.executeNoQuery(
                "DELETE FROM tblBRSRTPairsPoints "
                        + "WHERE iBRSRTPairPointID = ?",
                oBRSRTPairPointDeleteDBAction.getID()
        );
    }

    public boolean editDifferencePoint(@NonNull BRSRTPairPointEditDifferenceCartesianPointDBAction oBRSRTPairPointEditDifferenceCartesianPointDBAction) {
        if (!canExecuteAction(oBRSRTPairPointEditDifferenceCartesianPointDBAction)) {
            return false;
        }

        if (oBRSRTPairPointEditDifferenceCartesianPointDBAction.getID() < 1) {
            return false;
        }

        Point3DGmtModel oDifferenceCartesianPoint = oBRSRTPairPointEditDifferenceCartesianPointDBAction.getDifferenceCartesianPoint();

        // All three coordinates are replaced together, and the updating time comes from
        // TimestampUtils.currentTimestamp rather than the TimeStamp type used by add.
        return _oSQLiteDBController.executeNoQuery(
                "UPDATE tblBRSRTPairsPoints " +
                        "SET dBRSRTPairPointDifferenceCartesianPointX = ?, " +
                        " dBRSRTPairPointDifferenceCartesianPointY = ?, " +
                        " dBRSRTPairPointDifferenceCartesianPointZ = ?, " +
                        " tsBRSRTPairPointUpdatingTime = ?"
                        + " WHERE iBRSRTPairPointID = ?",
                oDifferenceCartesianPoint.getX(),
                oDifferenceCartesianPoint.getY(),
                oDifferenceCartesianPoint.getZ(),
                TimestampUtils.currentTimestamp(),
                oBRSRTPairPointEditDifferenceCartesianPointDBAction.getID()
        );
    }

    public boolean editStatus(@NonNull BRSRTPairPointEditStatusDBAction oBRSRTPairPointEditStatusDBAction) {
        if (!canExecuteAction(oBRSRTPairPointEditStatusDBAction)) {
            return false;
        }

        if (oBRSRTPairPointEditStatusDBAction.getID() < 1) {
            return false;
        }

        // The status is written by ordinal, as in add, and the updating time changes with it.
        return _oSQLiteDBController.executeNoQuery(
                "UPDATE tblBRSRTPairsPoints " +
                        "SET eBRSRTPairPointStatus = ?, " +
                        " tsBRSRTPairPointUpdatingTime = ?"
                        + " WHERE iBRSRTPairPointID = ?",
                oBRSRTPairPointEditStatusDBAction.getStatus().ordinal(),
                TimestampUtils.currentTimestamp(),
                oBRSRTPairPointEditStatusDBAction.getID()
        );
    }
}
