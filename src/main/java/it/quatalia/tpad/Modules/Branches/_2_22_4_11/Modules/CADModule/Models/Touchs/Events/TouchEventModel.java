/*
 * Turns two successive motion events, the earlier p0 and the later p1, into one classified touch
 * action. create decides the action from whether the two points coincide, how many pointers each
 * had, whether p1 ended the gesture, and how much event time passed between them. It then stores
 * both points and pointer counts, filling gaps when an event is missing, and getDifferencePoint10
 * gives the displacement from point 0 to point 1.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Touchs.Events;

import android.view.MotionEvent;

import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Enums.Touchs.Events.TEAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Motions.Events.MotionEventModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointGmtModel;

public class TouchEventModel {

    //region Property
    private PointGmtModel _mDifferencePoint10;

    private TimeStamp _tsAcquisitionTime;
    public TimeStamp getAcquisitionTime(){ return _tsAcquisitionTime;}

    private int _iActionCount;
    public int getActionCount(){ return _iActionCount;}
    private void setActionCount(Integer value){ _iActionCount = IntegerUtils.parseToNotNullable(value);}

    private PointGmtModel _mPoint1;
    public PointGmtModel getPoint1(){ return _mPoint1;}

    private PointGmtModel _mPoint0;
    public PointGmtModel getPoint0(){ return _mPoint0; }

    private TEAction _eAction;
    public TEAction getAction(){ return _eAction;}

    private int _iPointerCount1;
    public int getPointerCount1(){ return _iPointerCount1;}

    private int _iPointerCount0;
    public int getPointerCount0(){ return _iPointerCount0;}
    //endregion

    //region Methods

    /**
     * Getto il punto differenza tra i due eventi (1-0)
     */
    public PointGmtModel getDifferencePoint10(){
        // A fresh point is built on every call and overwrites the stored one; Z keeps its default.
        // For point0 (2,3) and point1 (5,7) the result is (3,4).
        _mDifferencePoint10 = new PointGmtModel();
        _mDifferencePoint10.setX(this._mPoint1.getX()- this._mPoint0.getX());
        _mDifferencePoint10.setY(this._mPoint1.getY()- this._mPoint0.getY());
        return _mDifferencePoint10;
    }

        /**
         * Creo un evento touch con i due motion event
         */
        public static TouchEventModel create(final MotionEventModel p0, final MotionEventModel p1){
            final TouchEventModel action = new TouchEventModel();

            // The count starts at 1 and the timestamp is read at creation, not taken from either
            // motion event.
            action._iActionCount = 1;
            action._tsAcquisitionTime = TimeStamp.getCurrent();

            if(p0==null) action._eAction = TEAction.UNKNOWN;
            else if(p1==null) action._eAction= TEAction.DOWN;
            else {

                //Con i due punti interessati verifico il tipo di azione
                if (p0.getPoint().getX() == p1.getPoint().getX() && p0.getPoint().getY() == p1.getPoint().getY()) {

                    // Se la coordinata corrente e precedente sono uguali (caso di down)
                    action._eAction = TEAction.DOWN;

                    // Only single-pointer pairs can become TAP or LONG_PRESS; with two or more
                    // pointers on either event an unmoved pair is reported as UP. Example: same
                    // point, one pointer, p1 is ACTION_UP after 300 time units gives TAP; after
                    // 700 that TAP turns into UP; without ACTION_UP and after 700 it becomes
                    // LONG_PRESS.
                    if(p0.getPointerCount()<2 && p1.getPointerCount() <2) {
                        if (p1.getAction() == MotionEvent.ACTION_UP) action._eAction = TEAction.TAP;
                        if (isLongPressMotionEvent(p0, p1))
                            action._eAction = action._eAction == TEAction.TAP ? TEAction.UP : TEAction.LONG_PRESS;
                    } else action._eAction = TEAction.UP;
                } else {

                    //Se le coordinate sono diverse
                    if (p0.getAction() != MotionEvent.ACTION_UP &&
                            p1.getAction() != MotionEvent.ACTION_UP) {
                        // A change of position with neither event being ACTION_UP is a MOVE; a
                        // moved pair where either event lifted is UP.
                        action._eAction = TEAction.MOVE;
                    } else
                        action._eAction = TEAction.UP;
                }
            }

            //Identifico i punti
            if(p0!=null){
                action._mPoint0 = p0.getPoint();
                action._iPointerCount0 = p0.getPointerCount();
            }else{
                // Without p0 the action is UNKNOWN and point0 is a new default PointGmtModel with
                // zero pointers.
                action._mPoint0= new PointGmtModel();
                action._iPointerCount0 = 0;
            }

            if(p1!=null){
                action._mPoint1 = p1.getPoint();
                action._iPointerCount1 = p1.getPointerCount();
            }else {
                // Without p1 the action is DOWN and point1 is the same object as point0, so
                // getDifferencePoint10 yields a zero displacement.
                action._mPoint1 = action._mPoint0;
                action._iPointerCount1 = action._iPointerCount0;
            }

            return action;
    }

    /**
     * Lunga pressione
     */
    private static boolean isLongPressMotionEvent(final MotionEventModel lastMotionEvent, final MotionEventModel motionEvent){
        if(lastMotionEvent==null || motionEvent==null) return false;
        // The later event's time minus the earlier's must exceed 500 strictly; exactly 500 does
        // not count as a long press.
        final long dif = motionEvent.getEventTime()-lastMotionEvent.getEventTime();
        return dif> 500;
    }

    //endregion

}
