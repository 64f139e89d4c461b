/*
 * Geographic point that holds only a latitude angle and is the root of a chain in which each
 * subclass adds one coordinate. The latitude is never null, because the field starts as a new
 * AngleModel and setLatitude replaces null with a fresh one. The conversions build a new model of
 * the target dimension and pass this same latitude reference, so the copies share the AngleModel
 * instance. Validity is delegated to PointGgrUtils.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geographics;

import androidx.annotation.Nullable;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.AModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Interfaces.Geographics.IPointGgr;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Utils.Geographics.Points.PointGgrUtils;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.AngleModel;

public class Point1DGgrModel extends AModel implements IPointGgr
{
	private AngleModel _oLatitude = new AngleModel();
	
	@Override
	public boolean equals(@Nullable Object o)
	{
		// The instanceof check also accepts a Point2DGgrModel or a Point3DGgrModel, and such an
		// argument is then compared by latitude alone.
		if(!(o instanceof Point1DGgrModel)) return false;		
		
		Point1DGgrModel mOgg = (Point1DGgrModel)o;
		
		return (mOgg == this || mOgg._oLatitude.equals(_oLatitude));		
	}
		
	public Point1DGgrModel setLatitude(AngleModel oLatitude) { _oLatitude = oLatitude; if(oLatitude == null) _oLatitude = new AngleModel(); return this; }
	
	@Override
	public Point1DGgrModel toPoint1DGgrModel() { return new Point1DGgrModel().setLatitude(_oLatitude); }	
	
	@Override
	public Point2DGgrModel toPoint2DGgrModel() { return new Point2DGgrModel().setLatitude(_oLatitude); }
	
	@Override
	public Point3DGgrModel toPoint3DGgrModel() { return new Point3DGgrModel().setLatitude(_oLatitude); }	
	
	public AngleModel getLatitude() { return _oLatitude; }
	
	@Override
	public boolean isValid() { return PointGgrUtils.isValid(this); }
}
