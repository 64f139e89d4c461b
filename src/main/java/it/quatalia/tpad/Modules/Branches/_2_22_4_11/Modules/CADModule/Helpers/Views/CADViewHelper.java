package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Helpers.Views;

import android.view.MotionEvent;

import it.quatalia.gsark.Utils.Numerics.FloatUtils;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CADEngine;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Motions.Events.MotionEventModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Touchs.Events.TouchEventModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Views.CADView;

/**
 *
 * Tool di helper della vista base dei CAD
 *
 * Contiene metodi di utilità generali per la vista
 *
 */
public abstract class CADViewHelper {

    /**
     *
     * Ritorna un TouchEvent di tap (ACTION_DOWN, ACTION_UP) in posizione (0;0)
     *
     * @return
     */
    public static TouchEventModel getTapTouchEvent() {

        // Preparo ACTION_DOWN:
        MotionEvent ptrTouchDownMotionEvent = MotionEvent.obtain( 0, 0, MotionEvent.ACTION_DOWN, 0.0f, 0.0f, 0);
        // Preparo ACTION_UP:
        MotionEvent ptrTouchUpMotionEvent = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0.0f, 0.0f, 0);

        // Both events use downTime and eventTime 0, meta state 0 and position (0,0). The result
        // carries a complete down/up pair.
        return TouchEventModel.create( MotionEventModel.instance( ptrTouchDownMotionEvent ), MotionEventModel.instance( ptrTouchUpMotionEvent ) );
    }

    /**
     * Esegue un tap in coordinate reali, convertite in coordinate schermo
     *
     * @param cadEngineLink
     * @param CADViewLink
     * @param x
     * @param y
     */
    public static boolean performRealTap(CADEngine cadEngineLink, CADView CADViewLink, Double x, Double y) {
        // Real coordinates are converted to screen coordinates by the engine. Returns false when
        // the engine is null or the view is null.
        return ( cadEngineLink != null && performScreenTap( CADViewLink, cadEngineLink.realToScreenX( x ), cadEngineLink.realToScreenY( y ) ) );
    }

    /**
     * Esegue un tap in coordinate schermo
     *
     * @param CADViewLink
     * @param x
     * @param y
     */
    public static boolean performScreenTap(CADView CADViewLink, Double x, Double y) {

        if ( CADViewLink == null ) {
            return false;
        }

        // Converto le coordinate in float non nulli:
        Float xNoNull = FloatUtils.parseToNotNullable(x);
        // MotionEvent.obtain takes primitive floats, so the Double inputs are converted first.
        Float yNoNull = FloatUtils.parseToNotNullable(y);

        // Preparo ACTION_DOWN:
        MotionEvent ptrTouchDownMotionEvent = MotionEvent.obtain( 0, 0, MotionEvent.ACTION_DOWN, xNoNull, yNoNull, 0);
        // Preparo ACTION_UP:
        MotionEvent ptrTouchUpMotionEvent = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, xNoNull, yNoNull, 0);

        // Eseguo:
        CADViewLink.onTouchEvent( ptrTouchDownMotionEvent );
        // DOWN is dispatched before UP at the same point, so the view receives a complete tap. The
        // values returned by onTouchEvent are ignored.
        CADViewLink.onTouchEvent( ptrTouchUpMotionEvent );

        ptrTouchDownMotionEvent.recycle();
        ptrTouchUpMotionEvent.recycle();

        // True whenever a view was given, whether or not it consumed the events.
        return true;
    }

}
