/*
 * Draws a rectangle geometry as its separate edge lines, each converted from real to screen
 * coordinates and queued on the engine. canDraw always accepts, and onDraw fails only when the
 * model has no line array or an empty one. Grips and grabbing are disabled: an empty grip array,
 * false for every grab and null for every grip grab.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Entities.Rectangles;

import androidx.annotation.Nullable;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CADEngine;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Entities.AEntity;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Grips.GripModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Lines.LineGmtModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Paints.PaintModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Rectangles.RectangleGmtModel;

public class RectangleEntity extends AEntity<RectangleEntity, RectangleGmtModel> {

  /**
   * Half, 0.5; the d suffix keeps the division from being done on integers.
   */
  public static final double defaultScale = 1/2d;

  public transient CADEngine engine;

  public RectangleEntity(CADEngine _engine) {
    super(_engine, RectangleGmtModel.class);
    engine = _engine;
  }

  @Nullable
  @Override
  public GripModel onGrabGrip(GripModel[] _grips, RectangleGmtModel _rectangle, Double _depth) {
    return null;
  }

  /**
   * All three grab tests return false, so a rectangle cannot be picked by rectangle, line or
   * point.
   */
  @Override
  public boolean onGrab(RectangleGmtModel _model, RectangleGmtModel _rectangle, Double _depth) {
    return false;
  }

  @Override
  public boolean onGrab(RectangleGmtModel _model, LineGmtModel _line, Double _depth) {
    return false;
  }

  @Override
  public boolean onGrab(RectangleGmtModel _model, PointGmtModel _point, Double _depth) {
    return false;
  }

  @Nullable
  @Override
  public GripModel onGrabGrip(GripModel[] _grips, PointGmtModel _point, Double _depth) {
    return null;
  }

  @Nullable
  @Override
  public GripModel onGrabGrip(GripModel[] _grips, LineGmtModel _line, Double _depth) {
    return null;
  }

  @Nullable
  @Override
  public RectangleGmtModel toModel() {
    return asModel().toRectangleGmtModel();
  }

  @Override
  public boolean canDraw(RectangleGmtModel _model) {
    return true;
  }

  @Override
  public boolean onDraw(RectangleGmtModel _model, PaintModel _paintIfVisible) {
    LineGmtModel[] lines = _model.getLines();
    // A null or zero-length array returns false; an array holding only nulls still reaches the
    // true below with nothing drawn.
    if(lines == null || lines.length < 1)
      return false;
    for(int i = 0; i < lines.length; i++) {
      if(lines[i] == null) continue;
      PointGmtModel p1 = lines[i].getPoint0();
      PointGmtModel p2 = lines[i].getPoint1();
      // Arguments go X then Y for each end, point0 then point1, the reverse of the axis order used
      // by the bitmap calls.
      engine.addLine2Draw(
        engine.realToScreenX(p1.getX()),
        engine.realToScreenY(p1.getY()),
        engine.realToScreenX(p2.getX()),
        engine.realToScreenY(p2.getY()),
        _paintIfVisible,
        4);
    }
    return true;
  }

  @Nullable
  @Override
  public GripModel[] onGripsCalculation(RectangleGmtModel _model) {
    // Empty array rather than null, so the result can be looped over without a null check.
    return new GripModel[0];
  }

  @Override
  public boolean onGripsDraw(RectangleGmtModel _model, GripModel[] _grips, PaintModel _paintIfVisible) {
    return false;
  }
}
