/*
 * Extends the command tool so the second point of each touch can snap to a nearby entity: a
 * topographic point, a line, a polyline or a circle, in that order, as far as the snap preferences
 * allow. Once grabbed, a line, polyline or circle stays the snap target on later touches until
 * deleteSnap releases it, while a point snap is looked up again on each touch. The snapped
 * position replaces the raw point through getTERealPoint1, so subclasses read it without knowing
 * about snapping.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.CommandTools;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Preferences.CADs.Snaps.BCADSnapsPreferencesModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.CADEngine;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Entities.AEntity;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Entities.Circles.BLCircleEntity;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Entities.Lines.BLLineEntity;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Entities.Points.BLPointEntity;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Entities.PolyLines.BLPolyLineEntity;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Enums.Grips.EGripAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Helpers.Books.Layers.Circles.BLCircleHelper;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Helpers.Books.Layers.Lines.BLLineHelper;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Helpers.Books.Layers.Points.BLPointHelper;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Helpers.Books.Layers.PolyLines.BLPolyLineHelper;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Points.Point2DGmtModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Points.Point3DGmtModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Grips.GripModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Touchs.Events.TouchEventModel;

import java.util.ArrayList;

public abstract class ASnappizedCommandTool<EntityType extends AEntity> extends ACommandTool<EntityType> {

    //# MEMBERS
    public AEntity snappedEntity;

    public BLLineEntity snapLine;
    public BLPolyLineEntity snapPolyLine;

    public BLPointEntity snapPoint;

    public BLCircleEntity snapCircle;

    /**
     * Last snapped or fallback position; deleteSnap keeps it, so getTERealPoint1 returns it until
     * a touch with preferences set replaces it.
     */
    public Point2DGmtModel snappedPoint;

    public CADEngine cadEngine;

    public BCADSnapsPreferencesModel snapPreferences;


    //# CONSTRUCTOR
    public ASnappizedCommandTool(CADEngine cadEngine, BCADSnapsPreferencesModel mSnapPreferences) {
        super(cadEngine);
        //SAVE PARAMETERS
        this.cadEngine = cadEngine;
        this.snapPreferences = mSnapPreferences;
    }


    //# ACTIONS
    public void deleteSnap() {
        //DRAW ORIGINAL CURSOR
        cadEngine.setDrawCursor(false);
        cadEngine.getCursorPAttributes().clear();


        //RESET SNAP MEMBERS
        snapPoint = null;
        snapLine = null;
        snapPolyLine = null;
        snapCircle = null;

        //DISABLE PREVIOUS ENTITY GRIPS
        if (snappedEntity == null) {
            return;
        }

        // Puts the grabbed entity back in its normal state, with grips off, no disabled grip
        // actions and grips shown again, undoing the setup made in onTouch.
        snappedEntity.setAreGripsEnabled(false)
                .setDisabledGripActions(null)
                .setAreGripsVisible(true);
        snappedEntity = null;
    }

    @Override
    public boolean onTouch(TouchEventModel teData) {
        //CHECK STATE
        if (!super.onTouch(teData)) {
            return false;
        }

        //SAVE SNAPPIZED PARAMETERS
        double dXTo = super.getTERealPoint1().getX();
        // Reads the base point on purpose, because the overridden getTERealPoint1 could return the
        // snapped point of the previous touch instead of this one.
        double dYTo = super.getTERealPoint1().getY();

        //CHECK PREFERENCES
        if (snapPreferences != null) {
            // The point grab is skipped while a line, polyline or circle is held, which keeps
            // those snaps in place; when it runs it overwrites snappedEntity, with null if no
            // point is found.
            if (snapPreferences.getOnTopographicPoint() && snapLine == null && snapPolyLine == null && snapCircle == null) {
                //VARS
                snappedEntity = snapPoint = BLPointHelper.grab(cadEngine, dXTo, dYTo);
            }

            if (snapPreferences.getOnExtremes() || snapPreferences.getOnAveragePoint()) {
                //VARS
                if (snappedEntity == null) {
                    snappedEntity = snapLine = BLLineHelper.grab(cadEngine, dXTo, dYTo);
                }

                if (snappedEntity == null) {
                    snappedEntity = snapPolyLine = BLPolyLineHelper.grab(cadEngine, dXTo, dYTo);
                }
            }

            if ((snapPreferences.getOnCircleCenter() || snapPreferences.getOnCircleQuadrant())
                    && snappedEntity == null) {
                snappedEntity = snapCircle = BLCircleHelper.grab(cadEngine, dXTo, dYTo);
            }

            Point3DGmtModel p3SnappedPoint = null;

            if (snappedEntity != null) {
                // A point snap uses the point's own coordinates, so grips are set up only for the
                // other entity kinds.
                if (snapPoint == null) {
                    ArrayList<EGripAction> alsDisabledGripActions = new ArrayList<>();

                    // Lines and polylines always lose the position-translation grip action; a
                    // circle keeps it only with center snapping on, and keeps radius translation
                    // only with quadrant snapping on.
                    if (snapCircle == null) {
                        alsDisabledGripActions.add(EGripAction.POSITION_TRANSLATION);
                    } else {
                        if (!snapPreferences.getOnCircleCenter()) {
                            alsDisabledGripActions.add(EGripAction.POSITION_TRANSLATION);
                        }

                        if (!snapPreferences.getOnCircleQuadrant()) {
                            alsDisabledGripActions.add(EGripAction.RADIUS_TRANSLATION);
                        }
                    }

                    // Grips are enabled but hidden here; deleteSnap later turns them off and shows
                    // them again.
                    snappedEntity.setAreGripsEnabled(true)
                            .setDisabledGripActions(alsDisabledGripActions.toArray(new EGripAction[0]))
                            .setAreGripsVisible(false);
                }

                if (snapPoint != null) {
                    // A point snap takes its Cartesian point straight from the point's model, with
                    // no grip lookup.
                    p3SnappedPoint = ((BLPointModel) snapPoint.asModel()).getCartesianPoint();
                } else {
                    //VARS
                    GripModel gmtSnappedPoint = null;

                    //CHECK DATA
                    if (snapLine != null) {
                        // Asks the held entity's helper for a grip at the touch coordinates; if
                        // none comes back, the touch falls back to the unsnapped point below.
                        gmtSnappedPoint = BLLineHelper.grabGrip(snapLine, dXTo, dYTo);
                    } else {
                        if (snapPolyLine != null) {
                            gmtSnappedPoint = BLPolyLineHelper.grabGrip(snapPolyLine, dXTo, dYTo);
                        } else {
                            if (snapCircle != null) {
                                gmtSnappedPoint = BLCircleHelper.grabGrip(snapCircle, dXTo, dYTo);
                            }
                        }
                    }

                    //CHECK GRIP
                    if (gmtSnappedPoint != null) {
                        p3SnappedPoint = gmtSnappedPoint.getPoint();
                    }
                }
            }

            //SAVE SNAPPIZED POINT
            if (p3SnappedPoint != null) {
                // With a snap only X and Y are kept; without one the fallback repeats the base
                // conversion of point 1, so getTERealPoint1 then yields the raw touch position.
                snappedPoint = new Point2DGmtModel().setX(p3SnappedPoint.getX())
                        .setY(p3SnappedPoint.getY());
            } else {
                //SAVE REAL POINT
                snappedPoint = new Point2DGmtModel()
                        .setX(cadEngine.screenToRealX(teData.getPoint1().getX()))
                        .setY(cadEngine.screenToRealY(teData.getPoint1().getY()));
            }
        }

        return true;
    }


    //# GETTERS
    @Override
    public Point2DGmtModel getTERealPoint1() {
        // Only point 1 is snapped; getTERealPoint0 still gives the unsnapped first point.
        return snappedPoint == null ?
                super.getTERealPoint1() : snappedPoint;
    }

}
