/*
 * Generic rectangle defined by a south-west and a north-east corner, with a center point and four
 * edge lines that subclasses rebuild in calcBounds and reorder in fixBounds. The point and line
 * classes given to the constructor are kept, because generic types are erased at runtime; this
 * lets instances be created reflectively and typed arrays be built. The edges run from south-west
 * to north-west, north-west to north-east, north-east to south-east and south-east to south-west.
 */
package it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Rectangles;

import android.graphics.Rect;

import it.quatalia.gsark.Utils.ArrayUtils;
import it.quatalia.gsark.Utils.ObjectUtils;
import it.quatalia.tpad.Models.AModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Lines.ALineModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.APointModel;

import java.util.ArrayList;
import java.util.List;

public abstract class ARectangleModel<RectangleType extends ARectangleModel<RectangleType, PointType, LineType>, PointType extends APointModel, LineType extends ALineModel<PointType>> extends AModel {
    //<editor-fold desc="Protected members">
    protected PointType _mNordEstPoint;
    protected PointType _mSouthWestPoint;
    protected PointType _mCenterPoint;
    protected LineType _mSW2NWLine;
    protected LineType _mNW2NELine;
    protected LineType _mNE2SELine;
    protected LineType _mSE2SWLine;
    //</editor-fold>
    //<editor-fold desc="Transients members">
    private transient Rect _oRect;
    /**
     * These fields are transient, so Java serialization skips them. That means the stored classes
     * exist only on instances built through the constructor.
     */
    private transient Class<PointType> _clsPoint;
    private transient Class<LineType> _clsLine;
    //</editor-fold>
    //<editor-fold desc="Abstract methods">
    public abstract RectangleType calcBounds();

    public abstract RectangleType fixBounds();

    public abstract Rect toRect();
    //</editor-fold>
    //<editor-fold desc="Constructor">
    public ARectangleModel(Class<PointType> clsPoint, Class<LineType> clsLine) {
        _clsPoint = clsPoint;
        _clsLine = clsLine;
        // Creates the three points and four edges up front from the stored classes, so subclasses
        // can write into them directly in calcBounds.
        _mNordEstPoint = ObjectUtils.newInstance(clsPoint);
        _mSouthWestPoint = ObjectUtils.newInstance(_clsPoint);
        _mCenterPoint = ObjectUtils.newInstance(_clsPoint);
        _mSW2NWLine = ObjectUtils.newInstance(_clsLine);
        _mNW2NELine = ObjectUtils.newInstance(_clsLine);
        _mNE2SELine = ObjectUtils.newInstance(_clsLine);
        _mSE2SWLine = ObjectUtils.newInstance(_clsLine);
    }
    //</editor-fold>
    //<editor-fold desc="Methods">
    public LineType[] getLines() {
        List<LineType> aLineModels = new ArrayList<>();
        aLineModels.add(_mSW2NWLine);
        aLineModels.add(_mNW2NELine);
        aLineModels.add(_mNE2SELine);
        aLineModels.add(_mSE2SWLine);
        return ArrayUtils.from(aLineModels, _clsLine);
    }

    public PointType[] getVertexs() {
        // Takes the start point of each non-null edge. After calcBounds the vertices come out in
        // the order south-west, north-west, north-east, south-east.
        List<PointType> aVertexs = new ArrayList<>();
        for (ALineModel oLine : getLines())
            if (oLine != null)
                aVertexs.add((PointType) oLine.getPoint0());
        return ArrayUtils.from(aVertexs, _clsPoint);
    }

    public boolean isValid() {
        // A rectangle counts as invalid only when its two corners are equal by PointType.equals.
        // Other flat cases, such as an equal X alone, still pass.
        return !_mSouthWestPoint.equals(_mNordEstPoint);
    }
    //</editor-fold>
    //<editor-fold desc="Getters | Setters">
    public PointType getCenterPoint() {
        return _mCenterPoint;
    }

    public PointType getNordEstPoint() {
        return _mNordEstPoint;
    }

    public PointType getSouthWestPoint() {
        return _mSouthWestPoint;
    }
    //</editor-fold>
}
