/*
 * Builds an edit-coordinates remote action for a staff from a topographic point, through a chain
 * of overloads that each fill in one missing piece and delegate to the next. A missing book comes
 * from the root module's current book and a missing staff context from the module's contexts. The
 * staff ID comes from the staff model, and the project ID from the book's SiMa metas remote ID.
 * Every overload ends in the one taking projectId, staffId and coordinates, which does the
 * copying.
 */
package it.quatalia.sima.Modules.RemoteModule.Helpers.Projects.Staffs;

import androidx.annotation.Nullable;

import it.quatalia.sima.Modules.RemoteModule.Actions.Projects.Staffs.PStaffEditCoordinatesRemoteAction;
import it.quatalia.sima.Modules.RemoteModule.Models.Contexts.ContextsRemoteModel;
import it.quatalia.sima.Modules.RemoteModule.Models.Staffs.Contexts.StaffContextRemoteModel;
import it.quatalia.sima.Modules.RemoteModule.Models.Staffs.StaffRemoteModel;
import it.quatalia.tpad.Modules.Root.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGgrModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointTpgModel;

public abstract class PStaffRemoteHelper {

    @Nullable
    public static PStaffEditCoordinatesRemoteAction newEditCoordinatesRemoteAction(PointTpgModel coordinates) {
        return newEditCoordinatesRemoteAction(it.quatalia.tpad.Modules.Root.Module.getBook(), coordinates);
    }
    @Nullable
    public static PStaffEditCoordinatesRemoteAction newEditCoordinatesRemoteAction(BookModel book, PointTpgModel coordinates) {
        // A null contexts object or a null staff context passes null down, so the action is still
        // built, with a null StaffID.
        ContextsRemoteModel ctx = it.quatalia.sima.Module.getContexts();
        return newEditCoordinatesRemoteAction(book, ctx != null ? ctx.StaffContext : null, coordinates);
    }

    @Nullable
    public static PStaffEditCoordinatesRemoteAction newEditCoordinatesRemoteAction(BookModel book, StaffContextRemoteModel ctx, PointTpgModel coordinates) {
        return newEditCoordinatesRemoteAction(book, ctx != null ? ctx.Staff : null, coordinates);
    }
    @Nullable
    public static PStaffEditCoordinatesRemoteAction newEditCoordinatesRemoteAction(StaffRemoteModel staff, PointTpgModel coordinates) {
        return newEditCoordinatesRemoteAction(it.quatalia.tpad.Modules.Root.Module.getBook(), staff != null ? staff.ID : null, coordinates);
    }
    @Nullable
    public static PStaffEditCoordinatesRemoteAction newEditCoordinatesRemoteAction(BookModel book, StaffRemoteModel staff, PointTpgModel coordinates) {
        return newEditCoordinatesRemoteAction(book, staff != null ? staff.ID : null, coordinates);
    }
    @Nullable
    public static PStaffEditCoordinatesRemoteAction newEditCoordinatesRemoteAction(BookModel book, Integer staffId, PointTpgModel coordinates) {
        // A null book gives a null ProjectID rather than a null result; only null coordinates make
        // the chain return null.
        Integer projectId = book != null ? Integer.valueOf(book.getMetas().getSiMaMetas().getRemoteID()) : null;
        return newEditCoordinatesRemoteAction(projectId, staffId, coordinates);
    }
    @Nullable
    public static PStaffEditCoordinatesRemoteAction newEditCoordinatesRemoteAction(Integer projectId, Integer staffId, PointTpgModel coordinates) {
        if (coordinates == null) return null;
        // The point carries both a geographic and a Cartesian form, and both are dereferenced
        // below, so the point must supply both.
        PointGgrModel geographicPoint = coordinates.getGeographicPoint();
        PointGmtModel cartesianPoint = coordinates.getCartesianPoint();
        PStaffEditCoordinatesRemoteAction instance = new PStaffEditCoordinatesRemoteAction();
        instance.ProjectID = projectId;
        instance.StaffID = staffId;
        // Latitude and longitude are angles converted to decimal degrees before they are stored;
        // altitude and the X, Y and Z values are copied unchanged.
        instance.GeographicPointLatitude = geographicPoint.getLatitude().toDDAngle().getDecimalDegrees();
        instance.GeographicPointLongitude = geographicPoint.getLongitude().toDDAngle().getDecimalDegrees();
        instance.GeographicPointAltitude = geographicPoint.getAltitude();
        instance.CartesianPointX = cartesianPoint.getX();
        instance.CartesianPointY = cartesianPoint.getY();
        instance.CartesianPointZ = cartesianPoint.getZ();
        return instance;
    }

}
