/*
 * Line segment on one axis, held as two Point1DGmtModel endpoints. The constructor creates them,
 * and getPoint0 and getPoint1 return them by reference, so callers edit the line in place. Each
 * conversion builds a new line of the requested dimension and copies only X into each endpoint.
 * The extra coordinates of 2D and 3D results keep the defaults of their newly created points.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Lines;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.AModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Interfaces.Geometrics.ILineGmt;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Points.Point1DGmtModel;

public class Line1DGmtModel extends AModel implements ILineGmt<Point1DGmtModel>
{
	private Point1DGmtModel _oP1DGmt0;
	private Point1DGmtModel _oP1DGmt1;
	
	public Line1DGmtModel()
	{
		_oP1DGmt0 = new Point1DGmtModel();
		_oP1DGmt1 = new Point1DGmtModel();
	}

	@Override
	public boolean equals(Object obj)
	{
		if(!(obj instanceof Line1DGmtModel)) return false;
		
		Line1DGmtModel mOgg = (Line1DGmtModel)obj;
		
		// Endpoints are compared in order, so a line from a to b does not equal a line from b to
		// a.
		return (mOgg == this || (mOgg.getPoint0().equals(_oP1DGmt0) && mOgg.getPoint1().equals(_oP1DGmt1)));
	}
	
	@Override
	public Line1DGmtModel toLine1DGmtModel()
	{
		Line1DGmtModel mResult = new Line1DGmtModel();
		
		mResult.getPoint0().setX(_oP1DGmt0.getX());
		mResult.getPoint1().setX(_oP1DGmt1.getX());
		
		return mResult;
	}
	
	@Override
	public Line2DGmtModel toLine2DGmtModel()
	{
		Line2DGmtModel mResult = new Line2DGmtModel();
		
		mResult.getPoint0().setX(_oP1DGmt0.getX());
		mResult.getPoint1().setX(_oP1DGmt1.getX());	
		
		return mResult;
	}
	
	@Override
	public Line3DGmtModel toLine3DGmtModel()
	{
		Line3DGmtModel mResult = new Line3DGmtModel();
		
		mResult.getPoint0().setX(_oP1DGmt0.getX());
		mResult.getPoint1().setX(_oP1DGmt1.getX());	
		
		return mResult;
	}	
	
	@Override
	public Point1DGmtModel getPoint0() { return _oP1DGmt0; }
	
	@Override
	public Point1DGmtModel getPoint1() { return _oP1DGmt1; }	
}
