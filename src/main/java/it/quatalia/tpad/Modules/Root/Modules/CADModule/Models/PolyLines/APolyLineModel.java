package it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.PolyLines;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.ArrayUtils;
import it.quatalia.gsark.Utils.ListUtils;
import it.quatalia.tpad.Models.AModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Lines.ALineModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.APointModel;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

/**
 *  Rappresenta una linea divisibile in ulteriori segmenti.
 *  Richiede la specifizzazione del tipo di segmento distinto (linea) (siamo agnostici di tale elemento) e punti.
 *
 */
public abstract class APolyLineModel<LineType extends ALineModel<PointType>, PointType extends APointModel> extends AModel {

    /**
     * Class tokens are needed to build typed arrays at runtime. They are transient, and
     * toLinesArray returns null while _clsLine is null.
     */
    private transient Class<PointType> _clsPoint;
    private transient Class<LineType> _clsLine;
    private List<PointType> _lVertexs;

    public APolyLineModel(Class<LineType> clsLine, Class<PointType> clsPoint) {
        this._clsLine = clsLine;
        this._clsPoint = clsPoint;

        _lVertexs = new ArrayList<>();
    }


    /**
     *
     * @return  True: Se e' stato aggiunto, false: instead.
     */
    public boolean addVertex(PointType oVertex) {
        // Only consecutive duplicates are rejected: A,A keeps one A, but A,B,A is accepted, which
        // is how a closed polyline repeats its first point.
        if (null != oVertex) {
            PointType oLastVertex = getLastVertex();
            if (null != oLastVertex && oLastVertex.equals(oVertex))
                return false;
            return _lVertexs.add(oVertex);
        }

        return false;
    }

    /**
     *
     * @return  Punto attributo all'index o null se non esistente.
     */
    @Nullable
    public PointType getVertex(Integer nIndex) {
        // An index rejected by ListUtils.isValidIndex yields null instead of an exception. On an
        // empty list getLastVertex asks for -1.
        return ListUtils.isValidIndex(_lVertexs, nIndex) ? _lVertexs.get(nIndex) : null;

    }

    /**
     *
     * @return  Se ha il primo punto uguale al l'ultimo, false instead.
     */
    public boolean isClosed() {
        AModel oFirstVertex = getFirstVertex();
        PointType oLastVertex = getLastVertex();
        // A single vertex is both first and last, but it is not a closed polyline.
        return  _lVertexs.size() > 1 && oFirstVertex != null && oLastVertex != null && oFirstVertex.equals(oLastVertex);
    }


    public abstract LineType toLine(PointType v1, PointType v2);

    /**
     *  Rappresenta l'insieme di segmenti (LineModel).
     *  es. se hai 3 punti (p1, p2, p3): 2 segmenti.
     *
     * @return  Array delle linee oppure null.
     */
    @Nullable

    public LineType[] toLinesArray() {
        // Fewer than two vertices gives null, not an empty array.
        if (_clsLine == null || _lVertexs.size() < 2)
            return null;

        List<LineType> lLines = new ArrayList<>();

        // First:
        APointModel oPreviousPoint = getFirstVertex();
        if (oPreviousPoint == null)
            return null;

        // Other:
        APointModel oCurrentPoint;
        LineType oLine;
        // N vertices give up to N-1 lines: p1,p2,p3 gives p1-p2 and p2-p3. A null line from toLine
        // is dropped, but the previous point still moves on.
        for (int nI = 1; nI < _lVertexs.size(); nI++) {
            oCurrentPoint = _lVertexs.get(nI);
            if (null != oCurrentPoint) {
                oLine = toLine((PointType) oPreviousPoint, (PointType) oCurrentPoint);
                if (null != oLine)
                    lLines.add(oLine);
                oPreviousPoint = oCurrentPoint;
            }
        }

        // Convert:
        return lLines.toArray((LineType[]) Array.newInstance(_clsLine, lLines.size()));
    }


    @Nullable
    public PointType getFirstVertex() {
        return getVertex(0);
    }


    @Nullable
    public PointType getLastVertex() {
        return getVertex(_lVertexs.size() - 1);
    }


    @Nullable
    public PointType[] getVertexs() {
        return ArrayUtils.from(_lVertexs, _clsPoint);
    }


    public int getVertexsSize() {
        return _lVertexs.size();
    }


    /**
     * Uses the same two-vertex threshold that toLinesArray needs to produce lines.
     */
    public boolean isWhole() {
        return _lVertexs.size() > 1;
    }

}
