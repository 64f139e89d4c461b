/*
 * Circle in 3D space, defined by a center point and a radius that start as a new point and 0.
 * toCircle3DGmtModel builds a separate circle. It sets the radius on the new circle, copies the
 * center into the new circle's own center point through GeometryUtils.copyPoint and
 * PointAssigner.assign, and then sets Z from the source center.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Circles;

import it.quatalia.gsark.Utils.Numerics.DoubleUtils;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Interfaces.Models.IModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.AModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Points.Point3DGmtModel;

import unnamed.GeometryUtils;
import unnamed.PointAssigner;

public class Circle3DGmtModel extends AModel implements IModel
{
	private Point3DGmtModel _mCenterPoint;
	private double _dRadius;
	
	public Circle3DGmtModel()
	{
		_mCenterPoint = new Point3DGmtModel();
		_dRadius = 0;
	}
	
	@Override
	public boolean equals(Object obj)
	{
		if(obj == this) return true;
		if(!(obj instanceof Circle3DGmtModel)) return false;
		
		Circle3DGmtModel mOgg = (Circle3DGmtModel)obj;
		
		// When the center or the radius differs, the result falls back to super.equals, so
		// AModel's own equality can still return true.
		return ((mOgg._mCenterPoint.equals(_mCenterPoint) && mOgg._dRadius == _dRadius) || super.equals(obj));
	}
	
	public Circle3DGmtModel toCircle3DGmtModel()
	{
		Circle3DGmtModel mResult = (new Circle3DGmtModel()).setRadius(_dRadius);
		
		PointAssigner.assign(_mCenterPoint, GeometryUtils.copyPoint(_mCenterPoint, mResult.getCenterPoint())).setZ(_mCenterPoint.getZ());
		
		return mResult;
	}
	
	public Point3DGmtModel getCenterPoint() { return _mCenterPoint; }
	public double getRadius() { return _dRadius; }
	
	public Circle3DGmtModel setRadius(Double dRadius) { _dRadius = DoubleUtils.parseToNotNullable(dRadius); return this; }
}
