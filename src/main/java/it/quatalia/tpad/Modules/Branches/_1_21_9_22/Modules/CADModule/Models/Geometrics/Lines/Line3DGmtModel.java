/*
 * Segment in 3D with two Point3DGmtModel endpoints that callers edit in place through the getters.
 * Besides converting to lower-dimension lines, it computes a midpoint and translates both
 * endpoints together by per-axis offsets; a null offset leaves that axis unchanged. Translation
 * changes this line and returns it for chaining, while the conversions and getMiddlePoint return
 * new objects.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Lines;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.AModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Interfaces.Geometrics.ILineGmt;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Points.Point3DGmtModel;

import unnamed.GeometryUtils;
import unnamed.PointAssigner;

public class Line3DGmtModel extends AModel implements ILineGmt<Point3DGmtModel>
{
	private Point3DGmtModel _oP3DGmt0;
	private Point3DGmtModel _oP3DGmt1;	
	
	public Line3DGmtModel()
	{
		_oP3DGmt0 = new Point3DGmtModel();
		_oP3DGmt1 = new Point3DGmtModel();
	}	
	
	@Override
	public boolean equals(Object obj)
	{
		if(!(obj instanceof Line3DGmtModel)) return false;
		
		Line3DGmtModel mOgg = (Line3DGmtModel)obj;
		
		// When the endpoints differ in order or value, AModel's equals decides the result.
		return (mOgg == this || 
				(mOgg.getPoint0().equals(_oP3DGmt0) && mOgg.getPoint1().equals(_oP3DGmt1)) ||
				super.equals(obj));			
	}
	
	/**
	 * Averages each coordinate of the two endpoints; for (0,0,0) and (4,2,6) it returns (2,1,3).
	 */
	public Point3DGmtModel getMiddlePoint()
	{
		Point3DGmtModel mPoint = new Point3DGmtModel();
		mPoint.
				setX((_oP3DGmt0.getX() + _oP3DGmt1.getX()) / 2).
				setY((_oP3DGmt0.getY() + _oP3DGmt1.getY()) / 2).
				setZ((_oP3DGmt0.getZ() + _oP3DGmt1.getZ()) / 2);
		return mPoint;
	}
	
	@Override
	public Line1DGmtModel toLine1DGmtModel()
	{
		Line1DGmtModel mResult = new Line1DGmtModel();
		
		mResult.getPoint0().setX(_oP3DGmt0.getX());
		mResult.getPoint1().setX(_oP3DGmt1.getX());	
		
		return mResult;
	}
	
	@Override
	public Line2DGmtModel toLine2DGmtModel()
	{
		Line2DGmtModel mResult = new Line2DGmtModel();
		
		mResult.getPoint0().setX(_oP3DGmt0.getX()).setY(_oP3DGmt0.getY());
		mResult.getPoint1().setX(_oP3DGmt1.getX()).setY(_oP3DGmt1.getY());	
		
		return mResult;
	}
	
	@Override
	public Line3DGmtModel toLine3DGmtModel()
	{
		Line3DGmtModel mResult = new Line3DGmtModel();
		
		// Copies each endpoint into the new line's own point through GeometryUtils.copyPoint and
		// PointAssigner.assign, then sets Z from the source endpoint.
		PointAssigner.assign(_oP3DGmt0, GeometryUtils.copyPoint(_oP3DGmt0, mResult.getPoint0())).setZ(_oP3DGmt0.getZ());
		PointAssigner.assign(_oP3DGmt1, GeometryUtils.copyPoint(_oP3DGmt1, mResult.getPoint1())).setZ(_oP3DGmt1.getZ());
		
		return mResult;
	}	
	
	/**
	 * Passes null for Z, so only X and Y move.
	 */
	public Line3DGmtModel translate(Double dX, Double dY) { return translate(dX, dY, null); }
	
	@Override
	public Point3DGmtModel getPoint0() { return _oP3DGmt0; }
	
	@Override
	public Point3DGmtModel getPoint1() { return _oP3DGmt1; }

	/**
	 * Each non-null offset is applied to both endpoints; translate(1.0, null, -2.0) on (0,0,0) and
	 * (3,3,3) gives (1,0,-2) and (4,3,1).
	 */
	public Line3DGmtModel translate(Double dX, Double dY, Double dZ)
	{
		if(dX != null)
		{
			_oP3DGmt0.translateX(dX);
			_oP3DGmt1.translateX(dX);
		}
		
		if(dY != null)
		{
			_oP3DGmt0.translateY(dY);
			_oP3DGmt1.translateY(dY);
		}
		
		if(dZ != null)
		{
			_oP3DGmt0.translateZ(dZ);
			_oP3DGmt1.translateZ(dZ);
		}
		
		return this;
	}
	
	public Line3DGmtModel translateX(Double dX) { return translate(dX, null, null); }
	
	public Line3DGmtModel translateY(Double dY) { return translate(null, dY, null); }
	
	public Line3DGmtModel translateZ(Double dZ) { return translate(null, null, dZ); }
}
