/*
 * Takes a snapshot of the current scale factor from a ScaleGestureDetector, stored as a double; a
 * null detector gives null.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Scales.Events;

import android.view.ScaleGestureDetector;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.Numerics.DoubleUtils;

public class ScaleEventModel {

    private double _dFactor;

    @Nullable
    public static ScaleEventModel instance(ScaleGestureDetector poScaleGestureDetector) {
        if(poScaleGestureDetector == null) return null;
        ScaleEventModel oRet = new ScaleEventModel();
        // The float factor is boxed and passed through DoubleUtils to get a double.
        oRet._dFactor = DoubleUtils.parseToNotNullable(Float.valueOf(poScaleGestureDetector.getScaleFactor()));
        return oRet;
    }

    public double getFactor() { return _dFactor; }
}
