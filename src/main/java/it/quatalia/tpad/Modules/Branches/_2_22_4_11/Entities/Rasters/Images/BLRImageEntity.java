/*
 * Draws an image layer's bitmap into the rectangle stored in its model, converted to screen
 * coordinates through the engine. Unlike the raster entity, canDraw always accepts, so visibility
 * is decided inside onDraw: an UNKNOWN using mode, a null bitmap or off-screen bounds make it
 * return false. Grips and grabbing are disabled, with grip calculation returning null, and
 * hashCode follows the model obtained from asModel().
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Entities.Rasters.Images;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Entities.ABLEntity;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.Rasters.Images.BLRImageModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CADEngine;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Grips.GripModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Lines.LineGmtModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Paints.PaintModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Rasters.Images.RImageModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Rectangles.RectangleGmtModel;

public class BLRImageEntity extends ABLEntity<BLRImageEntity, BLRImageModel> {

  /**
   * A quarter, 0.25; the d suffix forces floating-point division, since 1/4 in integers would be
   * 0.
   */
  public static final double defaultScale = 1/4d;

  public transient CADEngine engine;

  public BLRImageEntity(CADEngine _engine) {
    super(_engine, BLRImageModel.class);
    engine = _engine;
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
  public BLRImageModel toModel() {
    return asModel().toBLRImageModel();
  }

  @Override
  public boolean canDraw(BLRImageModel _model) {
    // Always true, so every rejection happens in onDraw instead.
    return true;
  }

  @Override
  public int hashCode() {
    // Entities whose models hash alike get the same hash; equals is not overridden in this class.
    return asModel().hashCode();
  }

  @Override
  public boolean onDraw(BLRImageModel _model, PaintModel _paintIfVisible) {
    final RImageModel.EUsing using = _model.getUsing();
    if(using == RImageModel.EUsing.UNKNOWN) return false;
    final Bitmap bitmap = _model.getBitmap();
    if(bitmap == null) return false;
    // Only USE_BOUNDS draws anything; any other known using value falls through and still returns
    // true without adding a bitmap.
    if(using == RImageModel.EUsing.USE_BOUNDS) {
      final RectangleGmtModel rectangleModel = _model.getBounds();
      if(engine.isRealRectangleOutOfScreen(rectangleModel))
        return false;
      // Screen Y then screen X for the north-east corner, then the same for the south-west, in the
      // same order as the raster entity.
      final PointGmtModel p1 = rectangleModel.getNordEstPoint();
      final PointGmtModel p2 = rectangleModel.getSouthWestPoint();
      engine.addBitmap2Draw(
        bitmap,
        engine.realToScreenY(p1.getY()),
        engine.realToScreenX(p1.getX()),
        engine.realToScreenY(p2.getY()),
        engine.realToScreenX(p2.getX()),
        _paintIfVisible,
        0);
    }
    return true;
  }

  @Override
  public boolean onGrab(BLRImageModel _model, LineGmtModel _line, Double _depth) {
    return false;
  }

  @Override
  public boolean onGrab(BLRImageModel _model, PointGmtModel _point, Double _depth) {
    return false;
  }

  @Override
  public boolean onGrab(BLRImageModel _model, RectangleGmtModel _rectangle, Double _depth) {
    return false;
  }

  @Override
  public boolean onGripsDraw(BLRImageModel _model, GripModel[] _grips, PaintModel _paintIfVisible) {
    return false;
  }

  @Nullable
  @Override
  public GripModel[] onGripsCalculation(BLRImageModel _model) {
    // Returns null, not an empty array, so any code reading these grips must handle null.
    return null;
  }
}
