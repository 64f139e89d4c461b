/*
 * Draws a raster layer's bitmap stretched over the bounds its model computes, mapped to screen
 * space through the engine it also hands to the superclass. canDraw filters out models whose type
 * is UNKNOWN, whose bounds are off screen or whose bitmap is null, while onDraw repeats none of
 * these checks and computes the bounds again. Grips and grabbing are switched off: grip
 * calculation yields an empty array, every grab returns false and every grip grab returns null.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Entities.Rasters;

import androidx.annotation.Nullable;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Entities.ABLEntity;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Enums.Files.EFType;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.Rasters.BLRasterModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CADEngine;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Grips.GripModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Lines.LineGmtModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Paints.PaintModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Rectangles.ARectangleModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Rectangles.RectangleGmtModel;

public class BLRasterEntity extends ABLEntity<BLRasterEntity, BLRasterModel> {

  /**
   * Same engine passed to the superclass constructor; transient, so Java serialization leaves it
   * out.
   */
  public transient CADEngine engine;

  public BLRasterEntity(CADEngine _engine) {
    super(_engine, BLRasterModel.class);
    engine = _engine;
  }

  @Override
  @Nullable
  public GripModel[] onGripsCalculation(BLRasterModel _model) {
    // Returns an empty array rather than null, so the result can be looped over without a null
    // check.
    return new GripModel[0];
  }

  @Override
  public boolean onGripsDraw(BLRasterModel _model, GripModel[] _grips, PaintModel _paintIfVisible) {
    return false;
  }

  @Override
  public boolean onGrab(BLRasterModel _model, LineGmtModel _line, Double _depth) {
    return false;
  }

  @Override
  public boolean onGrab(BLRasterModel _model, PointGmtModel _point, Double _depth) {
    return false;
  }

  @Override
  public boolean onGrab(BLRasterModel _model, RectangleGmtModel _rectangle, Double _depth) {
    return false;
  }

  @Override
  public boolean onDraw(BLRasterModel _model, PaintModel _paintIfVisible) {
    // The corners are cast to PointGmtModel below, so the bounds must hold that point type or the
    // cast throws ClassCastException.
    ARectangleModel rectangleModel = _model.calculateBounds();
    final PointGmtModel p1 = (PointGmtModel) rectangleModel.getNordEstPoint();
    final PointGmtModel p2 = (PointGmtModel) rectangleModel.getSouthWestPoint();
    // Each corner is passed as screen Y followed by screen X, north-east first and south-west
    // second; the bitmap is not null-checked here.
    engine.addBitmap2Draw(
        _model.getBitmap(),
        engine.realToScreenY(p1.getY()),
        engine.realToScreenX(p1.getX()),
        engine.realToScreenY(p2.getY()),
        engine.realToScreenX(p2.getX()),
        _paintIfVisible,
        0);
    return true;
  }

  @Override
  public boolean canDraw(BLRasterModel _model) {
    EFType efType = _model.getType();
    if(efType == EFType.UNKNOWN)
      return false;
    final RectangleGmtModel screenRectangleBounds = _model.calculateBounds();
    // Both conditions must hold: bounds not out of screen and a non-null bitmap; an UNKNOWN type
    // returns early, before any bounds are computed.
    return !engine.isRealRectangleOutOfScreen(screenRectangleBounds) && _model.getBitmap() != null;
  }

  @Nullable
  @Override
  public GripModel onGrabGrip(GripModel[] _grips, RectangleGmtModel _rectangle, Double _depth) {
    return null;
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
  public BLRasterModel toModel() {
    // Converts the model returned by asModel() into the raster model type.
    return asModel().toBLRasterModel();
  }
}
