/*
 * Tracks a two-finger touch gesture from the MotionEvents passed to onTouchEvent and reports how
 * far the line between the two fingers has turned. Each pointer's id fills a slot, and its
 * position is recorded as it goes down. Each move with both slots filled compares the current line
 * with that recorded line, stores the difference in rotation and calls the listener. Begin fires
 * when a second finger joins a first one. End fires when a non-primary finger lifts or the gesture
 * is cancelled.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Gestures;

import android.view.MotionEvent;

import it.quatalia.gsark.Utils.Numerics.DoubleUtils;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.GNSSModule.Utils.GeodesicUtils;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.DDAngleModel;

public class RotationGestureDetector {
    /**
     * Anchor positions are written only when pointers go down, never on ACTION_MOVE, so rotation
     * is the total turn since the second finger landed, not a per-event delta.
     */
    public float firstX, firstY, secondX, secondY;

    /**
     * -1 marks an empty slot; rotation updates need both slots filled.
     */
    public static final int INVALID_POINTER_ID = -1;
    public int firstPointerId;
    public int secondPointerId;

    /**
     * Not wrapped here, so its range depends on the angles GeodesicUtils.calcAngle returns.
     */
    public double rotation; // In degrees

    public OnRotationGestureListener listener;

    public RotationGestureDetector( OnRotationGestureListener listener ) {
        this.listener = listener;
        secondPointerId = INVALID_POINTER_ID;
        firstPointerId = INVALID_POINTER_ID;
    }

    /**
     * Each atan2 gives the direction from the second point of a pair to the first; the result is
     * the difference of these directions, folded into -180..180. Example: directions 170° and
     * -170° give 340, and 340 - 360 = -20.
     */
    public final float calcAngleDegrees(float ax, float ay, float bx, float by, float cx, float cy, float dx, float dy) {
        float angle1 = (float) Math.atan2( ( ay - by ), ( ax - bx ) );
        float angle2 = (float) Math.atan2( ( cy - dy ), ( cx - dx ) );

        // Java's % keeps the sign of the dividend, so the result lies in -360..360; the two checks
        // below bring it into -180..180.
        float angle = ( ( float ) Math.toDegrees( angle1 - angle2 ) ) % 360;
        if ( angle < -180.f ) angle += 360.0f;
        if ( angle > 180.f ) angle -= 360.0f;

        return angle;
    }

    public boolean onTouchEvent( MotionEvent event ) {
        if ( event == null ) return false;
        switch ( event.getActionMasked() ) {
            case MotionEvent.ACTION_DOWN:
                firstPointerId = event.getPointerId( event.getActionIndex() );
                int pointerIndex = event.findPointerIndex( firstPointerId );
                firstX = event.getX( pointerIndex );
                firstY = event.getY( pointerIndex );
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the first extra pointer begins a rotation.
                boolean beginning = secondPointerId == INVALID_POINTER_ID && firstPointerId != INVALID_POINTER_ID;
                // A third finger overwrites the second slot and its anchor but does not fire
                // onRotationBegin again, because beginning is false by then.
                secondPointerId = event.getPointerId( event.getActionIndex() );
                pointerIndex = event.findPointerIndex( secondPointerId );
                secondX = event.getX( pointerIndex );
                secondY = event.getY( pointerIndex );
                // The first anchor is re-read from this event so both anchors come from the same
                // moment; findPointerIndex returns -1 if the first pointer is absent, hence the
                // check.
                pointerIndex = event.findPointerIndex( firstPointerId );
                if ( pointerIndex >= 0 ) {
                    firstX = event.getX( pointerIndex );
                    firstY = event.getY( pointerIndex );
                }
                if ( beginning && listener != null ) listener.onRotationBegin( this );
                break;
            case MotionEvent.ACTION_MOVE:
                if (firstPointerId != INVALID_POINTER_ID && secondPointerId != INVALID_POINTER_ID){
                    pointerIndex = event.findPointerIndex( firstPointerId );
                    float nfx = event.getX( pointerIndex );
                    float nfy = event.getY( pointerIndex );

                    pointerIndex = event.findPointerIndex( secondPointerId );
                    float nsx = event.getX( pointerIndex );
                    float nsy = event.getY( pointerIndex );

                    // ang is the direction of the anchored line from first to second finger, and
                    // kk is the direction of the current line; their difference is the turn since
                    // the anchors were taken.
                    DDAngleModel ang = GeodesicUtils.calcAngle( DoubleUtils.parse( secondX - (float) firstX  ), DoubleUtils.parse( secondY - (float) firstY ) );

                    DDAngleModel kk = GeodesicUtils.calcAngle( DoubleUtils.parse( nsx - (float) nfx  ), DoubleUtils.parse( nsy - (float) nfy ) );

                    final double cangle = kk.getDecimalDegrees() - ang.getDecimalDegrees();
                    rotation = cangle;

                    if ( listener != null ) listener.onRotation( this );
                }
                break;

            case MotionEvent.ACTION_UP:
                // Only the first slot is cleared here; the second is normally already empty after
                // the earlier ACTION_POINTER_UP.
                firstPointerId = INVALID_POINTER_ID;
                break;

            // Any non-primary pointer lifting clears the second id and stops rotation updates
            // until another pointer goes down. When the first pointer lifts, the second takes its
            // place. A rotation under way ends here.
            case MotionEvent.ACTION_POINTER_UP:
                if ( secondPointerId != INVALID_POINTER_ID && listener != null ) listener.onRotationEnd( this );
                if ( event.getPointerId( event.getActionIndex() ) == firstPointerId )
                    firstPointerId = secondPointerId;
                secondPointerId = INVALID_POINTER_ID;
                break;

            case MotionEvent.ACTION_CANCEL:
                // onRotationEnd is called only if both slots were filled, so a one-finger cancel
                // stays silent.
                if ( firstPointerId != INVALID_POINTER_ID && secondPointerId != INVALID_POINTER_ID && listener != null ) listener.onRotationEnd( this );
                secondPointerId = INVALID_POINTER_ID;
                firstPointerId = INVALID_POINTER_ID;
                break;
        }
        // Returns true for every non-null event, including actions with no case.
        return true;
    }

    public DDAngleModel getAngle() {
        // Builds a new model from rotation on each call.
        return new DDAngleModel().setDecimalDegrees( rotation );
    }

    /**
     * Each callback receives the detector so the listener can read rotation or getAngle().
     */
    public interface OnRotationGestureListener {
        public void onRotation(RotationGestureDetector rotationDetector );
        public void onRotationBegin(RotationGestureDetector rotationDetector );
        public void onRotationEnd(RotationGestureDetector rotationDetector );
    }
}
