/*
 * Geographic rectangle whose corners carry latitude and longitude angles. calcBounds writes corner
 * coordinates into the four edges and averages the corners in decimal degrees to get the center.
 * fixBounds swaps latitudes or longitudes that are out of order, and toRectangleGgrModel builds a
 * converted copy. It has no pixel form, so toRect always returns null.
 */
package it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Rectangles;

import android.graphics.Rect;

import androidx.annotation.Nullable;

import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.AngleModel;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.DDAngleModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Lines.LineGgrModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGgrModel;

import unnamed.LatitudeExtractor;
import unnamed.LongitudeExtractor;

public class RectangleGgrModel extends ARectangleModel<RectangleGgrModel, PointGgrModel, LineGgrModel> {
    //<editor-fold desc="Constructor">
    public RectangleGgrModel() {
        super(PointGgrModel.class, LineGgrModel.class);
    }
    //</editor-fold>
    //<editor-fold desc="Methods">
    public RectangleGgrModel toRectangleGgrModel() {
        RectangleGgrModel rectangle = new RectangleGgrModel();
        // The copy's corners are replaced by the results of toPointGgrModel rather than written
        // into the points made by the constructor. calcBounds then derives the edges and center
        // from them.
        rectangle._mNordEstPoint = _mNordEstPoint.toPointGgrModel();
        rectangle._mSouthWestPoint = _mSouthWestPoint.toPointGgrModel();
        rectangle.calcBounds();
        return rectangle;
    }

    @Override
    @Nullable
    public Rect toRect() {
        return null;
    }

    @Override
    public RectangleGgrModel calcBounds() {
        // North-west is (north-east latitude, south-west longitude) and south-east is (south-west
        // latitude, north-east longitude). Each edge ends where the next one begins.
        _mSW2NWLine.getPoint0().setLatitude(_mSouthWestPoint.getLatitude()).setLongitude(_mSouthWestPoint.getLongitude());
        _mSW2NWLine.getPoint1().setLatitude(_mNordEstPoint.getLatitude()).setLongitude(_mSouthWestPoint.getLongitude());
        _mNW2NELine.getPoint0().setLatitude(_mNordEstPoint.getLatitude()).setLongitude(_mSouthWestPoint.getLongitude());
        _mNW2NELine.getPoint1().setLatitude(_mNordEstPoint.getLatitude()).setLongitude(_mNordEstPoint.getLongitude());
        _mNE2SELine.getPoint0().setLatitude(_mNordEstPoint.getLatitude()).setLongitude(_mNordEstPoint.getLongitude());
        _mNE2SELine.getPoint1().setLatitude(_mSouthWestPoint.getLatitude()).setLongitude(_mNordEstPoint.getLongitude());
        _mSE2SWLine.getPoint0().setLatitude(_mSouthWestPoint.getLatitude()).setLongitude(_mNordEstPoint.getLongitude());
        _mSE2SWLine.getPoint1().setLatitude(_mSouthWestPoint.getLatitude()).setLongitude(_mSouthWestPoint.getLongitude());
        // The center is the mean of the south-west value in decimal degrees and the value that
        // LatitudeExtractor or LongitudeExtractor gives for north-east. Example: 45.0 and 46.0
        // give a center latitude of 45.5.
        _mCenterPoint
                .setLatitude(new DDAngleModel().setDecimalDegrees((_mSouthWestPoint.getLatitude().toDDAngle().getDecimalDegrees() + LatitudeExtractor.extract(_mNordEstPoint)) / 2d))
                .setLongitude(new DDAngleModel().setDecimalDegrees((_mSouthWestPoint.getLongitude().toDDAngle().getDecimalDegrees() + LongitudeExtractor.extract(_mNordEstPoint)) / 2d));
        return this;
    }

    @Override
    public RectangleGgrModel fixBounds() {
        // Compares by extracted value but swaps the angle objects themselves, and checks latitude
        // and longitude independently. Edges and center are left unchanged, so calcBounds must run
        // afterwards to reflect a swap.
        if (LatitudeExtractor.extract(_mNordEstPoint) < LatitudeExtractor.extract(_mSouthWestPoint)) {
            AngleModel temp = _mNordEstPoint.getLatitude();
            _mNordEstPoint.setLatitude(_mSouthWestPoint.getLatitude());
            _mSouthWestPoint.setLatitude(temp);
        }
        if (LongitudeExtractor.extract(_mNordEstPoint) < LongitudeExtractor.extract(_mSouthWestPoint)) {
            AngleModel temp = _mNordEstPoint.getLongitude();
            _mNordEstPoint.setLongitude(_mSouthWestPoint.getLongitude());
            _mSouthWestPoint.setLongitude(temp);
        }
        return this;
    }
    //</editor-fold>
}
