/*
 * Adds a longitude angle to the latitude-only point; like latitude, the longitude is replaced by a
 * new AngleModel when set to null. The setLatitude override only narrows the return type, so
 * chains such as setLatitude(a).setLongitude(b) compile. The conversions pass references to both
 * angles into new models, and the 1D form drops the longitude.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geographics;

import androidx.annotation.Nullable;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Utils.Geographics.Points.PointGgrUtils;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.AngleModel;

public class Point2DGgrModel extends Point1DGgrModel
{
	private AngleModel _oLongitude = new AngleModel();
	
	@Override
	public boolean equals(@Nullable Object o)
	{
		if(!(o instanceof Point2DGgrModel)) return false;		
		
		Point2DGgrModel mOgg = (Point2DGgrModel)o;
		
		return (mOgg == this ||
				(mOgg.getLatitude().equals(getLatitude()) && mOgg._oLongitude.equals(_oLongitude)));		
	}
	
	public Point2DGgrModel setLongitude(AngleModel oLongitude) { _oLongitude = oLongitude; if(oLongitude == null) _oLongitude = new AngleModel(); return this; }	
	
	@Override
	public Point1DGgrModel toPoint1DGgrModel() { return new Point1DGgrModel().setLatitude(getLatitude()); }	
	
	@Override
	public Point2DGgrModel toPoint2DGgrModel() { return new Point2DGgrModel().setLatitude(getLatitude()).setLongitude(_oLongitude); }
	
	@Override
	public Point3DGgrModel toPoint3DGgrModel() { return new Point3DGgrModel().setLatitude(getLatitude()).setLongitude(_oLongitude); }	
	
	@Override
	public Point2DGgrModel setLatitude(AngleModel oLatitude) { super.setLatitude(oLatitude); return this; }
	
	/**
	 * Returns this same instance typed as its parent, not a copy, so changes made through it
	 * affect this point.
	 */
	public Point1DGgrModel asPoint1DGgrModel() { return this; }
	
	public AngleModel getLongitude() { return _oLongitude; }	
	
	@Override
	public boolean isValid() { return PointGgrUtils.isValid(this); }
}
