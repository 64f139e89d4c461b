/*
 * Keeps an ordered list of vertices for a polyline whose line and point types are fixed by a
 * subclass, and turns consecutive vertex pairs into line objects. Vertices enter only through
 * addVertex, which refuses null and immediate repeats. toLinesArray walks the list and calls the
 * subclass's toLine for each pair, building a typed array from the stored line class. Closure and
 * wholeness are judged from the vertex count and the first and last vertices.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.PolyLines;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.ArrayUtils;
import it.quatalia.gsark.Utils.ListUtils;
import it.quatalia.tpad.Models.AModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Lines.ALineModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.APointModel;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

/** @noinspection GrazieInspection*/
public abstract class APolyLineModel<LineType extends ALineModel<PointType>, PointType extends APointModel> extends AModel {

    /**
     * Class tokens are kept because generic types are erased and typed arrays must be created at
     * run time; being transient, they are not carried by serialization, and only the constructor
     * sets them.
     */
    private transient Class<LineType> _clsLine;
    private transient Class<PointType> _clsPoint;
    private List<PointType> _lVertexs;

    public APolyLineModel(
        Class<LineType> clsLine, Class<PointType> clsPoint
    ) {
        _clsLine = clsLine;
        _clsPoint = clsPoint;
        _lVertexs = new ArrayList<>();
    }

    /**
     * Only the immediately preceding vertex is compared, so A, B, A is accepted, which is how a
     * closed shape is formed.
     */
    public boolean addVertex(PointType vertex) {
        if (vertex == null) return false;
        APointModel currentLastVertex = getLastVertex();
        if (currentLastVertex != null && currentLastVertex.equals(vertex)) {
            //Vertici uguali!
            return false;
        }
        _lVertexs.add(vertex);
        return true;
    }
    /**
     * Any index that ListUtils.isValidIndex rejects yields null instead of an exception;
     * getLastVertex on an empty list passes -1 here.
     */
    @Nullable
    public PointType getVertex(@Nullable Integer index) {
        PointType oResponse;
        if (ListUtils.isValidIndex(_lVertexs, index)) {
            oResponse = _lVertexs.get(index);
        } else {
            oResponse = null;
        }
        return oResponse;
    }
    public boolean isClosed() {
        APointModel p0 = getFirstVertex();
        PointType p1 = getLastVertex();
        return (
            _lVertexs.size() > 1
            && p0 != null
            && p1 != null
            && p0.equals(p1)
        );
    }
    public abstract LineType toLine(
        PointType p0,
        PointType p1
    );
    @Nullable
    public LineType[] toLinesArray() {
        LineType result[];
        // Fewer than two vertices or a missing line class gives null rather than an empty array.
        // With vertices A, B, C the loop produces the lines A–B and B–C.
        if ((_clsLine == null) || !(_lVertexs.size() >= 2)) {
            result = null;
        }
        else {
            List<LineType> oLines = new ArrayList<>();
            PointType p0 = getFirstVertex();
            if (p0 == null) return null;
            for (int i=1; i<_lVertexs.size(); i++) {
                final PointType p1 = _lVertexs.get(i);
                if (p1 == null) continue;
                LineType oLine = this.toLine(p0, p1);
                if (oLine != null) {
                    oLines.add(oLine);
                }
                p0 = p1;
            }
            //noinspection unchecked
            result = oLines.toArray(
                (LineType[]) Array.newInstance(_clsLine, oLines.size())
            );
        }
        return result;
    }
    @Nullable public PointType getFirstVertex() { return this.getVertex(0); }
    @Nullable public PointType getLastVertex() { return this.getVertex(_lVertexs.size()-1); }
    @Nullable public PointType[] getVertexs() {
        return ArrayUtils.from(_lVertexs, _clsPoint);
    }
    public int getVertexsSize() {
        return _lVertexs.size();
    }
    public boolean isWhole() {
        return (_lVertexs.size() > 1);
    }
}
