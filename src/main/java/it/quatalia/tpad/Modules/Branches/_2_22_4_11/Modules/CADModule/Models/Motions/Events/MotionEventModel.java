/*
 * Copies what a drawing gesture needs from an Android MotionEvent: the masked action, the pointer
 * count, the first pointer's x and y as a PointGmtModel, and the event time. Every setter is
 * private, so instance() is the only way to fill the fields. After that the fields are never
 * reassigned.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Motions.Events;

import android.view.MotionEvent;

import it.quatalia.gsark.Utils.Numerics.DoubleUtils;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointGmtModel;

public class MotionEventModel {

    private int _iAction;
    private int _iPointerCount;
    private long _lEventTime;
    private PointGmtModel _mPoint;


    /*****************************
     **** P U B L I C
     ****************************/
    public static MotionEventModel instance(MotionEvent oMotionEvent){
        // With no event there is nothing to copy, so the method returns null instead of an empty
        // model.
        if(oMotionEvent == null){
            return null;
        }

        MotionEventModel emResult = new MotionEventModel()
                ._setAction(oMotionEvent.getAction() & MotionEvent.ACTION_MASK)
                ._setPointerCount(oMotionEvent.getPointerCount())
                ._setPoint(new PointGmtModel()
                        .setX(DoubleUtils.parse(Float.valueOf(oMotionEvent.getX())))
                        .setY(DoubleUtils.parse(Float.valueOf(oMotionEvent.getY()))))
                .setEventTime(oMotionEvent.getEventTime())
                ;

        return emResult;
    }


    public int getAction(){
        return _iAction;
    }


    public long getEventTime(){
        return _lEventTime;
    }


    public PointGmtModel getPoint(){
        return _mPoint;
    }


    public int getPointerCount(){
        return _iPointerCount;
    }


    /*****************************
     **** P R I V A T E
     ****************************/
    private MotionEventModel _setAction(int value){
        _iAction = value;
        return this;
    }


    private MotionEventModel _setPoint(PointGmtModel value){
        _mPoint = value;
        return this;
    }


    private MotionEventModel _setPointerCount(int value){
        _iPointerCount = value;
        return this;
    }


    /**
     * Private like the other setters, so the event time can only be set in instance().
     */
    private MotionEventModel setEventTime(long value){
        _lEventTime = value;
        return this;
    }
    
    
}
