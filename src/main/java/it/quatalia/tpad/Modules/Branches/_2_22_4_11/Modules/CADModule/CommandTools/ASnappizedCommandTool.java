/*
 * Adds snapping to the base tool's touch handling. After the base class converts the touch to real
 * coordinates, the second point is tested against nearby points, lines, polylines and circles, in
 * an order and to an extent set by the snap preferences. The grabbed entity's point or grip
 * becomes snappedPoint, which getTERealPoint1 then returns in place of the raw point. The snap
 * fields carry over between touches: a held line, polyline, circle or snapEntity keeps later grabs
 * from running until deleteSnap clears them and restores the entity's grip settings.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CommandTools;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Entities.Circles.BLCircleEntity;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Entities.Lines.BLLineEntity;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Entities.Points.BLPointEntity;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Entities.PolyLines.BLPolyLineEntity;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Preferences.CADs.Snaps.BCADSnapsPreferencesModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CADEngine;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Entities.AEntity;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Enums.Grips.EGripAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Helpers.Books.Layers.Circles.BLCircleHelper;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Helpers.Books.Layers.Lines.BLLineHelper;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Helpers.Books.Layers.Points.BLPointHelper;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Helpers.Books.Layers.PolyLines.BLPolyLineHelper;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Grips.GripModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Touchs.Events.TouchEventModel;

import java.util.ArrayList;

import unnamed.PointAligner;
import unnamed.PointBlender;

@SuppressWarnings({"WeakerAccess", "unused"})
public abstract class ASnappizedCommandTool<EntityType extends AEntity> extends ACommandTool<EntityType> {
  // Same engine that is passed to the base constructor; all snapping code goes through this
  // reference.
  public CADEngine cadEngine;
  public BLPointEntity snapPoint;
  public BLLineEntity snapLine;
  public BLPolyLineEntity snapPolyLine;
  public BLCircleEntity snapCircle;
  // Whichever snap target was grabbed last. It gates the later grab attempts and is the entity
  // whose grips onTouch sets up and deleteSnap restores.
  public AEntity snapEntity;
  // Stays null until onTouch runs with non-null preferences. deleteSnap does not reset it, so once
  // set it keeps overriding getTERealPoint1.
  public PointGmtModel snappedPoint;
  public BCADSnapsPreferencesModel snapPreferences;

  public ASnappizedCommandTool(CADEngine cadEngine, BCADSnapsPreferencesModel snapPreferences) {
    super(cadEngine);
    this.cadEngine = cadEngine;
    this.snapPreferences = snapPreferences;
  }

  @Override
  public boolean onTouch(TouchEventModel evt) {
    // A null event or a tool that cannot run stops here, so the real points read below are always
    // fresh.
    if (!super.onTouch(evt)) {
      return false;
    }

    double x = super.getTERealPoint1().getX();
    double y = super.getTERealPoint1().getY();

    if (snapPreferences != null) {
      // A point is grabbed only when no line, polyline or circle is held. A null grab result also
      // clears snapEntity, which lets the line search run next.
      if (
        snapPreferences.getOnTopographicPoint()
          && snapLine == null && snapPolyLine == null && snapCircle == null
      ) {
        snapPoint = BLPointHelper.grab(cadEngine, x, y);
        snapEntity = snapPoint;
      }

      // Lines are tried before polylines; a polyline is grabbed only when no line is found at (x,
      // y).
      if (
        (snapPreferences.getOnExtremes() || snapPreferences.getOnAveragePoint())
          && snapEntity == null
      ) {
        snapLine = BLLineHelper.grab(cadEngine, x, y);
        snapEntity = snapLine;

        if (snapEntity == null) {
          snapPolyLine = BLPolyLineHelper.grab(cadEngine, x, y);
          snapEntity = snapPolyLine;
        }
      }

      if (
        (snapPreferences.getOnCircleCenter() || snapPreferences.getOnCircleQuadrant())
          && snapEntity == null
      ) {
        snapCircle = BLCircleHelper.grab(cadEngine, x, y);
        snapEntity = snapCircle;
      }

      PointGmtModel p = null;

      if (snapEntity != null) {
        if (snapPoint == null) {
          // Grips are enabled but hidden so grabGrip can pick them. Lines and polylines lose the
          // position grip. On circles the position grip follows the center preference and the
          // radius grip follows the quadrant preference.
          ArrayList<EGripAction> disabledGripActions = new ArrayList<>();

          if (snapCircle == null) {
            disabledGripActions.add(EGripAction.POSITION_TRANSLATION);
          } else {
            if (!snapPreferences.getOnCircleCenter()) {
              disabledGripActions.add(EGripAction.POSITION_TRANSLATION);
            }
            if (!snapPreferences.getOnCircleQuadrant()) {
              disabledGripActions.add(EGripAction.RADIUS_TRANSLATION);
            }
          }

          snapEntity
            .setAreGripsEnabled(true)
            .setDisabledGripActions(disabledGripActions.toArray(new EGripAction[0]))
            .setAreGripsVisible(false);
        }

        // A point entity snaps to its own cartesian coordinates; other entities snap to the grip
        // their helper finds at (x, y), if there is one.
        if (snapPoint != null) {
          p = ((BLPointModel) snapPoint.asModel()).getCartesianPoint();
        } else {
          GripModel g = null;

          if (snapLine != null) {
            g = BLLineHelper.grabGrip(snapLine, x, y);
          } else if (snapPolyLine != null) {
            g = BLPolyLineHelper.grabGrip(snapPolyLine, x, y);
          } else if (snapCircle != null) {
            g = BLCircleHelper.grabGrip(snapCircle, x, y);
          }

          if (g != null) {
            p = g.getPoint();
          }
        }
      }

      if (p != null) {
        p = PointBlender.blend(p, PointAligner.align(p, new PointGmtModel()));
        snappedPoint = p;
      } else {
        // No target or grip found: the raw second touch point is stored, using the same
        // screen-to-real conversion as the base class.
        snappedPoint = new PointGmtModel()
          .setX(cadEngine.screenToRealX(evt.getPoint1().getX()))
          .setY(cadEngine.screenToRealY(evt.getPoint1().getY()));
      }
    }

    return true;
  }

  // Undoes the onTouch setup: hides the cursor, forgets every snap target and turns the held
  // entity's grips back to disabled and visible with no disabled actions.
  public void deleteSnap() {
    cadEngine.setDrawCursor(false);
    cadEngine.getCursorPAttributes().clear();

    snapPoint = null;
    snapLine = null; snapPolyLine = null; snapCircle = null;

    if (snapEntity == null) {
      return;
    }

    snapEntity
      .setAreGripsEnabled(false)
      .setDisabledGripActions(null)
      .setAreGripsVisible(true);
    snapEntity = null;
  }

  @Override
  public PointGmtModel getTERealPoint1() {
    // If snapPreferences is null, snappedPoint is never set and the unsnapped point is returned.
    return snappedPoint == null ? super.getTERealPoint1() : snappedPoint;
  }

}
