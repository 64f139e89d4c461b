/*
 * A segment between two points of the type given by the class token. The ends are created
 * reflectively, and subclasses supply the axis lengths. equals matches the ends in order.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Lines;

import it.quatalia.gsark.Utils.ObjectUtils;
import it.quatalia.tpad.Models.AModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.APointModel;

public abstract class ALineModel<PointType extends APointModel> extends AModel {

    private transient Class<PointType> _clsPoint;

    private PointType _mPoint0;
    private PointType _mPoint1;


    public ALineModel(Class<PointType> cls){
        _clsPoint = cls;

        _mPoint0 = (PointType) ObjectUtils.newInstance(cls);
        // Two separate instances, so moving one end never moves the other.
        _mPoint1 = (PointType) ObjectUtils.newInstance(_clsPoint);
    }


    @Override
    public boolean equals(Object ob) {
        if(ob == this)
            return true;

        if(!(ob instanceof ALineModel))
            return false;

        ALineModel cmpToLine = (ALineModel) ob;
        // The match depends on order: A→B and B→A are unequal unless super.equals matches them.
        return (cmpToLine.getPoint0().equals(_mPoint0)
                && cmpToLine.getPoint1().equals(_mPoint1))
                || super.equals(ob);
    }


    public PointType getPoint0(){
        return _mPoint0;
    }


    public PointType getPoint1(){
        return _mPoint1;
    }


    public abstract double getXLength();


    public abstract double getYLength();
}
