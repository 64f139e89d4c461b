/*
 * Planar rectangle in X/Y coordinates defined by a south-west and a north-east corner, from which
 * calcBounds derives the four sides. fixBounds swaps coordinates so the corners are in order.
 * toRectangleGmtModel copies the corners into a new rectangle, and toRect converts the corners to
 * integer pixel edges.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Rectangles;

import android.graphics.Rect;

import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Lines.LineGmtModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointGmtModel;

import unnamed.PointAligner;

public class RectangleGmtModel extends ARectangleModel<RectangleGmtModel, PointGmtModel, LineGmtModel> {

    public RectangleGmtModel() {
        super(PointGmtModel.class, LineGmtModel.class);
    }

    /**
     * The south-west corner gives left and bottom and the north-east corner gives right and top,
     * each converted through IntegerUtils.parseToNotNullable. For example, south-west (1, 2) and
     * north-east (10, 20) give left 1, bottom 2, right 10 and top 20.
     */
    @Override
    public Rect toRect() {
        Rect r = new Rect();
        r.left = IntegerUtils.parseToNotNullable(_mSouthWestPoint.getX());
        r.bottom = IntegerUtils.parseToNotNullable(_mSouthWestPoint.getY());
        r.right = IntegerUtils.parseToNotNullable(_mNordEstPoint.getX());
        r.top = IntegerUtils.parseToNotNullable(_mNordEstPoint.getY());
        return r;
    }

    public RectangleGmtModel toRectangleGmtModel() {
        RectangleGmtModel m = new RectangleGmtModel();

        // Writes into the new rectangle's own corner points, and then calcBounds derives its sides
        // from them.
        PointGmtModel oNewNordEstPoint = m._mNordEstPoint;
        PointGmtModel oNordEstPoint = _mNordEstPoint;
        PointAligner.alignX(oNordEstPoint, oNewNordEstPoint).setY(oNordEstPoint.getY());
        PointGmtModel oNewSouthWestPoint = m._mSouthWestPoint;
        PointGmtModel oSouthWestPoint = _mSouthWestPoint;
        PointAligner.alignX(oSouthWestPoint, oNewSouthWestPoint).setY(oSouthWestPoint.getY());

        m.calcBounds();

        return m;
    }

    @Override
    public RectangleGmtModel calcBounds() {
        // Each side endpoint is passed with a corner to PointAligner.alignX and then takes a
        // corner's Y. For example, the first side runs from the south-west Y up to the north-east
        // Y.
        PointAligner.alignX(_mSouthWestPoint, _mSW2NWLine.getPoint0()).setY(_mSouthWestPoint.getY());
        PointAligner.alignX(_mSouthWestPoint, _mSW2NWLine.getPoint1()).setY(_mNordEstPoint.getY());
        PointAligner.alignX(_mSouthWestPoint, _mNW2NELine.getPoint0()).setY(_mNordEstPoint.getY());
        PointAligner.alignX(_mNordEstPoint, _mNW2NELine.getPoint1()).setY(_mNordEstPoint.getY());
        PointAligner.alignX(_mNordEstPoint, _mNE2SELine.getPoint0()).setY(_mNordEstPoint.getY());
        PointAligner.alignX(_mNordEstPoint, _mNE2SELine.getPoint1()).setY(_mSouthWestPoint.getY());
        PointAligner.alignX(_mNordEstPoint, _mSE2SWLine.getPoint0()).setY(_mSouthWestPoint.getY());
        PointAligner.alignX(_mSouthWestPoint, _mSE2SWLine.getPoint1()).setY(_mSouthWestPoint.getY());
        return this;
    }

    @Override
    public RectangleGmtModel fixBounds() {
        // X and Y are checked separately. North-east (2, 8) with south-west (5, 3) swaps only X,
        // giving (5, 8) and (2, 3). Sides are not recomputed here.
        if (_mNordEstPoint.getX() < _mSouthWestPoint.getX()){
            final double dZeroTemp = _mNordEstPoint.getX();
            _mNordEstPoint.setX(_mSouthWestPoint.getX());
            _mSouthWestPoint.setX(dZeroTemp);
        }
        if (_mNordEstPoint.getY() < _mSouthWestPoint.getY()){
            final double dZeroTemp = _mNordEstPoint.getY();
            _mNordEstPoint.setY(_mSouthWestPoint.getY());
            _mSouthWestPoint.setY(dZeroTemp);
        }
        return this;
    }

}
