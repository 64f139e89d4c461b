/*
 * Adds an altitude, stored in a plain double, to the latitude/longitude point. The setLatitude and
 * setLongitude overrides return Point3DGgrModel so that a chain can end with setAltitude. Equality
 * compares both angles and compares the altitude with ==. When this class's equals runs, a 2D
 * point never matches, because it fails the instanceof check.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geographics;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.Numerics.DoubleUtils;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.AngleModel;

public class Point3DGgrModel extends Point2DGgrModel
{
	private double _dAltitude;
	
	public Point3DGgrModel()
	{
		super();
		_dAltitude = 0;
	}
	
	@Override
	public boolean equals(@Nullable Object o)
	{
		if(!(o instanceof Point3DGgrModel)) return false;
		
		Point3DGgrModel mOgg = (Point3DGgrModel)o;
		
		return (mOgg == this || 
				(mOgg.getLatitude().equals(getLatitude()) && mOgg.getLongitude().equals(getLongitude()) &&
						mOgg._dAltitude == _dAltitude));						
	}
	
	@Override
	public Point1DGgrModel toPoint1DGgrModel() { return new Point1DGgrModel().setLatitude(getLatitude()); }
	
	@Override
	public Point2DGgrModel toPoint2DGgrModel() { return new Point2DGgrModel().setLatitude(getLatitude()).setLongitude(getLongitude()); }
	
	@Override
	public Point3DGgrModel toPoint3DGgrModel() { return new Point3DGgrModel().setLatitude(getLatitude()).setLongitude(getLongitude()).setAltitude(_dAltitude); }	
	
	@Override
	public Point3DGgrModel setLongitude(AngleModel oLongitude) { super.setLongitude(oLongitude); return this; }
	
	@Override
	public Point3DGgrModel setLatitude(AngleModel oLatitude) { super.setLatitude(oLatitude); return this; }
	
	public double getAltitude() { return _dAltitude; }
	
	/**
	 * Accepts a boxed Double and converts it with DoubleUtils.parseToNotNullable before storing it
	 * in the primitive field.
	 */
	public Point3DGgrModel setAltitude(Double dAltitude) { _dAltitude = DoubleUtils.parseToNotNullable(dAltitude); return this; }	
}
