/*
 * Detects a two-finger rotation from Android touch events and reports it to a listener.
 * onTouchEvent records the first and second pointer ids, with their positions at the moment each
 * goes down. On each move it compares the direction of the line between the two current positions
 * with the direction of that stored line, and stores the difference in degrees in angle. The
 * listener hears when a second pointer starts a rotation, on every move, and when a pointer lifts
 * or the gesture is cancelled, and it reads the result from the detector's fields or getAngle.
 * angleBetween computes a normalized signed angle from four points by itself and reads none of the
 * detector's state.
 */
package it.quatalia.tpad.Modules.Root.Gestures;

import android.view.MotionEvent;

import it.quatalia.gsark.Utils.Numerics.DoubleUtils;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.DDAngleModel;
import it.quatalia.tpad.Modules.Root.Modules.GNSSModule.Utils.GeodesicUtils;

public class RotationGestureDetector {
    /**
     * Marks an empty id slot; the first id returns to it on ACTION_UP or cancel, the second on any
     * ACTION_POINTER_UP or cancel.
     */
    public static final int INVALID_POINTER_ID = -1;
    /**
     * Captured only at down events, never on move, so together they hold the reference line that
     * every move is measured against.
     */
    public float secondX, secondY, firstX, firstY;
    public int firstPointerId, secondPointerId;

    /**
     * Last rotation in degrees, current direction minus reference direction; only ACTION_MOVE
     * writes it, and it keeps its value after the gesture ends.
     */
    public double angle;

    /* *****************************************************************************************
     * MEMBERS
     *******************************************************************************************/
    public OnRotationGestureListener listener;

    /* *****************************************************************************************
     * METHODS
     *******************************************************************************************/
    public RotationGestureDetector(OnRotationGestureListener l) {
        listener = l;
        secondPointerId = INVALID_POINTER_ID;
        firstPointerId = INVALID_POINTER_ID;
    }

    /**
     * Signed angle in degrees, normalized to [-180, 180], between the line through the first
     * two points and the line through the last two points.
     */
    public final float angleBetween(float fromX1, float fromY1, float fromX2, float fromY2, float x1, float y1, float x2, float y2) {
        // Each atan2 lies in [-pi, pi], so the difference in degrees stays within [-360, 360] and
        // one add or subtract of 360 below is enough. Example: 170 degrees minus -170 degrees
        // gives 340, which % 360 keeps and the check below turns into -20.
        float result = (float) Math.toDegrees((float) Math.atan2(fromY1 - fromY2, fromX1 - fromX2)
                - (float) Math.atan2(y1 - y2, x1 - x2)) % 360.0F;
        if (result < -180.f) result += 360.f;
        if (result > 180.f) result -= 360.f;
        return result;
    }

    public boolean onTouchEvent(MotionEvent event) {
        // Null events are reported as unhandled; every other event returns true so the view keeps
        // delivering the rest of the gesture.
        if (event == null) {
            return false;
        }

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Start positions are stored only when a pointer goes down (the first pointer's
                // again when the second goes down), so each move compares against that line.
                firstPointerId = event.getPointerId(event.getActionIndex());
                firstX = event.getX(event.findPointerIndex(firstPointerId));
                firstY = event.getY(event.findPointerIndex(firstPointerId));
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                // Every extra pointer going down overwrites the second one, so a third finger
                // becomes the new reference; only the first extra pointer begins a rotation.
                boolean beginning = secondPointerId == INVALID_POINTER_ID
                        && firstPointerId != INVALID_POINTER_ID;
                secondPointerId = event.getPointerId(event.getActionIndex());
                secondX = event.getX(event.findPointerIndex(secondPointerId));
                secondY = event.getY(event.findPointerIndex(secondPointerId));
                // findPointerIndex gives a negative index when the first id is not in this event,
                // for example while it is still INVALID_POINTER_ID, and the stored first position
                // is then kept.
                int firstIndex = event.findPointerIndex(firstPointerId);
                if (firstIndex >= 0) {
                    firstX = event.getX(firstIndex);
                    firstY = event.getY(firstIndex);
                }
                if (beginning && listener != null) {
                    listener.onRotationBegin(this);
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (firstPointerId != INVALID_POINTER_ID &&
                        secondPointerId != INVALID_POINTER_ID) {
                    float nfX, nfY, nsX, nsY;
                    nfX = event.getX(event.findPointerIndex(firstPointerId));
                    nfY = event.getY(event.findPointerIndex(firstPointerId));
                    nsX = event.getX(event.findPointerIndex(secondPointerId));
                    nsY = event.getY(event.findPointerIndex(secondPointerId));

                    // Both directions come from the same GeodesicUtils.calcAngle call on a
                    // first-to-second delta: f uses the stored reference positions, n the current
                    // ones.
                    DDAngleModel f = GeodesicUtils.calcAngle(
                            DoubleUtils.parse(secondX - firstX),
                            DoubleUtils.parse(secondY - firstY)
                    );
                    DDAngleModel n = GeodesicUtils.calcAngle(
                            DoubleUtils.parse(nsX - nfX),
                            DoubleUtils.parse(nsY - nfY)
                    );
                    // No wrapping to a fixed range is applied here; the raw difference of the two
                    // decimal-degree values is what listeners see.
                    this.angle = n.getDecimalDegrees() - f.getDecimalDegrees();
                    if (listener != null) {
                        listener.onRotation(this);
                    }

                }
                break;

            case MotionEvent.ACTION_UP:
                // Only the first id is reset, since the second was already cleared by the
                // ACTION_POINTER_UP that any earlier-lifted pointer produces.
                firstPointerId = INVALID_POINTER_ID;
                break;

            case MotionEvent.ACTION_POINTER_UP:
                // Any pointer lifting while others stay down clears the second id, which stops
                // rotation updates until another pointer goes down. When the first pointer lifts,
                // the second one takes its place. A rotation under way ends here.
                if (secondPointerId != INVALID_POINTER_ID && listener != null) {
                    listener.onRotationEnd(this);
                }
                // Only the id moves over; the stored first position is refreshed when the next
                // pointer goes down.
                if (event.getPointerId(event.getActionIndex()) == firstPointerId)
                    firstPointerId = secondPointerId;
                secondPointerId = INVALID_POINTER_ID;
                break;

            case MotionEvent.ACTION_CANCEL:
                // An end is reported only when two pointers were tracked, matching the begin sent
                // from ACTION_POINTER_DOWN.
                if (firstPointerId != INVALID_POINTER_ID && secondPointerId != INVALID_POINTER_ID
                        && listener != null) {
                    listener.onRotationEnd(this);
                }
                firstPointerId = INVALID_POINTER_ID;
                secondPointerId = INVALID_POINTER_ID;
                break;
        }

        return true;
    }

    /**
     * Builds a new DDAngleModel from the last computed degrees on each call, so changing the
     * returned model leaves the detector's angle field unchanged.
     */
    public DDAngleModel getAngle() {
        return new DDAngleModel().setDecimalDegrees(this.angle);
    }

    /* *****************************************************************************************
     * INTERFACES
     *******************************************************************************************/
    public interface OnRotationGestureListener {
        /**
         * Called once per rotation, after the second pointer's position and a refreshed first
         * position are stored.
         */
        void onRotationBegin(RotationGestureDetector detector);

        /**
         * Called on every move while two pointers are tracked, after angle has been updated.
         */
        void onRotation(RotationGestureDetector detector);

        /**
         * Called when a pointer lifts with a second one tracked, or on cancel with both tracked;
         * angle still holds the last move's value.
         */
        void onRotationEnd(RotationGestureDetector detector);
    }
}
