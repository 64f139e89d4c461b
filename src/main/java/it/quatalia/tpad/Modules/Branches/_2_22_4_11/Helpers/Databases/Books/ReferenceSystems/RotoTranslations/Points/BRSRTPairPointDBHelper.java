/*
 * Manages the pairs of points that link an absolute and a relative position for a
 * roto-translation: it creates them, deletes them, and edits their difference point and their
 * status. Incoming geometry points are transferred into points owned by the action through the
 * sequence PointAligner.align, then PointBlender.blend, then an explicit copy of the source Z. The
 * edit methods write to the database first and change the in-memory pair model only after the
 * controller reports success, so a failed write leaves the model untouched. New pairs always start
 * in the UNCOMPLETED status.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Helpers.Databases.Books.ReferenceSystems.RotoTranslations.Points;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.ReferenceSystems.RotoTranslations.Points.BRSRTPairPointAddDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.ReferenceSystems.RotoTranslations.Points.BRSRTPairPointDeleteDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.ReferenceSystems.RotoTranslations.Points.BRSRTPairPointEditDifferenceCartesianPointDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.ReferenceSystems.RotoTranslations.Points.BRSRTPairPointEditStatusDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.ReferenceSystems.RotoTranslations.Points.BRSRTPairPointDBController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Enums.Books.Layers.Entities.EBLEntityType;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.ReferenceSystems.RotoTranslations.BRSRTPairPointModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointGmtModel;

import unnamed.PointAligner;
import unnamed.PointBlender;

public class BRSRTPairPointDBHelper {
    @Nullable
    public static BRSRTPairPointModel add(BRSRTPairPointDBController blrsrtPairPointDBController,
                                          PointGmtModel absolutePointGmtModel,
                                          String absoluteName,
                                          Integer absoluteEntityID,
                                          EBLEntityType absoluteEntityType,
                                          PointGmtModel relativePointGmtModel,
                                          String relativeName,
                                          Integer relativeEntityID,
                                          EBLEntityType relativeEntityType) {
        // Both geometry points and the controller are required; the names, entity IDs and entity
        // types may be null.
        if (blrsrtPairPointDBController == null)
            return null;
        if (absolutePointGmtModel == null)
            return null;
        if (relativePointGmtModel == null)
            return null;

        BRSRTPairPointAddDBAction addDBAction = new BRSRTPairPointAddDBAction();

        // Each side goes through the same three steps against its own action point: align, blend
        // with the source, then take the source Z.
        PointGmtModel absoluteCartesian = PointAligner.align(absolutePointGmtModel, addDBAction.getAbsoluteCartesianPoint());
        absoluteCartesian = PointBlender.blend(absolutePointGmtModel, absoluteCartesian);
        absoluteCartesian.setZ(absolutePointGmtModel.getZ());

        PointGmtModel relativeCartesian = PointAligner.align(relativePointGmtModel, addDBAction.getRelativeCartesianPoint());
        relativeCartesian = PointBlender.blend(relativePointGmtModel, relativeCartesian);
        relativeCartesian.setZ(relativePointGmtModel.getZ());

        addDBAction.setAbsoluteEntityID(absoluteEntityID);
        addDBAction.setRelativeEntityID(relativeEntityID);
        addDBAction.setAbsoluteEntityType(absoluteEntityType);
        addDBAction.setRelativeEntityType(relativeEntityType);
        // Every new pair starts as UNCOMPLETED whatever data it was given, and only editStatus
        // moves it on.
        addDBAction.setStatus(BRSRTPairPointModel.EStatus.UNCOMPLETED);

        // The name is built relative first, then absolute, joined by a hyphen, and an empty or
        // null name becomes Application.String.GENERIC; for example, relative "P1" with absolute
        // "Q7" gives "P1-Q7".
        String name = (StringUtils.isNullOrEmpty(relativeName) ? Application.String.GENERIC : relativeName) +
                "-" +
                (StringUtils.isNullOrEmpty(absoluteName) ? Application.String.GENERIC : absoluteName);
        addDBAction.setName(name);

        return blrsrtPairPointDBController.add(addDBAction);
    }

    public static boolean delete(BRSRTPairPointDBController blrsrtPairPointDBController,
                                 Integer blrsrtpair_id) {
        if (blrsrtPairPointDBController == null)
            return false;
        // The ID is passed through unchecked, and the controller's result is returned unchanged.
        BRSRTPairPointDeleteDBAction deleteDBAction = new BRSRTPairPointDeleteDBAction();
        deleteDBAction.setID(blrsrtpair_id);
        return blrsrtPairPointDBController.delete(deleteDBAction);
    }

    public static boolean editDifferenceCartesianPoint(BRSRTPairPointDBController blrsrtPairPointDBController,
                                                       BRSRTPairPointModel pairPointModel,
                                                       PointGmtModel differenceCartesianPointGmtModel) {
        if (blrsrtPairPointDBController == null)
            return false;
        if (pairPointModel == null)
            return false;
        if (differenceCartesianPointGmtModel == null)
            return false;

        BRSRTPairPointEditDifferenceCartesianPointDBAction editDifferenceCartesianPointDBAction = new BRSRTPairPointEditDifferenceCartesianPointDBAction();
        editDifferenceCartesianPointDBAction.setID(pairPointModel.getID());

        // The new difference is first applied to the action's own point with align, blend and the
        // source Z, because the controller reads it from the action.
        PointGmtModel point = PointAligner.align(differenceCartesianPointGmtModel, editDifferenceCartesianPointDBAction.getDifferenceCartesianPoint());
        point = PointBlender.blend(differenceCartesianPointGmtModel, point);
        point.setZ(differenceCartesianPointGmtModel.getZ());

        if (!blrsrtPairPointDBController.editDifferencePoint(editDifferenceCartesianPointDBAction))
            return false;

        // The same steps are repeated on the pair model's difference point only after the database
        // write has succeeded, which keeps the in-memory model consistent with the stored row.
        point = PointAligner.align(differenceCartesianPointGmtModel, pairPointModel.getDifferenceCartesianPoint());
        point = PointBlender.blend(differenceCartesianPointGmtModel, point);
        point.setZ(differenceCartesianPointGmtModel.getZ());

        return true;
    }

    public static boolean editStatus(BRSRTPairPointDBController blrsrtPairPointDBController,
                                     BRSRTPairPointModel pairPointModel,
                                     BRSRTPairPointModel.EStatus status) {
        if (blrsrtPairPointDBController == null)
            return false;
        if (pairPointModel == null)
            return false;

        BRSRTPairPointEditStatusDBAction editStatusDBAction = new BRSRTPairPointEditStatusDBAction();
        editStatusDBAction.setID(pairPointModel.getID());
        editStatusDBAction.setStatus(status);

        // The status on the model is set only when the database edit succeeds, so on failure the
        // model keeps its previous status and false is returned.
        if (!blrsrtPairPointDBController.editStatus(editStatusDBAction))
            return false;

        pairPointModel.setStatus(status);
        return true;

    }

}
