/*
 * Maps a local plant layer model into the remote actions for fetching, adding or editing, deleting
 * and moving a plant. Each builder returns null when the model is null or its local ID is below 1,
 * and otherwise sends the remote ID as the action ID. The add/edit builder also copies descriptive
 * fields and converts the point's latitude and longitude to decimal degrees alongside its
 * cartesian coordinates. It also nests holder and signal actions built by their own helpers. Its
 * shorter overloads fill in the book from the root module and a null staff member where those are
 * not given.
 */
package it.quatalia.sima.Modules.RemoteModule.Helpers.Projects.Plants;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.ArrayUtils;
import it.quatalia.sima.Models.Books.Layers.Projects.Plants.BLPPlantModel;
import it.quatalia.sima.Models.Books.Projects.Plants.Holders.BPPHolderModel;
import it.quatalia.sima.Models.Books.Projects.Plants.Signals.BPPSignalModel;
import it.quatalia.sima.Modules.RemoteModule.Actions.Projects.Plants.Holders.PPHolderAddEditRemoteAction;
import it.quatalia.sima.Modules.RemoteModule.Actions.Projects.Plants.PPlantAddEditRemoteAction;
import it.quatalia.sima.Modules.RemoteModule.Actions.Projects.Plants.PPlantDeleteRemoteAction;
import it.quatalia.sima.Modules.RemoteModule.Actions.Projects.Plants.PPlantEditCoordinatesRemoteAction;
import it.quatalia.sima.Modules.RemoteModule.Actions.Projects.Plants.PPlantGetUsingIDRemoteAction;
import it.quatalia.sima.Modules.RemoteModule.Actions.Projects.Plants.Signals.PPSignalAddEditRemoteAction;
import it.quatalia.sima.Modules.RemoteModule.Helpers.Projects.Plants.Holders.PPHolderRemoteHelper;
import it.quatalia.sima.Modules.RemoteModule.Helpers.Projects.Plants.Signals.PPSignalRemoteHelper;
import it.quatalia.sima.Modules.RemoteModule.Models.Staffs.StaffRemoteModel;
import it.quatalia.sima.Modules.RemoteModule.Utils.VisualStateRemoteUtils;
import it.quatalia.tpad.Modules.Root.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGgrModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointTpgModel;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public abstract class PPlantRemoteHelper {

    @Nullable
    public static PPlantGetUsingIDRemoteAction newGetUsingIDRemoteAction(BookModel iBook, BLPPlantModel iModel)
    {
        PPlantGetUsingIDRemoteAction lOutput = null;

        // The book is required here, unlike in add/edit, because the project ID comes only from
        // its remote metadata.
        if(iModel== null || iModel.getID() < 1 || iBook == null)
        {
            return lOutput;
        }

        lOutput = new PPlantGetUsingIDRemoteAction();
        lOutput.ID = iModel.getRemoteID();
        lOutput.ProjectID = iBook.getMetas().getSiMaMetas().getRemoteID();

        return lOutput;
    }

    @Nullable
    public static PPlantAddEditRemoteAction newAddEditRemoteAction(BLPPlantModel iModel)
    {
        // The book is whatever the root module's getBook returns at the time of the call, so the
        // result depends on that shared state.
        return newAddEditRemoteAction(it.quatalia.tpad.Modules.Root.Module.getBook(), null, iModel);
    }
    @Nullable
    public static PPlantAddEditRemoteAction newAddEditRemoteAction(BookModel iBook, BLPPlantModel iModel)
    {
        return newAddEditRemoteAction(iBook, null, iModel);
    }
    @Nullable
    public static PPlantAddEditRemoteAction newAddEditRemoteAction(StaffRemoteModel iStaff, BLPPlantModel iModel)
    {
        return newAddEditRemoteAction(it.quatalia.tpad.Modules.Root.Module.getBook(), iStaff, iModel);
    }
    /**
     * Book and staff may each be null. A null book leaves ProjectID unset and a null staff leaves
     * SurveyStaffID unset, while the rest of the action is still filled.
     */
    @Nullable
    public static PPlantAddEditRemoteAction newAddEditRemoteAction(BookModel iBook, StaffRemoteModel iStaff, BLPPlantModel iModel)
    {
        PPlantAddEditRemoteAction lOutput = null;

        if(iModel== null || iModel.getID() < 1)
        {
            return lOutput;
        }

        lOutput = new PPlantAddEditRemoteAction();
        // ID carries the remote identity while LastClientID carries the local one, e.g. local 7
        // with remote 120 gives ID 120 and LastClientID 7.
        lOutput.ID = iModel.getRemoteID();
        lOutput.LastClientID = iModel.getID();
        if(iBook != null)
        {
            lOutput.ProjectID = iBook.getMetas().getSiMaMetas().getRemoteID();
        }
        if(iStaff != null)
        {
            lOutput.SurveyStaffID = iStaff.ID;
        }
        lOutput.Name = iModel.getName();
        lOutput.Note = iModel.getNote();

        lOutput.IsConform = iModel.getIsConform();
        lOutput.VisualState = VisualStateRemoteUtils.Enum2Integer(iModel.getVisualState());

        PointTpgModel lPoint = iModel.getBLPoint();
        PointGgrModel lGeographicPoint;
        PointGmtModel lCartesianPoint;
        // With no point, all six coordinate fields keep their defaults. With a point, latitude and
        // longitude are turned into decimal-degree angles before their value is read, while
        // altitude and X, Y, Z are copied as they are.
        if(lPoint != null)
        {
            lGeographicPoint = lPoint.getGeographicPoint();
            lOutput.GeographicPointLatitude = lGeographicPoint.getLatitude().toDDAngle().getDecimalDegrees();
            lOutput.GeographicPointLongitude = lGeographicPoint.getLongitude().toDDAngle().getDecimalDegrees();
            lOutput.GeographicPointAltitude = lGeographicPoint.getAltitude();
            lCartesianPoint = lPoint.getCartesianPoint();
            lOutput.CartesianPointX = lCartesianPoint.getX();
            lOutput.CartesianPointY = lCartesianPoint.getY();
            lOutput.CartesianPointZ = lCartesianPoint.getZ();
        }

        // Holder and signal arrays are each mapped element by element in the same order, with the
        // list presized to the array length; a null array leaves its feeder field unset.
        if(iModel.BPPHolders != null)
        {
            List<PPHolderAddEditRemoteAction> lPPHoldersAddEdit = new ArrayList<>(iModel.BPPHolders.length);
            for(BPPHolderModel lModel : iModel.BPPHolders)
            {
                lPPHoldersAddEdit.add(PPHolderRemoteHelper.newAddEditRemoteAction(lModel));
            }
            // The element class lets ArrayUtils.from produce an array of the feeder's type from
            // the list.
            lOutput.PPHoldersAddEditFeeders = ArrayUtils.from(lPPHoldersAddEdit, PPHolderAddEditRemoteAction.class);
        }

        if(iModel.BPPSignals != null)
        {
            List<PPSignalAddEditRemoteAction> lPPSignalsAddEdit = new ArrayList<>(iModel.BPPSignals.length);
            for(BPPSignalModel lModel : iModel.BPPSignals)
            {
                lPPSignalsAddEdit.add(PPSignalRemoteHelper.newAddEditRemoteAction(lModel));
            }
            lOutput.PPSignalsAddEditFeeders = ArrayUtils.from(lPPSignalsAddEdit, PPSignalAddEditRemoteAction.class);
        }

        return lOutput;
    }

    @Nullable
    public static PPlantDeleteRemoteAction newDeleteRemoteAction(BLPPlantModel iModel)
    {
        PPlantDeleteRemoteAction lOutput = null;

        if(iModel== null || iModel.getID()<1)
        {
            return lOutput;
        }

        lOutput = new PPlantDeleteRemoteAction();
        lOutput.ID = iModel.getRemoteID();

        return lOutput;
    }

    @Nullable
    public static PPlantEditCoordinatesRemoteAction newEditCoordinatesRemoteAction(BLPPlantModel iModel)
    {
        PPlantEditCoordinatesRemoteAction lOutput = null;

        if(iModel== null || iModel.getID()<1)
        {
            return lOutput;
        }

        // Carries the same coordinate fields as add/edit but none of the descriptive ones, so only
        // the position and remote ID are sent.
        lOutput = new PPlantEditCoordinatesRemoteAction();
        lOutput.ID = iModel.getRemoteID();

        PointTpgModel lPoint = iModel.getBLPoint();
        PointGgrModel lGeographicPoint;
        PointGmtModel lCartesianPoint;
        if(lPoint != null)
        {
            lGeographicPoint = lPoint.getGeographicPoint();
            lOutput.GeographicPointLatitude = lGeographicPoint.getLatitude().toDDAngle().getDecimalDegrees();
            lOutput.GeographicPointLongitude = lGeographicPoint.getLongitude().toDDAngle().getDecimalDegrees();
            lOutput.GeographicPointAltitude = lGeographicPoint.getAltitude();
            lCartesianPoint = lPoint.getCartesianPoint();
            lOutput.CartesianPointX = lCartesianPoint.getX();
            lOutput.CartesianPointY = lCartesianPoint.getY();
            lOutput.CartesianPointZ = lCartesianPoint.getZ();
        }

        return lOutput;
    }

}
