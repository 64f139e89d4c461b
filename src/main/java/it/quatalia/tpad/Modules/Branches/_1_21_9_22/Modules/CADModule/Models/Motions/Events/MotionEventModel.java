/*
 * Takes a snapshot of an Android MotionEvent, storing the masked action, the pointer count, the
 * first pointer's position as a 2D point and the event time, all read back through getters. The
 * static instance method is the only code that sets them, and a null event gives null.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Motions.Events;

import android.view.MotionEvent;

import it.quatalia.gsark.Utils.Numerics.DoubleUtils;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Points.Point2DGmtModel;

public class MotionEventModel
{
    private int _iPointerCount;
    private int _iAction;
    private Point2DGmtModel _mPoint;
    private long _eventTime;

    public static MotionEventModel instance(MotionEvent evtMotion)
    {
        if(evtMotion == null) return null;

        MotionEventModel mModel = new MotionEventModel();

        // ACTION_MASK strips the pointer index bits, so a second finger going down reads as
        // ACTION_POINTER_DOWN whatever its index.
        mModel._iAction = evtMotion.getAction() & MotionEvent.ACTION_MASK;
        mModel._iPointerCount = evtMotion.getPointerCount();

        // getX and getY without an index read pointer 0, so with several pointers only the first
        // one's position is kept.
        mModel._mPoint = new Point2DGmtModel()
                            .setX(DoubleUtils.parse(evtMotion.getX()))
                            .setY(DoubleUtils.parse(evtMotion.getY()));

        mModel._eventTime = evtMotion.getEventTime();

        return mModel;
    }

    public int getAction() { return _iAction; }

    public long getEventTime() { return _eventTime; }

    public Point2DGmtModel getPoint() { return _mPoint; }

    public int getPointerCount() { return _iPointerCount; }
}
