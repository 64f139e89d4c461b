/*
 * Planar rectangle in X/Y coordinates. calcBounds lays the four edges between the two corners, and
 * fixBounds puts the smaller X and the smaller Y in the south-west corner. toRect converts the
 * rectangle to an Android Rect of integers, and toRectangleGmtModel rebuilds a copy from the
 * corners.
 */
package it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Rectangles;

import android.graphics.Rect;

import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Lines.LineGmtModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGmtModel;

import unnamed.PointAligner;

public class RectangleGmtModel extends ARectangleModel<RectangleGmtModel, PointGmtModel, LineGmtModel> {
    //<editor-fold desc="Constructor">
    public RectangleGmtModel() {
        super(PointGmtModel.class, LineGmtModel.class);
    }
    //</editor-fold>
    //<editor-fold desc="Methods">
    @Override
    public Rect toRect() {
        // South-west fills left and bottom and north-east fills right and top, each through
        // IntegerUtils.parseToNotNullable. Nothing is reordered here, so call fixBounds first if
        // the corners might be swapped.
        Rect rect = new Rect();
        rect.left = IntegerUtils.parseToNotNullable(_mSouthWestPoint.getX());
        rect.bottom = IntegerUtils.parseToNotNullable(_mSouthWestPoint.getY());
        rect.right = IntegerUtils.parseToNotNullable(_mNordEstPoint.getX());
        rect.top = IntegerUtils.parseToNotNullable(_mNordEstPoint.getY());
        return rect;
    }

    public RectangleGmtModel toRectangleGmtModel() {
        RectangleGmtModel oModel = new RectangleGmtModel();
        // The copy's corners come from PointAligner with Y set explicitly, then calcBounds
        // rebuilds its edges. The center point is not carried over.
        PointAligner.align(_mNordEstPoint, oModel._mNordEstPoint).setY(_mNordEstPoint.getY());
        PointAligner.align(_mSouthWestPoint, oModel._mSouthWestPoint).setY(_mSouthWestPoint.getY());
        oModel.calcBounds();
        return oModel;
    }

    @Override
    public RectangleGmtModel calcBounds() {
        // West-side endpoints are aligned to the south-west corner and east-side endpoints to the
        // north-east corner, then each is given the bottom or top Y. Example: with south-west Y 0
        // and north-east Y 3, the west edge runs from Y 0 to 3 and the east edge from 3 to 0.
        PointAligner.align(_mSouthWestPoint, _mSW2NWLine.getPoint0()).setY(_mSouthWestPoint.getY());
        PointAligner.align(_mSouthWestPoint, _mSW2NWLine.getPoint1()).setY(_mNordEstPoint.getY());
        PointAligner.align(_mSouthWestPoint, _mNW2NELine.getPoint0()).setY(_mNordEstPoint.getY());
        PointAligner.align(_mNordEstPoint, _mNW2NELine.getPoint1()).setY(_mNordEstPoint.getY());
        PointAligner.align(_mNordEstPoint, _mNE2SELine.getPoint0()).setY(_mNordEstPoint.getY());
        PointAligner.align(_mNordEstPoint, _mNE2SELine.getPoint1()).setY(_mSouthWestPoint.getY());
        PointAligner.align(_mNordEstPoint, _mSE2SWLine.getPoint0()).setY(_mSouthWestPoint.getY());
        PointAligner.align(_mSouthWestPoint, _mSE2SWLine.getPoint1()).setY(_mSouthWestPoint.getY());
        return this;
    }

    @Override
    public RectangleGmtModel fixBounds() {
        // Example: north-east X 2 and south-west X 5 become 5 and 2. Y is handled the same way,
        // independently, and the edges are not rebuilt here.
        if (_mNordEstPoint.getX() < _mSouthWestPoint.getX()) {
            double dTemp = _mNordEstPoint.getX();
            _mNordEstPoint.setX(_mSouthWestPoint.getX());
            _mSouthWestPoint.setX(dTemp);
        }
        if (_mNordEstPoint.getY() < _mSouthWestPoint.getY()) {
            double dTemp = _mNordEstPoint.getY();
            _mNordEstPoint.setY(_mSouthWestPoint.getY());
            _mSouthWestPoint.setY(dTemp);
        }
        return this;
    }
    //</editor-fold>
}
