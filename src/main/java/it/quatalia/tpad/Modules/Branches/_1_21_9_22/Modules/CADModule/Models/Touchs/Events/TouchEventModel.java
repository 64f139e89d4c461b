/*
 * Turns a pair of successive motion events into one classified touch. create compares the two
 * events' positions, pointer counts, actions and times to pick a TEAction, then stores each
 * event's point and pointer count. getDifferencePoint10 derives the displacement from those stored
 * points, so it needs a model built by create. The acquisition time is the moment the model was
 * built, not the events' own times.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Touchs.Events;

import android.view.MotionEvent;

import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Enums.Touchs.Events.TEAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Points.Point2DGmtModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Motions.Events.MotionEventModel;

public class TouchEventModel {

//region Fields
    private TEAction _eAction;
    private Point2DGmtModel _mPoint0;
    private Point2DGmtModel _mPoint1;
    /**
     * Written only by getDifferencePoint10, which overwrites it on every call.
     */
    private Point2DGmtModel _mDifferencePoint10;
    private TimeStamp _tsAcquisitionTime;
    private int _iPointerCount0;
    private int _iPointerCount1;
    private int _iActionCount;

//endregion

//region Constructors
    public TouchEventModel(){
        super();
    }

//endregion

//region Methods
    public static TouchEventModel create(MotionEventModel motionEvent0, MotionEventModel motionEvent1){
        TouchEventModel model = new TouchEventModel();

        model._iActionCount = 1;
        model._tsAcquisitionTime = TimeStamp.getCurrent();
        // The checks run in order: a missing first event gives UNKNOWN, then a missing second
        // event gives DOWN, then an unchanged position, then movement.
        if(motionEvent0==null){
            model._eAction = TEAction.UNKNOWN;
        }else if(motionEvent1==null){
            model._eAction = TEAction.DOWN;
        }
        //Check if position changed for MOVE, otherwise DOWN/TAP/UP/LONGPRESS
        else if(motionEvent0.getPoint().getX()==motionEvent1.getPoint().getX() &&
                motionEvent0.getPoint().getY()==motionEvent1.getPoint().getY()){
            // Same position with at most one pointer on each event: an ACTION_UP second event
            // makes a TAP, and a gap of over 500 in event time turns a TAP into UP and anything
            // else into LONG_PRESS. Two or more pointers on either event give UP.
            model._eAction = TEAction.DOWN;
            if(motionEvent0.getPointerCount()<2 && motionEvent1.getPointerCount()<2){
                    if(motionEvent1.getAction()== MotionEvent.ACTION_UP){
                        model._eAction = TEAction.TAP;
                    }
                    if(isLongPressMotionEvent(motionEvent0,motionEvent1))
                        model._eAction = model._eAction==TEAction.TAP ? TEAction.UP : TEAction.LONG_PRESS;
            }else{
                model._eAction = TEAction.UP;
            }
        }
        else if(motionEvent0.getAction()!=MotionEvent.ACTION_UP &&
                motionEvent1.getAction()!=MotionEvent.ACTION_UP){

            // The position changed, so this is a MOVE only while neither event is ACTION_UP;
            // otherwise the result is UP.
            model._eAction = TEAction.MOVE;
        }else{
            model._eAction = TEAction.UP;
        }


        if(motionEvent0!=null){
            model._mPoint0 = motionEvent0.getPoint();
            model._iPointerCount0 = motionEvent0.getPointerCount();
        }else{
            // A null first event stores a new point and a pointer count of 0, so the getters and
            // getDifferencePoint10 never find a null start.
            model._mPoint0 = new Point2DGmtModel();
            model._iPointerCount0 = 0;
        }
        if(motionEvent1!=null){
            model._mPoint1 = motionEvent1.getPoint();
            model._iPointerCount1 = motionEvent1.getPointerCount();
        }else{
            // Without a second event, the end shares the start's point object, so the difference
            // point is zero.
            model._mPoint1 = model._mPoint0;
            model._iPointerCount1 = model._iPointerCount0;
        }

        return model;
    }
    public Point2DGmtModel getDifferencePoint10(){
        // Computes point1 minus point0: a start of (10,20) and an end of (15,12) give (5,-8).
        this._mDifferencePoint10 = (new Point2DGmtModel())
                .setX(this._mPoint1.getX()-this._mPoint0.getX())
                .setY(this._mPoint1.getY()-this._mPoint0.getY());
        return this._mDifferencePoint10;
    }

    private static boolean isLongPressMotionEvent(MotionEventModel motionEvent0, MotionEventModel motionEvent1){
        boolean isLongPress = false;
        if(motionEvent0!=null && motionEvent1!=null){
            // Event times 1000 and 1600 differ by 600 and count as a long press; times 1000 and
            // 1500 do not.
            isLongPress = (motionEvent1.getEventTime()-motionEvent0.getEventTime())>500L;
        }
        return isLongPress;
    }
    private void setActionCount(Integer iActionCount) {
        this._iActionCount = IntegerUtils.parseToNotNullable(iActionCount);
    }
//endregion

//region Property
    public TimeStamp getAcquisitionTime() {
        return _tsAcquisitionTime;
    }
    public TEAction getAction() {
        return _eAction;
    }
    public int getActionCount() {
        return this._iActionCount;
    }
    public Point2DGmtModel getPoint0(){
        return this._mPoint0;
    }
    public Point2DGmtModel getPoint1(){
        return this._mPoint1;
    }
    public int getPointerCount0(){
        return this._iPointerCount0;
    }
    public int getPointerCount1(){
        return this._iPointerCount1;
    }
//endregion
}
