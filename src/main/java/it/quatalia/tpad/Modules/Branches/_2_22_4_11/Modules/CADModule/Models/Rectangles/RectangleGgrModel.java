/*
 * Geographic rectangle defined by a south-west and a north-east latitude/longitude corner.
 * calcBounds derives the four sides and the center from those two corners. fixBounds reorders the
 * corners' coordinates, and toRectangleGgrModel copies the corners into a new rectangle and
 * derives its sides. The corners must be set before calcBounds runs, because the sides and the
 * center are refreshed only when it runs.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Rectangles;

import android.graphics.Rect;

import androidx.annotation.Nullable;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Lines.LineGgrModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointGgrModel;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.AngleModel;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.DDAngleModel;

import unnamed.PointLatitude;
import unnamed.PointLongitude;

public class RectangleGgrModel extends ARectangleModel<RectangleGgrModel, PointGgrModel, LineGgrModel> {

    public RectangleGgrModel() {
        super(PointGgrModel.class, LineGgrModel.class);
    }

    /**
     * There is no pixel rectangle for geographic bounds, so this returns null and callers must
     * handle that.
     */
    @Override
    public @Nullable Rect toRect() {
        return null;
    }

    /**
     * Each corner is converted through toPointGgrModel, and then calcBounds fills in the new
     * rectangle's sides and center.
     */
    public RectangleGgrModel toRectangleGgrModel() {
        RectangleGgrModel m = new RectangleGgrModel();

        m._mNordEstPoint = this._mNordEstPoint.toPointGgrModel();
        m._mSouthWestPoint = this._mSouthWestPoint.toPointGgrModel();
        m.calcBounds();

        return m;
    }

    @Override
    public RectangleGgrModel calcBounds() {
        // The sides run from south-west to north-west, then to north-east, then to south-east, and
        // back to south-west. Each endpoint takes its latitude from one corner and its longitude
        // from another, so consecutive sides meet at the same corner coordinates.
        _mSW2NWLine.getPoint0().setLatitude(_mSouthWestPoint.getLatitude())
                                .setLongitude(_mSouthWestPoint.getLongitude());
        _mSW2NWLine.getPoint1().setLatitude(_mNordEstPoint.getLatitude())
                                .setLongitude(_mSouthWestPoint.getLongitude());
        _mNW2NELine.getPoint0().setLatitude(_mNordEstPoint.getLatitude())
                                .setLongitude(_mSouthWestPoint.getLongitude());
        _mNW2NELine.getPoint1().setLatitude(_mNordEstPoint.getLatitude())
                                .setLongitude(_mNordEstPoint.getLongitude());
        _mNE2SELine.getPoint0().setLatitude(_mNordEstPoint.getLatitude())
                                .setLongitude(_mNordEstPoint.getLongitude());
        _mNE2SELine.getPoint1().setLatitude(_mSouthWestPoint.getLatitude())
                                .setLongitude(_mNordEstPoint.getLongitude());
        _mSE2SWLine.getPoint0().setLatitude(_mSouthWestPoint.getLatitude())
                                .setLongitude(_mNordEstPoint.getLongitude());
        _mSE2SWLine.getPoint1().setLatitude(_mSouthWestPoint.getLatitude())
                                .setLongitude(_mSouthWestPoint.getLongitude());

        // The center is the plain average in decimal degrees: latitudes 10 and 20 with longitudes
        // 30 and 40 give a center at 15, 35.
        _mCenterPoint.setLatitude(new DDAngleModel().setDecimalDegrees((_mSouthWestPoint.getLatitude().toDDAngle().getDecimalDegrees() + PointLatitude.getDecimalDegrees(_mNordEstPoint)) / 2))
                .setLongitude(new DDAngleModel().setDecimalDegrees((_mSouthWestPoint.getLongitude().toDDAngle().getDecimalDegrees() + PointLongitude.getDecimalDegrees(_mNordEstPoint)) / 2));
        return this;
    }

    @Override
    public RectangleGgrModel fixBounds() {
        // This swaps the latitude angle objects themselves rather than their values: north-east 5
        // and south-west 12 become 12 and 5. Longitude is handled separately below. Sides and
        // center are not recomputed here.
        if (PointLatitude.getDecimalDegrees(_mNordEstPoint) < PointLatitude.getDecimalDegrees(_mSouthWestPoint)){
            final AngleModel aZeroTemp = _mNordEstPoint.getLatitude();
            _mNordEstPoint.setLatitude(_mSouthWestPoint.getLatitude());
            _mSouthWestPoint.setLatitude(aZeroTemp);
        }
        if (PointLongitude.getDecimalDegrees(_mNordEstPoint) < PointLongitude.getDecimalDegrees(_mSouthWestPoint)){
            final AngleModel aZeroTemp = _mNordEstPoint.getLongitude();
            _mNordEstPoint.setLongitude(_mSouthWestPoint.getLongitude());
            _mSouthWestPoint.setLongitude(aZeroTemp);
        }
        return this;
    }
}
