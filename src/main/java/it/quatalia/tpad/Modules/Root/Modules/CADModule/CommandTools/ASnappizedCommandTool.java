/*
 * Adds snapping to a command tool. On each touch it looks for a point, line, polyline or circle
 * near the touch's real point1, as the snap preferences allow, enables that entity's grips without
 * showing them, and takes the snap position from the point or from the nearest grip.
 * getTERealPoint1 then returns the snapped point instead of the raw one. A grabbed line, polyline
 * or circle stays held across touches until deleteSnap releases it.
 */
package it.quatalia.tpad.Modules.Root.Modules.CADModule.CommandTools;

import it.quatalia.tpad.Modules.Root.Entities.Circles.BLCircleEntity;
import it.quatalia.tpad.Modules.Root.Entities.Lines.BLLineEntity;
import it.quatalia.tpad.Modules.Root.Entities.Points.BLPointEntity;
import it.quatalia.tpad.Modules.Root.Entities.PolyLines.BLPolyLineEntity;
import it.quatalia.tpad.Modules.Root.Models.Books.Preferences.CADs.Snaps.BCADSnapsPreferencesModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.CADEngine;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Entities.AEntity;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Enums.Grips.EGripAction;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Helpers.Books.Layers.Circles.BLCircleHelper;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Helpers.Books.Layers.Lines.BLLineHelper;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Helpers.Books.Layers.Points.BLPointHelper;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Helpers.Books.Layers.PolyLines.BLPolyLineHelper;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Grips.GripModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Touchs.Events.TouchEventModel;

import java.util.ArrayList;

import unnamed.PointAligner;
import unnamed.PointCoordinateCopier;

public abstract class ASnappizedCommandTool <EntityType extends AEntity> extends ACommandTool<EntityType>
{
    //region Fields

    public CADEngine engine;
    public BCADSnapsPreferencesModel snapPreferences;
    public PointGmtModel snappedPoint;

    public AEntity snapEntity;
    public BLLineEntity snapLine;
    public BLPolyLineEntity snapPolyLine;
    public BLPointEntity snapPoint;
    public BLCircleEntity snapCircle;

    //endregion

    //region Constructors

    public ASnappizedCommandTool (final CADEngine cadEngine, final BCADSnapsPreferencesModel snapPreferences)
    {
        super (cadEngine);

        engine = cadEngine;
        this.snapPreferences = snapPreferences;
    }

    //endregion

    //region Methods

    public void deleteSnap ()
    {
        engine.setDrawCursor (false);
        engine.getCursorPAttributes ().clear ();

        snapPoint = null;
        snapLine = null;
        snapPolyLine = null;
        snapCircle = null;

        // snappedPoint is not cleared here, so getTERealPoint1 keeps returning the last snapped
        // point until the next touch replaces it.
        if (snapEntity == null) return;

        // Reverses the grip setup from onTouch: grips are turned off, no actions are disabled, and
        // the grips become visible again.
        snapEntity
            .setAreGripsEnabled (false)
            .setDisabledGripActions (null)
            .setAreGripsVisible (true);
        snapEntity = null;
    }

    //endregion

    //region Overrides

    @Override
    public boolean onTouch (final TouchEventModel mEvent)
    {
        if (!super.onTouch (mEvent)) return false;

        // Snapping searches only around point1; point0 is left unsnapped.
        final double dRealX = super.getTERealPoint1 ().getX ();
        final double dRealY = super.getTERealPoint1 ().getY ();

        // With null preferences no snapping runs and snappedPoint keeps its previous value.
        if (snapPreferences != null)
        {
            // A topographic point is grabbed afresh on every touch unless a line, polyline or
            // circle is held. The result, null included, replaces snapEntity, so a held point
            // follows the finger while other entities stay locked.
            if (snapPreferences.getOnTopographicPoint () && snapLine == null && snapPolyLine == null && snapCircle == null)
                snapEntity =
                    snapPoint =
                        BLPointHelper.grab (engine, dRealX, dRealY);
            if (snapPreferences.getOnExtremes () || snapPreferences.getOnAveragePoint ())
            {
                // Lines and polylines are searched only when nothing is held, lines first. For
                // example, while a line is held, a touch near a different line still snaps to the
                // held one.
                if (snapEntity == null) snapEntity =
                    snapLine =
                        BLLineHelper.grab (engine, dRealX, dRealY);
                if (snapEntity == null) snapEntity =
                    snapPolyLine =
                        BLPolyLineHelper.grab (engine, dRealX, dRealY);
            }
            if (snapPreferences.getOnCircleCenter () || snapPreferences.getOnCircleQuadrant ())
                if (snapEntity == null) snapEntity =
                    snapCircle =
                        BLCircleHelper.grab (engine, dRealX, dRealY);

            PointGmtModel _ptSnap = null;

            if (snapEntity != null)
            {
                if (snapPoint == null)
                {
                    // Lines and polylines always get POSITION_TRANSLATION disabled. A circle gets
                    // POSITION_TRANSLATION disabled unless onCircleCenter is set, and
                    // RADIUS_TRANSLATION disabled unless onCircleQuadrant is set.
                    final ArrayList<EGripAction> listExclusive = new ArrayList<> ();

                    if (snapCircle == null) listExclusive.add (EGripAction.POSITION_TRANSLATION);
                    else
                    {
                        if (!snapPreferences.getOnCircleCenter ()) listExclusive.add (EGripAction.POSITION_TRANSLATION);
                        if (!snapPreferences.getOnCircleQuadrant ()) listExclusive.add (EGripAction.RADIUS_TRANSLATION);
                    }

                    // This runs on every touch while a non-point entity is held, applying the same
                    // settings again each time.
                    snapEntity
                        .setAreGripsEnabled (true)
                        .setDisabledGripActions (listExclusive.toArray (new EGripAction[0]))
                        .setAreGripsVisible (false);
                }

                if (snapPoint != null) _ptSnap = snapPoint.asModel ().getCartesianPoint ();
                else
                {
                    GripModel _mGrip = null;

                    // Only one grip lookup runs, chosen in the order line, polyline, circle. If no
                    // grip is near the touch, _ptSnap stays null and the raw point is used.
                    if (snapLine != null) _mGrip = BLLineHelper.grabGrip (snapLine, dRealX, dRealY);
                    else
                        if (snapPolyLine != null) _mGrip = BLPolyLineHelper.grabGrip (snapPolyLine, dRealX, dRealY);
                    else if (snapCircle != null) _mGrip = BLCircleHelper.grabGrip (snapCircle, dRealX, dRealY);

                    if (_mGrip != null) _ptSnap = _mGrip.getPoint ();
                }
            }

            // Without a snap, the fallback is the raw point1 converted again through the engine,
            // giving the same values the base class stored in realPoint1.
            if (_ptSnap != null)
                snappedPoint = PointCoordinateCopier.copy (_ptSnap, PointAligner.align (_ptSnap, new PointGmtModel ()));
            else
                snappedPoint = new PointGmtModel ()
                    .setX (engine.screenToRealX (mEvent.getPoint1 ().getX ()))
                    .setY (engine.screenToRealY (mEvent.getPoint1 ().getY ()));
        }

        return true;
    }

    //endregion

    //region Getters

    @Override
    public PointGmtModel getTERealPoint1 ()
    {
        // Until a touch with snap preferences sets snappedPoint, it is null and the base
        // realPoint1 is returned.
        if (snappedPoint == null) return super.getTERealPoint1 ();

        return snappedPoint;
    }

    //endregion
}
