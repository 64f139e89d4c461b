/*
 * Simulates taps on a CADView. getTapTouchEvent wraps a down/up pair at the origin in a
 * TouchEventModel. performRealTap converts drawing coordinates to screen coordinates through the
 * CADEngine and passes them to performScreenTap. performScreenTap sends a down event, then an up
 * event, straight to the view's onTouchEvent.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Helpers.Views;

import android.view.MotionEvent;

import it.quatalia.gsark.Utils.Numerics.FloatUtils;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.CADEngine;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Motions.Events.MotionEventModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Touchs.Events.TouchEventModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Views.CADView;

/**
 * Metodi di supporto per simulare tap su un CADView.
 */
public abstract class CADViewHelper {

    //region Tap Events

    public static TouchEventModel getTapTouchEvent(){

        // Both events have zero times and zero coordinates, so the model describes an instant tap
        // at the screen origin.
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0);
        MotionEvent up = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0);
        return TouchEventModel.create(
                MotionEventModel.instance(down),
                MotionEventModel.instance(up)
        );

    }

    public static boolean performRealTap(CADEngine cadEngine, CADView cadView, Double x, Double y){

        // Without an engine no conversion is possible, so the view is left untouched and false is
        // returned.
        if (cadEngine != null)
            return performScreenTap(cadView, cadEngine.realToScreenX(x), cadEngine.realToScreenY(y));
        else
            return false;

    }

    public static boolean performScreenTap(CADView cadView, Double x, Double y){

        if (cadView == null)
            return false;

        Float nX = FloatUtils.parseToNotNullable(x);
        Float nY = FloatUtils.parseToNotNullable(y);

        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, nX, nY, 0);
        MotionEvent up = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, nX, nY, 0);

        // Down must come before up so the view receives a complete gesture.
        cadView.onTouchEvent(down);
        cadView.onTouchEvent(up);

        // Recycling returns the obtained events to the pool, so neither may be used after this.
        down.recycle();
        up.recycle();

        return true;

    }

    //endregion

}
