/*
 * Keeps an ordered list of vertices for a polyline of any dimension and derives segments, closure
 * and converted polylines from it. Subclasses pass class tokens, which are needed to build typed
 * arrays at runtime, and supply toLine to turn two consecutive vertices into a segment. In this
 * class vertices are added only through addVertex, which drops nulls and consecutive repeats.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.PolyLines;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.ListUtils;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.AModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Interfaces.Geometrics.ILineGmt;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Interfaces.Geometrics.IPointGmt;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Interfaces.Geometrics.IPolyLineGmt;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

public abstract class APolyLineGmtModel<LineType extends ILineGmt, PointType extends IPointGmt> extends AModel implements IPolyLineGmt<LineType, PointType>
{
    private List<PointType> _lVertexs;
    /**
     * These tokens are transient, so a deserialization that skips transient fields leaves them
     * null, and getVertexs and toLinesArray then return null.
     */
    private transient Class<LineType> _clsLineType;
    private transient Class<PointType> _clsPointType;

    public APolyLineGmtModel(Class<LineType> clsLineType, Class<PointType> clsPointType)
    {
        _clsLineType = clsLineType;
        _clsPointType = clsPointType;
        _lVertexs = new ArrayList<>();
    }

    @Override
    public boolean isClosed()
    {
        PointType oFirstVertex = getFirstVertex();
        PointType oLastVertex = getLastVertex();

        // First and last are compared with equals, so a single-vertex polyline counts as closed
        // and an empty one, where both are null, does not.
        return oFirstVertex != null && oLastVertex != null && oFirstVertex.equals(oLastVertex);
    }

    @Override
    public PolyLine1DGmtModel toPolyLine1DGmtModel()
    {
        PolyLine1DGmtModel oRet = new PolyLine1DGmtModel();
        for (PointType oVtx : _lVertexs)
        {
            if (oVtx == null)
                continue;

            oRet.addVertex(oVtx.toPoint1DGmtModel());
        }
        return oRet;
    }

    @Override
    public PolyLine2DGmtModel toPolyLine2DGmtModel()
    {
        PolyLine2DGmtModel oRet = new PolyLine2DGmtModel();
        for (PointType oVtx : _lVertexs)
        {
            if (oVtx == null)
                continue;

            // Each vertex is rebuilt and re-added through addVertex, so vertices that become equal
            // once an axis is dropped collapse: 3D (1,2,0) followed by (1,2,5) yields one 2D
            // vertex.
            oRet.addVertex(oVtx.toPoint2DGmtModel());
        }
        return oRet;
    }

    @Override
    public PolyLine3DGmtModel toPolyLine3DGmtModel()
    {
        PolyLine3DGmtModel oRet = new PolyLine3DGmtModel();
        for (PointType oVtx : _lVertexs)
        {
            if (oVtx == null)
                continue;

            oRet.addVertex(oVtx.toPoint3DGmtModel());
        }
        return oRet;
    }

    @Override
    public boolean addVertex(PointType oVertex)
    {
        if (oVertex == null)
            return  false;

        PointType oLastVertex = getLastVertex();
        // Only a repeat of the last vertex is refused, so A, B, A is accepted while A, A keeps a
        // single A.
        if (oLastVertex != null && oLastVertex.equals(oVertex))
            return false;

        _lVertexs.add(oVertex);
        return true;
    }

    @Nullable
    @Override
    public PointType getFirstVertex()
    {
        return getVertex(0);
    }

    @Nullable
    @Override
    public PointType getLastVertex()
    {
        return getVertex(_lVertexs.size() - 1);
    }

    @Nullable
    @Override
    public PointType getVertex(Integer nIndex)
    {
        return ListUtils.isValidIndex(_lVertexs, nIndex) ? _lVertexs.get(nIndex) : null;
    }

    @Nullable
    @Override
    public PointType[] getVertexs()
    {
        // The array is new on each call but holds the same point objects, so editing one of them
        // changes this polyline.
        return _clsPointType != null ? _lVertexs.toArray((PointType[]) Array.newInstance(_clsPointType, _lVertexs.size())) : null;
    }

    @Nullable
    @Override
    public LineType[] toLinesArray()
    {
        // Fewer than two vertices give null, not an empty array.
        if (_clsLineType == null || _lVertexs.size() < 2)
            return null;

        List<LineType> lLines = new ArrayList<>();
        PointType oFirstVertex = getFirstVertex();
        if (oFirstVertex == null)
            return null;

        // Each pass pairs the previous kept vertex with the current one, so four vertices give at
        // most three segments; segments that toLine returns as null are left out.
        for (int i = 1; i < _lVertexs.size(); i++)
        {
            PointType oSecondVertex = _lVertexs.get(i);
            if (oSecondVertex == null)
                continue;

            LineType oLine = toLine(oFirstVertex, oSecondVertex);
            if (oLine != null)
                lLines.add(oLine);

            oFirstVertex = oSecondVertex;
        }

        return lLines.toArray((LineType[]) Array.newInstance(_clsLineType, lLines.size()));
    }

    @Override
    public int getVertexsSize()
    {
        return _lVertexs.size();
    }

    @Override
    public boolean isWhole()
    {
        return _lVertexs.size() > 1;
    }

    public abstract LineType toLine(PointType oFrom, PointType oTo);
}
