/*
 * Planar segment with two Point2DGmtModel endpoints, which the constructor creates and the getters
 * return by reference. Each conversion returns a new line. The 1D form keeps only X, while the 2D
 * and 3D forms copy X and Y through chained setters, so the Z of a 3D result stays at its new
 * point's default.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Lines;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.AModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Interfaces.Geometrics.ILineGmt;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Points.Point2DGmtModel;

public class Line2DGmtModel extends AModel implements ILineGmt<Point2DGmtModel>
{
	private Point2DGmtModel _oP2DGmt0;
	private Point2DGmtModel _oP2DGmt1;	
	
	public Line2DGmtModel()
	{
		_oP2DGmt0 = new Point2DGmtModel();
		_oP2DGmt1 = new Point2DGmtModel();
	}
	
	@Override
	public boolean equals(Object obj)
	{
		if(!(obj instanceof Line2DGmtModel)) return false;
		
		Line2DGmtModel mOgg = (Line2DGmtModel)obj;
		
		// The comparison is order-sensitive: point 0 is matched with point 0 and point 1 with
		// point 1.
		return (mOgg == this || (mOgg.getPoint0().equals(_oP2DGmt0) && mOgg.getPoint1().equals(_oP2DGmt1)));
	}
	
	@Override
	public Line1DGmtModel toLine1DGmtModel()
	{
		Line1DGmtModel mResult = new Line1DGmtModel();
		
		mResult.getPoint0().setX(_oP2DGmt0.getX());
		mResult.getPoint1().setX(_oP2DGmt1.getX());	
		
		return mResult;
	}
	
	@Override
	public Line2DGmtModel toLine2DGmtModel()
	{
		Line2DGmtModel mResult = new Line2DGmtModel();
		
		// Copies coordinate values into the result's own endpoints, so the result shares no point
		// objects with this line.
		mResult.getPoint0().setX(_oP2DGmt0.getX()).setY(_oP2DGmt0.getY());
		mResult.getPoint1().setX(_oP2DGmt1.getX()).setY(_oP2DGmt1.getY());	
		
		return mResult;
	}
	
	@Override
	public Line3DGmtModel toLine3DGmtModel()
	{
		Line3DGmtModel mResult = new Line3DGmtModel();
		
		mResult.getPoint0().setX(_oP2DGmt0.getX()).setY(_oP2DGmt0.getY());
		mResult.getPoint1().setX(_oP2DGmt1.getX()).setY(_oP2DGmt1.getY());	
		
		return mResult;
	}
	
	@Override
	public Point2DGmtModel getPoint0() { return _oP2DGmt0; }
	
	@Override
	public Point2DGmtModel getPoint1() { return _oP2DGmt1; }
}
