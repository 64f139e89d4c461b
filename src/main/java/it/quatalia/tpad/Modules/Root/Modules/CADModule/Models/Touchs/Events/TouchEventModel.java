/*
 * Classifies a pair of MotionEventModel samples, ev0 earlier and ev1 later, into one TEAction, and
 * keeps the acquisition time, both points and both pointer counts. create picks the action: with
 * no ev0 it is UNKNOWN, with only ev0 it is DOWN, an unchanged position gives DOWN, TAP,
 * LONG_PRESS or UP, and a changed position gives MOVE or UP. getDifferencePoint10 then derives the
 * displacement between the stored points.
 */
package it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Touchs.Events;

import android.view.MotionEvent;

import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Enums.Touchs.Events.TEAction;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Motions.Events.MotionEventModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGmtModel;

public class TouchEventModel {
    private TimeStamp _tsAcquisitionTime;
    private TEAction _eAction;
    private int _iActionCount;

    private PointGmtModel
            _mPoint0,
            _mPoint1;

    private int
            _iPointerCount0,
            _iPointerCount1;

    private PointGmtModel
            _mDifferencePoint10;

    /**
     * Subtracts point0 from point1 on X and Y only, building a new point on every call and
     * overwriting the cached field. When ev1 was null, point1 is the same object as point0, so the
     * result is zero.
     */
    public PointGmtModel getDifferencePoint10() {
        return _mDifferencePoint10 = new PointGmtModel()
                .setX(_mPoint1.getX() - _mPoint0.getX())
                .setY(_mPoint1.getY() - _mPoint0.getY());
    }

    public static TouchEventModel create(MotionEventModel ev0, MotionEventModel ev1) {
        TouchEventModel model = new TouchEventModel();
        model._iActionCount = 1;
        model._tsAcquisitionTime = TimeStamp.getCurrent();
        if (ev0 == null) {
            model._eAction = TEAction.UNKNOWN;
        } else {
            // Only an exact match of X and Y counts as stationary, and the checks below refine
            // DOWN. Any difference, however small, goes to the MOVE or UP branch.
            if (ev1 == null) {
                model._eAction = TEAction.DOWN;
            } else if (ev0.getPoint().getX() == ev1.getPoint().getX() && ev0.getPoint().getY() == ev1.getPoint().getY()) {
                model._eAction = TEAction.DOWN;

                // A second pointer on either sample makes a stationary gesture UP and skips the
                // tap and long-press checks.
                if (ev0.getPointerCount() >= 2 || ev1.getPointerCount() >= 2) {
                    model._eAction = TEAction.UP;
                } else {
                    // TAP needs the later sample to be ACTION_UP; the long-press check below can
                    // still override it.
                    if (ev1.getAction() == MotionEvent.ACTION_UP)
                        model._eAction = TEAction.TAP;

                    // The press must last more than 500 units of getEventTime; exactly 500 does
                    // not count. A long press that ended in a lift becomes UP instead of TAP. One
                    // still held becomes LONG_PRESS. Example: times 0 and 600 with no ACTION_UP
                    // give LONG_PRESS; times 0 and 300 with ACTION_UP on ev1 stay TAP.
                    if (isLongPressMotionEvent(ev0, ev1)) {
                        model._eAction = (model._eAction == TEAction.TAP) ? TEAction.UP : TEAction.LONG_PRESS;
                    }
                }
            } else {
                // Movement is MOVE only while neither sample is ACTION_UP; a lift on either ends
                // it as UP.
                if (ev0.getAction() != MotionEvent.ACTION_UP && ev1.getAction() != MotionEvent.ACTION_UP) {
                    model._eAction = TEAction.MOVE;
                } else {
                   model._eAction = TEAction.UP;
                }
            }
        }
        if (ev0 != null) {
            model._mPoint0 = ev0.getPoint();
            model._iPointerCount0 = ev0.getPointerCount();
        } else {
            model._mPoint0 = new PointGmtModel();
            model._iPointerCount0 = 0;
        }
        if (ev1 != null) {
            model._mPoint1 = ev1.getPoint();
            model._iPointerCount1 = ev1.getPointerCount();
        } else {
            model._mPoint1 = model._mPoint0;
            model._iPointerCount1 = model._iPointerCount0;
        }
        return model;
    }

    private static boolean isLongPressMotionEvent(MotionEventModel ev0, MotionEventModel ev1) {
        if (ev0 != null && ev1 != null) {
            return (ev1.getEventTime() - ev0.getEventTime()) > 500;
        }
        return false;
    }

    // SETTERs
    private void setActionCount(Integer value) {
        _iActionCount = IntegerUtils.parseToNotNullable(value);
    }

    // GETTERs
    public TimeStamp getAcquisitionTime() {
        return _tsAcquisitionTime;
    }

    public TEAction getAction() {
        return _eAction;
    }

    public int getActionCount() {
        return _iActionCount;
    }

    public PointGmtModel getPoint0() {
        return _mPoint0;
    }

    public PointGmtModel getPoint1() {
        return _mPoint1;
    }

    public int getPointerCount0() {
        return _iPointerCount0;
    }

    public int getPointerCount1() {
        return _iPointerCount1;
    }

}
