/*
 * Models a circle as a center point plus a radius. The center is created reflectively from the
 * point class given to the constructor, and the radius starts at 0. Two circles compare equal when
 * their centers are equal and their radii match exactly, or when AModel's equals says so.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Circles;

import it.quatalia.gsark.Utils.Numerics.DoubleUtils;
import it.quatalia.gsark.Utils.ObjectUtils;
import it.quatalia.tpad.Models.AModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Interfaces.Circles.ICircle;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.APointModel;

public abstract class ACircleModel<
        CircleType extends ACircleModel<CircleType, PointType>, PointType extends APointModel>
        extends AModel
        implements ICircle<PointType> {

    private transient Class<PointType> _clsPoint;

    private PointType _mCenterPoint;

    private double _dRadius;

    
    /****************************
     **** Ctor
     ****************************/
    public ACircleModel(Class<PointType> clsPoint){
        _clsPoint = clsPoint;

        // Built from the class token, so each subclass gets its own point type without writing its
        // own construction code.
        _mCenterPoint = (PointType) ObjectUtils.newInstance(clsPoint);

        _dRadius = 0;
    }


    /****************************
     **** Overrides
     ****************************/
    /***
     * Equals if center point and radius are the same,
     * or if the base class considers them equal.
     * @param ob
     * @return
     */
    @Override
    public boolean equals(Object ob){
        if(ob == this)
            return true;

        if(!(ob instanceof ACircleModel))
            return false;

        ACircleModel cmpToCircle = (ACircleModel) ob;
        // The radii are compared with ==, so 1.0 and 1.0000001 differ. The check only needs ob to
        // be some ACircleModel, so circles with different point types can still match.
        return (cmpToCircle.getCenterPoint().equals(_mCenterPoint)
                && cmpToCircle.getRadius() == _dRadius)
                || super.equals(ob);
    }


    /****************************
     **** P U B L I C
     ****************************/
    @Override
    public PointType getCenterPoint(){
        // Returns the stored point itself, so moving it moves this circle.
        return _mCenterPoint;
    }


    public double getRadius(){
        return _dRadius;
    }


    public CircleType setRadius(Double value){
        // The boxed value is passed through DoubleUtils.parseToNotNullable before it is stored in
        // the primitive field.
        _dRadius = DoubleUtils.parseToNotNullable(value);
        return (CircleType) this;
    }

}
