/*
 * Synthesizes taps as pairs of Android MotionEvents: a down followed by an up at the same point,
 * both at time zero. One path wraps such a pair at the origin into a TouchEventModel without
 * dispatching it. The other feeds the pair straight into a CADView's onTouchEvent. Its
 * real-coordinate variant first maps the coordinates through the engine's realToScreenX and
 * realToScreenY.
 */
package it.quatalia.tpad.Modules.Root.Modules.CADModule.Helpers.Views;

import android.view.MotionEvent;

import it.quatalia.gsark.Utils.Numerics.FloatUtils;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.CADEngine;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Motions.Events.MotionEventModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Touchs.Events.TouchEventModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Views.CADView;

abstract public class CADViewHelper {
  //<editor-fold defaultstate="collapsed" desc="public static TouchEventModel getTapTouchEvent()">
  public static TouchEventModel getTapTouchEvent() {
    // Both events sit at (0,0) and are handed to the models without being recycled here.
    MotionEvent oMotionEventIn=MotionEvent.obtain(0,0,MotionEvent.ACTION_DOWN,0,0,0),
                oMotionEventOut=MotionEvent.obtain(0,0,MotionEvent.ACTION_UP,0,0,0);
    TouchEventModel oTouchEvent=TouchEventModel.create(MotionEventModel.instance(oMotionEventIn),MotionEventModel.instance(oMotionEventOut));
    return oTouchEvent;
  }
  //</editor-fold>
  //<editor-fold defaultstate="collapsed" desc="public static boolean performRealTap(CADEngine,CADView,Double,Double)">
  public static boolean performRealTap(CADEngine oEngine,CADView oCADView,Double nRealX,Double nRealY) {
    if(oEngine==null) return false;
    return performScreenTap(oCADView,oEngine.realToScreenX(nRealX),oEngine.realToScreenY(nRealY));
  }
  //</editor-fold>
  //<editor-fold defaultstate="collapsed" desc="public static boolean performScreenTap(CADView,Double,Double)">
  public static boolean performScreenTap(CADView oCADView,Double nScreenX,Double nScreenY) {
    MotionEvent oMotionEventInitial,oMotionEventFinal;
    Float nX,nY;
    if(oCADView==null) return false;
    nX=FloatUtils.parseToNotNullable(nScreenX);
    nY=FloatUtils.parseToNotNullable(nScreenY);
    oMotionEventInitial=MotionEvent.obtain(0,0,MotionEvent.ACTION_DOWN,nX,nY,0);
    oMotionEventFinal=MotionEvent.obtain(0,0,MotionEvent.ACTION_UP,nX,nY,0);
    // Down must precede up so the view sees a press and then a release. The view's return values
    // are ignored, and true comes back whenever a view was given.
    oCADView.onTouchEvent(oMotionEventInitial);
    oCADView.onTouchEvent(oMotionEventFinal);
    // Because of this recycling, the view must not keep these events once onTouchEvent returns.
    oMotionEventInitial.recycle();
    oMotionEventFinal.recycle();
    return true;
  }
  //</editor-fold>
}
