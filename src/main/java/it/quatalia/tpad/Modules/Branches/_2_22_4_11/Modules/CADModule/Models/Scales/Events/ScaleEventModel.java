/*
 * Wraps the scale factor of an Android ScaleGestureDetector into a small read-only model built
 * through instance(), which returns null when given no detector.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Scales.Events;

import android.view.ScaleGestureDetector;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.Numerics.DoubleUtils;

public class ScaleEventModel {

    @Nullable
    public static ScaleEventModel instance(@Nullable final ScaleGestureDetector detector) {
        if(detector==null) return null;

        final ScaleEventModel ev = new ScaleEventModel();
        // The float scale factor is passed through DoubleUtils.parseToNotNullable before it is
        // stored as a double.
        ev._dFactor = DoubleUtils.parseToNotNullable(detector.getScaleFactor());
        return ev;
    }

    /**
     * Fattore di scala
     */
    private double _dFactor;
    public double getFactor(){
        return this._dFactor;
    }
}
