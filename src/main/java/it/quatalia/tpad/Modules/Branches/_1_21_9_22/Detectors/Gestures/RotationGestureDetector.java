/*
 * Turns a two-finger touch sequence into a rotation angle and reports it through
 * OnRotationGestureListener callbacks. onTouchEvent must receive each MotionEvent of a gesture in
 * order. The first finger down records pointer one. The next finger down records pointer two,
 * refreshes both start positions and fires onRotationBegin. Each move with both pointers
 * recomputes angle and fires onRotation, and a pointer-up or cancel fires onRotationEnd.
 * computeAngle is a separate helper that onTouchEvent does not use.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Detectors.Gestures;

import android.view.MotionEvent;

import it.quatalia.gsark.Utils.Numerics.DoubleUtils;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.GNSSModule.Utils.GeodesicUtils;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.DDAngleModel;

/**
 * Detector of rotation motion gesture
 */
public class RotationGestureDetector {
    /**
     * Marks an empty pointer slot; Android pointer ids are never negative.
     */
    public static final int INVALID_POINTER_ID = -1;
    /**
     * Current bearing of the pointer pair minus its bearing at rotation start, in decimal degrees,
     * with no wrapping into a range.
     */
    public double angle;
    /**
     * Start positions of pointer one (f) and pointer two (s). Moves never update them, so angle is
     * measured from the gesture start, not from the previous event.
     */
    public float fX, fY, sX, sY;
    /**
     * These are pointer ids, not indexes. Indexes can shift between events, so each use looks the
     * index up with findPointerIndex.
     */
    public int ptrID1, ptrID2;
    public OnRotationGestureListener listener;

    public RotationGestureDetector(OnRotationGestureListener listener) {
        this.listener = listener;
        ptrID1 = INVALID_POINTER_ID;
        ptrID2 = INVALID_POINTER_ID;
    }

    /**
     * Returns the angle between the line from B to A and the line from D to C, folded into [-180,
     * 180]. Example: A-B along +x gives 0°, C-D along +y gives 90°, so the result is -90. A raw
     * 270 also becomes -90.
     */
    public final float computeAngle(float xA, float yA, float xB, float yB, float xC, float yC, float xD, float yD) {
        float angleA = (float) Math.atan2((yA - yB), (xA - xB));
        float angleB = (float) Math.atan2((yC - yD), (xC - xD));
        // Java's % keeps the sign of the dividend, so the value lies in (-360, 360) before the two
        // corrections below.
        float angle = ((float) Math.toDegrees(angleA - angleB)) % 360;
        if (angle < -180.f) angle += 360.0f;
        if (angle > 180.f) angle -= 360.0f;
        return angle;
    }

    public boolean onTouchEvent(MotionEvent event) {
        if (event == null)
            return false;

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                ptrID1 = event.getPointerId(event.getActionIndex());
                fX = event.getX(event.findPointerIndex(ptrID1));
                fY = event.getY(event.findPointerIndex(ptrID1));
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the first extra pointer begins a rotation.
                boolean beginning = ptrID2 == INVALID_POINTER_ID && ptrID1 != INVALID_POINTER_ID;
                // A third finger also lands here and replaces pointer two without a new
                // onRotationBegin.
                ptrID2 = event.getPointerId(event.getActionIndex());
                sX = event.getX(event.findPointerIndex(ptrID2));
                sY = event.getY(event.findPointerIndex(ptrID2));
                // Pointer one's start is re-read so both start positions come from the same event;
                // an index of -1 means pointer one is not in this event.
                int idx1 = event.findPointerIndex(ptrID1);
                if (idx1 >= 0) {
                    fX = event.getX(idx1);
                    fY = event.getY(idx1);
                }
                if (beginning && listener != null) {
                    listener.onRotationBegin(this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves with only one finger leave angle unchanged and fire nothing.
                if (ptrID1 != INVALID_POINTER_ID && ptrID2 != INVALID_POINTER_ID) {
                    float nfX, nfY, nsX, nsY;
                    nfX = event.getX(event.findPointerIndex(ptrID1));
                    nfY = event.getY(event.findPointerIndex(ptrID1));
                    nsX = event.getX(event.findPointerIndex(ptrID2));
                    nsY = event.getY(event.findPointerIndex(ptrID2));

                    DDAngleModel v1 = GeodesicUtils.calcAngle(
                            DoubleUtils.parse(this.sX - this.fX),
                            DoubleUtils.parse(this.sY - this.fY)
                    );
                    DDAngleModel v2 = GeodesicUtils.calcAngle(
                            DoubleUtils.parse(nsX - nfX),
                            DoubleUtils.parse(nsY - nfY)
                    );
                    // Example: a baseline bearing of 30 and a current bearing of 45 give 15.
                    angle = v2.getDecimalDegrees() - v1.getDecimalDegrees();

                    if (listener != null) {
                        listener.onRotation(this);
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // A rotation under way ends here.
                if (ptrID2 != INVALID_POINTER_ID && listener != null) {
                    listener.onRotationEnd(this);
                }
                // If the lifted finger was pointer one, the remaining finger takes its slot, so a
                // new second finger can start another rotation.
                if (event.getPointerId(event.getActionIndex()) == ptrID1)
                    ptrID1 = ptrID2;
                // Cleared for any lifted finger, so lifting a third finger also ends the rotation.
                ptrID2 = INVALID_POINTER_ID;
                break;
            case MotionEvent.ACTION_UP:
                ptrID1 = INVALID_POINTER_ID;
                break;
            case MotionEvent.ACTION_CANCEL:
                if (ptrID1 != INVALID_POINTER_ID && ptrID2 != INVALID_POINTER_ID && listener != null) {
                    listener.onRotationEnd(this);
                }
                ptrID1 = INVALID_POINTER_ID;
                ptrID2 = INVALID_POINTER_ID;
                break;
        }
        // Every non-null event is claimed, including actions with no case here.
        return true;
    }

    public DDAngleModel getAngle() {
        return new DDAngleModel().setDecimalDegrees(angle);
    }

    public interface OnRotationGestureListener {

        void onRotation(RotationGestureDetector rotationDetector);

        void onRotationBegin(RotationGestureDetector rotationDetector);

        void onRotationEnd(RotationGestureDetector rotationDetector);
    }
}
