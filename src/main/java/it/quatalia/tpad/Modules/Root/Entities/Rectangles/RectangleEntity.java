/*
 * Draws a rectangle geometry as its outline segments and offers no grab or grip interaction.
 * onDraw reads the rectangle's lines, skips null entries, and converts each segment's endpoints to
 * screen coordinates before queuing the segment with the engine. canDraw accepts every rectangle
 * without an off-screen test. Grabs return false, grip calculation returns an empty array, and
 * grip lookups return null. toModel converts the result of asModel into a RectangleGmtModel.
 */
package it.quatalia.tpad.Modules.Root.Entities.Rectangles;

import androidx.annotation.Nullable;

import it.quatalia.tpad.Modules.Root.Modules.CADModule.CADEngine;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Entities.AEntity;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Grips.GripModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Lines.ALineModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Lines.LineGmtModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Paints.PaintModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Rectangles.RectangleGmtModel;

public class RectangleEntity extends AEntity<RectangleEntity, RectangleGmtModel> {
    private static final double RADIUS = 0.5;
    /**
     * The engine is used for real-to-screen conversion and line queuing. Because it is transient,
     * default Java serialization skips it.
     */
    private transient CADEngine _oCADEngine;

    public RectangleEntity(CADEngine cadEngine) {
        super(cadEngine, RectangleGmtModel.class);
        this._oCADEngine = cadEngine;
    }

    @Override
    public boolean onDraw(RectangleGmtModel rectangle, PaintModel paint) {
        LineGmtModel[] lines = rectangle.getLines();
        // A null or empty line array queues nothing and reports failure.
        if(lines == null || lines.length < 1) {
            return false;
        }
        for(int i = 0; i < lines.length; i++) {
            ALineModel line = lines[i];
            // Null segments are skipped and the remaining ones are still drawn.
            if(line == null) {
                continue;
            }
            // The start point is read through the ALineModel reference and cast. The end point is
            // read from the same array element as a LineGmtModel.
            PointGmtModel from = (PointGmtModel) line.getPoint0();
            PointGmtModel to = lines[i].getPoint1();

            // Unlike the bitmap calls, X comes before Y for each endpoint.
            _oCADEngine.addLine2Draw(
                _oCADEngine.realToScreenX(from.getX()),
                _oCADEngine.realToScreenY(from.getY()),
                _oCADEngine.realToScreenX(to.getX()),
                _oCADEngine.realToScreenY(to.getY()),
                paint,
                4
            );
        }
        // Returns true for any non-empty array, even when every element was null and nothing was
        // queued.
        return true;
    }

    @Override
    public boolean onGrab(RectangleGmtModel entity, PointGmtModel point, Double epsilon) {
        return false;
    }

    @Override
    public boolean onGrab(RectangleGmtModel entity, LineGmtModel line, Double epsilon) {
        return false;
    }

    @Override
    public boolean onGrab(RectangleGmtModel entity, RectangleGmtModel rectangle, Double epsilon) {
        return false;
    }

    @Nullable
    @Override
    public GripModel[] onGripsCalculation(RectangleGmtModel entity) {
        // An empty array, so callers that loop over the grips find none.
        return new GripModel[0];
    }

    @Nullable
    @Override
    public GripModel onGrabGrip(GripModel[] grips, PointGmtModel point, Double epsilon) {
        return null;
    }

    @Nullable
    @Override
    public GripModel onGrabGrip(GripModel[] grips, LineGmtModel line, Double epsilon) {
        return null;
    }

    @Nullable
    @Override
    public GripModel onGrabGrip(GripModel[] grips, RectangleGmtModel grip, Double epsilon) {
        return null;
    }

    @Override
    public boolean onGripsDraw(RectangleGmtModel entity, GripModel[] grips, PaintModel paint) {
        return false;
    }

    @Nullable
    @Override
    public RectangleGmtModel toModel() {
        return asModel().toRectangleGmtModel();
    }

    @Override
    public boolean canDraw(RectangleGmtModel entity) {
        // No visibility test, so every rectangle is queued regardless of whether it is on screen.
        return true;
    }
}
