/*
 * Draws a text layer either as scaled, rotated text or, when the view is zoomed far out, as a
 * filled rectangle approximating its extent. The model itself serves as the text's anchor point:
 * grab tests compare it with the picking geometry, and its single grip is built from it. Point and
 * grip picking fall back to an engine epsilon derived from defaultEpsilon, and grips are drawn as
 * circles of that radius scaled to screen.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Entities.Texts;

import android.graphics.Paint;

import androidx.annotation.Nullable;

import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Entities.ABLEntity;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.Texts.BLTextModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CADEngine;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Enums.Grips.EGripAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Enums.Grips.EGripGhostLineTranslation;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Grips.GripModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Lines.LineGmtModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Paints.Attributes.PAttributesModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Paints.PaintModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Rectangles.RectangleGmtModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Utils.Geometrics.GeometricUtils;

public class BLTextEntity extends ABLEntity<BLTextEntity, BLTextModel> {

  /**
   * Static and mutable, so one line instance is shared by every text entity, as is the lock object
   * below.
   */
  public static transient LineGmtModel sharedLine = new LineGmtModel();

  public final transient CADEngine engine;
  public static final transient Object lock = new Object();

  /**
   * Quarter unit handed to engine.calcEntityEpsilon whenever a picking tolerance is missing or not
   * positive.
   */
  public static final double defaultEpsilon = 1/4d;

  public BLTextEntity(CADEngine _engine) {
    super(_engine, BLTextModel.class);
    this.engine = _engine;
  }

  @Override
  public boolean equals(@Nullable Object o) {
    if(o == this) return true;
    if(!(o instanceof BLTextEntity)) return false;
    // Returns false only when the models differ and super.equals also fails, so two entities are
    // equal if their models are equal or the superclass considers them equal.
    if(!((BLTextEntity)o).asModel().equals(this.asModel()) && !super.equals(o))
      return false;
    return true;
  }

  @Nullable
  @Override
  public GripModel onGrabGrip(GripModel[] _grips, RectangleGmtModel _rectangle, Double _depth) {
    return null;
  }

  @Nullable
  @Override
  public GripModel onGrabGrip(GripModel[] _grips, PointGmtModel _point, Double _depth) {
    // A null, zero or negative depth is replaced by the engine epsilon for 0.25, so null can be
    // passed to get the default tolerance.
    if(_depth == null || _depth <= 0) {
      _depth = engine.calcEntityEpsilon(defaultEpsilon);
    }
    // Scans in array order and returns the first non-null grip whose point lies within the depth
    // of the given point; _grips itself must not be null.
    for(int x = 0; x < _grips.length; x++) {
      GripModel grip = _grips[x];
      if(grip == null) continue;
      if(GeometricUtils.isPointIntersectingPoint(_point, grip.getPoint(), _depth))
        return _grips[x];
    }
    return null;
  }

  @Nullable
  @Override
  public GripModel onGrabGrip(GripModel[] _grips, LineGmtModel _line, Double _depth) {
    return null;
  }

  @Nullable
  @Override
  public BLTextModel toModel() {
    return asModel().toBLTextModel();
  }

  @Override
  public boolean canDraw(BLTextModel _model) {
    final LineGmtModel localLine = GeometricUtils.calculateLineBounds(_model);
    // Drawable when the engine does not report the line bounds computed from the text as out of
    // screen.
    return !engine.isRealLineOutOfScreen(localLine);
  }

  @Override
  public boolean onDraw(BLTextModel _model, PaintModel _paintIfVisible) {
    double difference = engine.getRealXDifference();
    // The threshold scales with font size: for size 2 it is 300, so a real X difference of 400
    // switches to the rectangle.
    if(Math.abs(difference) > _model.getSize() * 150) {
      //Camera molto distante: il testo viene disegnato come rettangolo
      _paintIfVisible.getAttributes().setStyle(Paint.Style.FILL_AND_STROKE);
      // The rectangle spans from the anchor by size times half the character count in X and one
      // size in Y; size 2 with "hello" gives 5 by 2, and rotation is ignored.
      return engine.addRectangle2Draw(
        engine.realToScreenX(_model.getX()), engine.realToScreenY(_model.getY()),
        engine.realToScreenX(_model.getX() + _model.getSize() * (_model.getText().length() * 0.5)), engine.realToScreenY(_model.getY() + _model.getSize()),
        _paintIfVisible,
        0);
    } else {
      //Normale
      return engine.addText2Draw(
        _model.getText(),
        engine.realToScreenX(_model.getX()), engine.realToScreenY(_model.getY()),
        _model.getRotation(),
        _model.getSize()*engine.calcTransformationFactor(),
        _paintIfVisible,
        0);
    }
  }

  @Override
  public boolean onGrab(BLTextModel _model, PointGmtModel _point, Double _depth) {
    if(_depth == null || _depth <= 0) {
      _depth = engine.calcEntityEpsilon(defaultEpsilon);
    }
    return GeometricUtils.isPointIntersectingPoint(_point, _model, _depth);
  }

  @Override
  public boolean onGrab(BLTextModel _model, LineGmtModel _line, Double _depth) {
    // Line and rectangle grabs pass the depth through unchanged, without the epsilon fallback used
    // for point grabs.
    return GeometricUtils.isLineIntersectingPoint(_line, _model, _depth);
  }

  @Override
  public boolean onGrab(BLTextModel _model, RectangleGmtModel _rectangle, Double _depth) {
    return GeometricUtils.isRectangleIntersectingPoint(_rectangle, _model, _depth);
  }

  @Nullable
  @Override
  public GripModel[] onGripsCalculation(BLTextModel _model) {
    // One grip built from the model with the POSITION_TRANSLATION action and the ALL ghost-line
    // setting.
    return new GripModel[]{
      new GripModel(
        _model,
        EGripAction.POSITION_TRANSLATION, EGripGhostLineTranslation.ALL
        )
    };
  }

  @Override
  public boolean onGripsDraw(BLTextModel _model, GripModel[] _grips, PaintModel _paintIfVisible) {
    // These attributes are changed in place and keep the fill settings once the loop ends.
    final PAttributesModel oAttributes = _paintIfVisible.getAttributes();
    double depth = engine.calcEntityEpsilon(defaultEpsilon);
    for(int x = 0; x < _grips.length; x++) {
      if(_grips[x] == null) continue;
      // Two passes per grip draw the same circle: an outline with stroke width 2, then a
      // translucent fill at alpha 50.
      for(int z = 0; z < 2; z++) {
        if (z == 0) {
          oAttributes.setColor(Application.Color.BLUE__LIGHT__2).setStyle(Paint.Style.STROKE).setStrokeWidth(2f);
        } else {
          oAttributes.setColor(Application.Color.BLUE__LIGHT__2__40).setStyle(Paint.Style.FILL).setStrokeWidth(0f).setAlpha(50);
        }
        final PointGmtModel p = _grips[x].getPoint();
        engine.addCircle2Draw(
          engine.realToScreenX(p.getX()),
          engine.realToScreenY(p.getY()),
          engine.calcTransformationFactor()*depth,
          _paintIfVisible,
          0);
      }
    }
    return true;
  }
}
