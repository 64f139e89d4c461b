/*
 * Captures a ScaleGestureDetector's scale factor into a plain model when instance is called; a
 * null detector gives null, and later changes to the detector do not reach a model already built.
 */
package it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Scales.Events;

import android.view.ScaleGestureDetector;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.Numerics.DoubleUtils;

public class ScaleEventModel {
    private double _dFactor;

    // INSTANCE
    @Nullable
    public static ScaleEventModel instance(ScaleGestureDetector ev) {
        if (ev == null) return null;
        ScaleEventModel model = new ScaleEventModel();
        model._dFactor = DoubleUtils.parseToNotNullable(ev.getScaleFactor());
        return model;
    }

    // GETTERs
    public double getFactor() {
        return _dFactor;
    }
}
