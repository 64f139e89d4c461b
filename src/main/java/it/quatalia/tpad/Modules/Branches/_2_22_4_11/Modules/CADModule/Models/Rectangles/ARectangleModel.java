package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Rectangles;

import android.graphics.Rect;

import it.quatalia.gsark.Utils.ArrayUtils;
import it.quatalia.gsark.Utils.ObjectUtils;
import it.quatalia.tpad.Models.AModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Lines.ALineModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.APointModel;

import java.util.ArrayList;
import java.util.List;

/**
 * La classe padre di tutti i modelli che identificano rettangoli (Rectangle)
 *
 * @param <RectangleType> La classe figlia specifica dell'oggetto rettangolo, tornata da
 *                        {@link #calcBounds()} e {@link #fixBounds()}
 * @param <PointType> Il tipo di punto usato per i vertici e il centro
 * @param <LineType> Il tipo di linea usato per i lati
 */
public abstract class ARectangleModel<RectangleType extends ARectangleModel<RectangleType, PointType, LineType>,
        PointType extends APointModel,
        LineType extends ALineModel<PointType>>
        extends AModel {


    /**
     * transient, so it is left out of the serialized state.
     */
    private transient Rect _oRect;

    protected PointType _mNordEstPoint;
    protected PointType _mSouthWestPoint;
    protected PointType _mCenterPoint;
    protected LineType _mSW2NWLine;
    protected LineType _mNW2NELine;
    protected LineType _mNE2SELine;
    protected LineType _mSE2SWLine;

    /**
     * Needed because arrays of PointType or LineType cannot be created from erased type
     * parameters. getLines and getVertexs pass these to ArrayUtils.from.
     */
    private transient Class<PointType> _clsPoint;
    private transient Class<LineType> _clsLine;

    /**
     * All corners, the center and the edges are created here, so subclasses can write into them
     * without creating them first. Both classes must be instantiable by ObjectUtils.newInstance.
     */
    public ARectangleModel(Class<PointType> clsPoint, Class<LineType> clsLine) {
        _clsPoint = clsPoint;
        _clsLine = clsLine;

        _mNordEstPoint = ObjectUtils.newInstance(_clsPoint);
        _mSouthWestPoint = ObjectUtils.newInstance(_clsPoint);
        _mCenterPoint = ObjectUtils.newInstance(_clsPoint);
        _mSW2NWLine = ObjectUtils.newInstance(_clsLine);
        _mNW2NELine = ObjectUtils.newInstance(_clsLine);
        _mNE2SELine = ObjectUtils.newInstance(_clsLine);
        _mSE2SWLine = ObjectUtils.newInstance(_clsLine);

    }

    public abstract Rect toRect();

    /**
     * Torna i quattro lati del rettangolo.
     *
     * @return Un array di tutti i lati
     */
    public LineType[] getLines() {
        // Fixed order SW→NW, NW→NE, NE→SE, SE→SW, forming a closed loop. getVertexs relies on it
        // to list the corners in the same order.
        ArrayList<LineType> l = new ArrayList<>();
        l.add(_mSW2NWLine);
        l.add(_mNW2NELine);
        l.add(_mNE2SELine);
        l.add(_mSE2SWLine);

        return ArrayUtils.from(l, _clsLine);
    }

    /**
     * Torna i vertici del rettangolo, presi dal primo punto di ogni lato non null
     *
     * @return un'array di vertex per il rettangolo
     */
    public PointType[] getVertexs() {
        List<PointType> l = new ArrayList<>();
        // Each corner is the start point of one edge, so four edges give four distinct corners. A
        // null edge simply drops its corner.
        for (final LineType L : getLines()) {
            if (L != null) {
                l.add(L.getPoint0());
            }
        }
        return ArrayUtils.from(l, _clsPoint);
    }

    /**
     * Calcola tutto a seconda dei vertici definiti (north et est, south ovest);
     *
     * @return passa di se stesso la cui classe specifica dipende da chi estende questa classe
     */
    public abstract RectangleType calcBounds();

    /**
     * In both subclasses this swaps corner coordinates so north-east holds the larger value on
     * each axis. Edges and center are not rebuilt, so call calcBounds after it.
     */
    public abstract RectangleType fixBounds();

    public PointType getCenterPoint() {
        return _mCenterPoint;
    }

    public PointType getNordEstPoint() {
        return _mNordEstPoint;
    }

    public PointType getSouthWestPoint() {
        return _mSouthWestPoint;
    }


    /**
     * Only corners that compare equal are rejected. Corners that differ in just one coordinate
     * still count as valid.
     */
    public boolean isValid() {
        if (_mSouthWestPoint.equals(_mNordEstPoint)) return false;
        return true;
    }
}
