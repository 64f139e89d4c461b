/*
 * Draws a staff marker at the staff's cartesian point as two concentric red circles: a filled
 * inner one and a stroked outer one, both scaled by the engine's transformation factor. The entity
 * offers no grips, cannot be grabbed by line, point or rectangle, and builds no model: those
 * overrides return null or false. canDraw gates onDraw by checking whether the point is on screen.
 */
package it.quatalia.sima.Entities.Books.Staffs;

import android.graphics.Paint;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import it.quatalia.sima.Modules.RemoteModule.Models.Staffs.StaffRemoteModel;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.CADEngine;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Entities.AEntity;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Grips.GripModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Lines.LineGmtModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Paints.Attributes.PAttributesModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Paints.PaintModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Rectangles.RectangleGmtModel;

public class BStaffEntity extends AEntity<BStaffEntity, StaffRemoteModel> {

    private CADEngine _oCADEngine;

    /**
     * Radii in real units. Each is multiplied by calcTransformationFactor when queued, so the
     * on-screen size follows the current zoom.
     */
    private static double INNER_CIRCLE_RADIUS = 1;
    private static double OUTER_CIRCLE_RADIUS = 2;

    /**
     * Instantiates a new staff entity.
     *
     * @param oCADEngine the CAD engine
     */
    public BStaffEntity(CADEngine oCADEngine) {
        super(oCADEngine, StaffRemoteModel.class);
        _oCADEngine = oCADEngine;
    }

    @Nullable
    @Override
    public GripModel onGrabGrip(@NonNull GripModel[] aoGripModelList, @NonNull LineGmtModel oLine, @Nullable Double nEpsilon) {
        return null;
    }

    @Nullable
    @Override
    public GripModel onGrabGrip(@NonNull GripModel[] aoGripModelList, @NonNull PointGmtModel oPoint, @Nullable Double nEpsilon) {
        return null;
    }

    @Nullable
    @Override
    public GripModel onGrabGrip(@NonNull GripModel[] aoGripModelList, @NonNull RectangleGmtModel oRect, @Nullable Double nEpsilon) {
        return null;
    }

    @Override
    public boolean canDraw(@NonNull StaffRemoteModel oStaffRemoteModel) {
        PointGmtModel oPoint = oStaffRemoteModel.getCartesianPointAsPointGmtModel();
        // The staff is drawable only when its point is not off screen with a margin of 1.
        if (!_oCADEngine.isRealPointOutOfScreen(oPoint, 1D)) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onDraw(@NonNull StaffRemoteModel oStaffRemoteModel, PaintModel oPaint) {

        PointGmtModel oPoint = oStaffRemoteModel.getCartesianPointAsPointGmtModel();
        double nX = _oCADEngine.realToScreenX(oPoint.getX());
        double nY = _oCADEngine.realToScreenY(oPoint.getY());


        PAttributesModel oAttributes = oPaint.getAttributes();
        // Colour and FILL_AND_STROKE style are set on the shared paint before the inner circle is
        // queued.
        oAttributes.setColor(Application.Color.RED__0).setStyle(Paint.Style.FILL_AND_STROKE);
        _oCADEngine.addCircle2Draw(
                nX, nY, INNER_CIRCLE_RADIUS * _oCADEngine.calcTransformationFactor(), oPaint,
                3);

        // Only the style changes here, so the outer circle keeps the red colour set above.
        // Reordering these steps would change how the outer ring looks.
        oAttributes.setStyle(Paint.Style.STROKE);
        _oCADEngine.addCircle2Draw(nX,nY, OUTER_CIRCLE_RADIUS * _oCADEngine.calcTransformationFactor(), oPaint, 3);

        // The result is false even after both circles have been queued.
        return false;
    }

    @Nullable
    @Override
    public GripModel[] onGripsCalculation(@NonNull StaffRemoteModel oEntityModelCAD) {
        // No grips are produced, so onGripsDraw and the onGrabGrip methods have nothing to act on.
        return null;
    }

    @Override
    public boolean onGripsDraw(@NonNull StaffRemoteModel oStaffRemoteModel, @NonNull GripModel[] aoGripModelList, @NonNull PaintModel oPaint) {
        return false;
    }

    @Nullable
    @Override
    public StaffRemoteModel toModel() {
        // No model is built for a staff. Callers receive null.
        return null;
    }

    @Override
    public boolean onGrab(@NonNull StaffRemoteModel oEntityModelCAD, @NonNull LineGmtModel oLine, @Nullable Double nDoubleEpsilon) {
        // Grab tests by line, point or rectangle all report no hit, so a staff cannot be selected.
        return false;
    }

    @Override
    public boolean onGrab(@NonNull StaffRemoteModel oEntityModelCAD, @NonNull PointGmtModel oPoint, @Nullable Double nDoubleEpsilon) {
        return false;
    }

    @Override
    public boolean onGrab(@NonNull StaffRemoteModel oEntityModelCAD, @NonNull RectangleGmtModel oRect, @Nullable Double nDoubleEpsilon) {
        return false;
    }

}
