package it.quatalia.tpad.Modules.Branches._1_21_9_22.Helpers.Databases.Books.ReferenceSystems.RotoTranslations.Points;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.ReferenceSystems.RotoTranslations.Points.BRSRTPairPointAddDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.ReferenceSystems.RotoTranslations.Points.BRSRTPairPointDeleteDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.ReferenceSystems.RotoTranslations.Points.BRSRTPairPointEditDifferenceCartesianPointDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.ReferenceSystems.RotoTranslations.Points.BRSRTPairPointEditStatusDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.ReferenceSystems.RotoTranslations.Points.BRSRTPairPointDBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Enums.Books.Layers.Entities.EBLEntityType;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Helpers.Databases.ADBHelper;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.ReferenceSystems.RotoTranslations.BRSRTPairPointModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Points.Point3DGmtModel;

import unnamed.GeometryUtils;
import unnamed.PointAssigner;

/**
 * Static helpers for rototranslation pair points. The edit methods update the passed model only
 * after the database call succeeds, so the in-memory model never holds a value the database
 * rejected.
 */
public class BRSRTPairPointDBHelper extends ADBHelper {

    //region Static Public Helper Methods

    /**
     * Wrapper method to add a new record in Database
     *
     * @param controller            BRS RTPP API
     * @param absolutePoint         Absolute Carthesian Point
     * @param absolutePointName     Absolute Carthesian Point Name
     * @param absolutePointEntityID Absolute Carthesian Point Entity ID
     * @param absolutePointType     Absolute Carthesian Point Entity Type
     * @param relativePoint         Local Carthesian Point
     * @param relativePointName     Local Carthesian Point Name
     * @param relativePointEntityID Local Carthesian Point ID
     * @param relativePointType     Local Carthesian Point Type
     * @return                      BRS RTPP Entity added
     */
    public static @Nullable BRSRTPairPointModel add(
            final BRSRTPairPointDBController controller,
            final Point3DGmtModel absolutePoint,
            final String absolutePointName,
            final Integer absolutePointEntityID,
            final EBLEntityType absolutePointType,
            final Point3DGmtModel relativePoint,
            final String relativePointName,
            final Integer relativePointEntityID,
            final EBLEntityType relativePointType) {
        // Both points are required. Names, entity IDs and entity types may be null and are stored
        // as given.
        if (controller == null || absolutePoint == null || relativePoint == null)
            return null;

        // New pairs always start as UNCOMPLETED. The name is relative then absolute, joined by
        // "-". A null or empty name is replaced with Application.String.GENERIC, so relative "P1"
        // and an empty absolute name give "P1-" followed by GENERIC. For each point, X and Y are
        // converted into the action's point and Z is copied separately afterwards.
        final BRSRTPairPointAddDBAction action = new BRSRTPairPointAddDBAction();

        // Absolute Carthesian Point
        PointAssigner
                .assign(absolutePoint, GeometryUtils.convert(absolutePoint, action.getAbsoluteCartesianPoint()))
                .setZ(absolutePoint.getZ());

        // Local Carthesian Point
        PointAssigner
                .assign(relativePoint, GeometryUtils.convert(relativePoint, action.getRelativeCartesianPoint()))
                .setZ(relativePoint.getZ());

        // Absolute Point
        action.setAbsoluteEntityID(absolutePointEntityID);

        // Local Point
        action.setRelativeEntityID(relativePointEntityID);

        // Absolute Point Type
        action.setAbsoluteEntityType(absolutePointType);

        // Local Point Type
        action.setRelativeEntityType(relativePointType);

        // Status
        action.setStatus(BRSRTPairPointModel.EStatus.UNCOMPLETED);

        // Name
        action.setName(
                (StringUtils.isNullOrEmpty(relativePointName) ? Application.String.GENERIC : relativePointName) +
                        "-" +
                        (StringUtils.isNullOrEmpty(absolutePointName) ? Application.String.GENERIC : absolutePointName));

        // Add Database Record
        return controller.add(action);
    }

    /**
     * Wrapper method to delete a pair point record from database
     *
     * @param controller            BRS RTPP API
     * @param id                    Record ID in Database
     * @return                      True if success or False if failure
     */
    public static boolean delete(
            final BRSRTPairPointDBController controller,
            final Integer id) {
        // Short-circuits on a null controller, so no delete action is built. The id is passed
        // through unchecked.
        return controller != null &&
                controller.delete(new BRSRTPairPointDeleteDBAction().setID(id));
    }

    /**
     * Wrapper method to edit difference carthesian point
     *
     * @param controller            BRS RTPP API
     * @param pairPoint             BRS RTPP Entity
     * @param differencePoint       Difference Carthesian Point
     * @return                      True if success or False if failure and Update the Entity
     */
    public static boolean editDifferenceCartesianPoint(
            final BRSRTPairPointDBController controller,
            final BRSRTPairPointModel pairPoint,
            final Point3DGmtModel differencePoint) {
        // All three inputs are required. Returning early leaves pairPoint untouched.
        if (controller == null || pairPoint == null || differencePoint == null)
            return false;

        // The record is identified by pairPoint's ID. The difference point is written into the
        // action in the same X/Y then Z order used in add.
        final BRSRTPairPointEditDifferenceCartesianPointDBAction action = new BRSRTPairPointEditDifferenceCartesianPointDBAction().setID(pairPoint.getID());
        PointAssigner
                .assign(differencePoint, GeometryUtils.convert(differencePoint, action.getDifferenceCartesianPoint()))
                .setZ(differencePoint.getZ());

        // On failure, return before touching the model, so pairPoint keeps its previous difference
        // point.
        if (!controller.editDifferencePoint(action))
            return false;

        // Update Entity
        PointAssigner
                .assign(differencePoint, GeometryUtils.convert(differencePoint, pairPoint.getDifferenceCartesianPoint()))
                .setZ(differencePoint.getZ());
        return true;
    }

    /**
     * Wrapper method to edit status.
     *
     * @param controller            BRS RTPP API
     * @param pairPoint             BRS RTPP Entity
     * @param status                Status
     * @return                      True if success or False if failure and Update the Entity
     */
    public static boolean editStatus(
            final BRSRTPairPointDBController controller,
            final BRSRTPairPointModel pairPoint,
            final BRSRTPairPointModel.EStatus status) {
        // Evaluation order matters: editStatus runs only when both controller and pairPoint are
        // non-null. status itself is not checked, and a null value is sent to the database and
        // then set on the model.
        if (
            controller == null ||
                    pairPoint == null ||
                        !controller.editStatus(
                            new BRSRTPairPointEditStatusDBAction()
                                .setID(pairPoint.getID())
                                .setStatus(status)))
            return false;

        // Update Entity
        pairPoint.setStatus(status);
        return true;
    }

    //endregion
}
