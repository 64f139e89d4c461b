/*
 * Manages pairs of points that link a point in the absolute system to one in the relative system,
 * each pair saved through a pair-point database controller. add builds a new pair with both
 * cartesian points, entity links, a weight and a name, and delete removes a pair by id.
 * editDifferenceCartesianPoint and editStatus update a stored pair; only when the controller
 * reports success do they copy the new value into the given model, so it stays in step with the
 * database.
 */
package it.quatalia.tpad.Modules.Root.Helpers.Databases.Books.ReferenceSystems.RotoTranslations.Points;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.ReferenceSystems.RotoTranslations.Points.BRSRTPairPointAddDBAction;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.ReferenceSystems.RotoTranslations.Points.BRSRTPairPointDeleteDBAction;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.ReferenceSystems.RotoTranslations.Points.BRSRTPairPointEditDifferenceCartesianPointDBAction;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.ReferenceSystems.RotoTranslations.Points.BRSRTPairPointEditStatusDBAction;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.ReferenceSystems.RotoTranslations.Points.BRSRTPairPointDBController;
import it.quatalia.tpad.Modules.Root.Enums.Books.Layers.Entities.EBLEntityType;
import it.quatalia.tpad.Modules.Root.Models.Books.ReferenceSystems.RotoTranslations.BRSRTPairPointModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGmtModel;

import unnamed.PointAligner;
import unnamed.PointCoordinateCopier;

public class BRSRTPairPointDBHelper {

    /**
     * Returns null when the controller or either cartesian point is null; names, entity ids and
     * weight may be null.
     */
    @Nullable
    public static BRSRTPairPointModel add(BRSRTPairPointDBController controller,
                            PointGmtModel cartPointAbs, String pointNameAbs,
                            Integer entityIdAbs, EBLEntityType entityTypeAbs,
                            PointGmtModel cartPointRel, String pointNameRel,
                            Integer entityIdRel, EBLEntityType entityTypeRel, Double weight){
        if (controller != null && cartPointAbs != null && cartPointRel != null){
            BRSRTPairPointAddDBAction act = new BRSRTPairPointAddDBAction();

            // Each point's coordinates are copied onto the result of aligning it with the action's
            // own point, then Z is set from the source point.
            PointCoordinateCopier.copy(cartPointAbs, PointAligner.align(cartPointAbs, act.getAbsoluteCartesianPoint())).setZ(cartPointAbs.getZ());
            PointCoordinateCopier.copy(cartPointRel, PointAligner.align(cartPointRel, act.getRelativeCartesianPoint())).setZ(cartPointRel.getZ());

            act.setAbsoluteEntityID(entityIdAbs);
            act.setRelativeEntityID(entityIdRel);
            // A typed point has no entity: its type is stored as UNKNOWN (the column takes no null).
            act.setAbsoluteEntityType(entityTypeAbs == null ? EBLEntityType.UNKNOWN : entityTypeAbs);
            act.setRelativeEntityType(entityTypeRel == null ? EBLEntityType.UNKNOWN : entityTypeRel);
            // A new pair always starts as UNCOMPLETED; editStatus moves it on.
            act.setStatus(BRSRTPairPointModel.EStatus.UNCOMPLETED);
            act.setWeight(weight);

            // The name is the relative name then the absolute name, joined by a hyphen, with a
            // null or empty name replaced by Application.String.GENERIC; for example, relative P1
            // and an empty absolute name give P1- followed by GENERIC.
            act.setName(
                    (StringUtils.isNullOrEmpty(pointNameRel)? Application.String.GENERIC: pointNameRel)
                            + "-" + (StringUtils.isNullOrEmpty(pointNameAbs)? Application.String.GENERIC: pointNameAbs));

            return controller.add(act);
        }
        return null;
    }

    public static boolean delete(BRSRTPairPointDBController controller, Integer id){
        if (controller != null){
            BRSRTPairPointDeleteDBAction act = new BRSRTPairPointDeleteDBAction();
            act.setID(id);
            return controller.delete(act);
        }
        return false;
    }

    public static boolean editDifferenceCartesianPoint(
            BRSRTPairPointDBController controller, BRSRTPairPointModel model, PointGmtModel differenceCartesianPoint){
        if (controller != null && model != null && differenceCartesianPoint != null){
            BRSRTPairPointEditDifferenceCartesianPointDBAction act =
                    new BRSRTPairPointEditDifferenceCartesianPointDBAction();
            // The model's own ID selects the record to update.
            act.setID(model.getID());

            PointCoordinateCopier.copy(differenceCartesianPoint, PointAligner.align(differenceCartesianPoint, act.getDifferenceCartesianPoint())).setZ(differenceCartesianPoint.getZ());
            // The database is written first; on failure the method returns before touching the
            // model, so the model never shows a value that was not saved.
            if (!controller.editDifferencePoint(act))
                return false;

            PointCoordinateCopier.copy(differenceCartesianPoint, PointAligner.align(differenceCartesianPoint, model.getDifferenceCartesianPoint())).setZ(differenceCartesianPoint.getZ());
            return true;
        }
        return false;
    }

    public static boolean editStatus(
            BRSRTPairPointDBController controller, BRSRTPairPointModel model, BRSRTPairPointModel.EStatus status){
        if (controller != null && model != null){
            BRSRTPairPointEditStatusDBAction act = new BRSRTPairPointEditStatusDBAction();
            act.setID(model.getID());
            act.setStatus(status);

            // The model's status is updated only after the controller accepts the change; status
            // itself is not checked for null and is passed on as given.
            if (controller.editStatus(act)){
                model.setStatus(status);
                return true;
            }
        }
        return false;
    }

}
