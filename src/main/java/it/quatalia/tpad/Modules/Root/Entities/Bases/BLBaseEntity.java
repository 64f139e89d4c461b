/*
 * A CAD entity for BLBaseModel whose hooks all report nothing: it draws nothing, offers no grips,
 * matches no grab and yields no model copy. Layer handling still comes from ABLEntity, whose final
 * canDoAction reads the model's layer and whose decoratePaint colours by its lock state.
 */
package it.quatalia.tpad.Modules.Root.Entities.Bases;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import it.quatalia.tpad.Modules.Root.Entities.ABLEntity;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.Bases.BLBaseModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.CADEngine;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Grips.GripModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Lines.LineGmtModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Paints.PaintModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Rectangles.RectangleGmtModel;

public class BLBaseEntity extends ABLEntity<BLBaseEntity, BLBaseModel> {
    // region IMPLEMENTED (PRIVATE)

    @Override
    public boolean canDraw(@NonNull BLBaseModel m) {
        // False for every model, whatever its contents, so this entity never asks to be drawn.
        return false;
    }

    @Override
    public boolean onDraw(@NonNull BLBaseModel m, @NonNull PaintModel paintModel) {
        return false;
    }

    @Override
    public @Nullable GripModel[] onGripsCalculation(BLBaseModel m) {
        // An empty array rather than null, so a loop over the grips runs zero times.
        return new GripModel[0];
    }

    @Override
    public boolean onGripsDraw(@NonNull BLBaseModel m, @NonNull GripModel[] gripModels, @NonNull PaintModel paintModel) {
        return false;
    }

    @Override
    public @Nullable GripModel onGrabGrip(@NonNull GripModel[] gripModels, @NonNull PointGmtModel m, @Nullable Double tolerance) {
        // Null means no grip was hit; the line and rectangle overloads below answer the same way.
        return null;
    }

    @Override
    public @Nullable GripModel onGrabGrip(@NonNull GripModel[] gripModels, @NonNull LineGmtModel m, @Nullable Double tolerance) {
        return null;
    }

    @Override
    public @Nullable GripModel onGrabGrip(@NonNull GripModel[] gripModels, @NonNull RectangleGmtModel m, @Nullable Double tolerance) {
        return null;
    }

    @Override
    public boolean onGrab(@NonNull BLBaseModel m, @NonNull PointGmtModel grabPoint, @Nullable Double tolerance) {
        // No grab shape ever hits this entity, tolerance included.
        return false;
    }

    @Override
    public boolean onGrab(@NonNull BLBaseModel m, @NonNull LineGmtModel grabPoint, @Nullable Double tolerance) {
        return false;
    }

    @Override
    public boolean onGrab(@NonNull BLBaseModel m, @NonNull RectangleGmtModel grabPoint, @Nullable Double tolerance) {
        return false;
    }

    @Override
    public @Nullable BLBaseModel toModel() {
        // Null is allowed by the Nullable abstract toModel in ABLEntity; BLCircleEntity instead
        // returns a copy through toBLCircleModel.
        return null;
    }

    // endregion IMPLEMENTED (PRIVATE)


    /**
     * Costruttore.
     */
    public BLBaseEntity(CADEngine cadEngine) {
        super(cadEngine, BLBaseModel.class);
    }
}
