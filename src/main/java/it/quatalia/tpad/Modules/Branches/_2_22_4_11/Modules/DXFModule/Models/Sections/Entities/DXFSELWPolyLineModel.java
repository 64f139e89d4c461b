/*
 * Serializes a polyline as a DXF LWPOLYLINE record: the vertex count (90), the closed flag (70),
 * then a 10/20/30 group for each non-null vertex. The geometry lives in a wrapped polyline object,
 * which asPolyLine3DGmtModel exposes so callers can edit vertices and the closed state there.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.DXFModule.Models.Sections.Entities;

import androidx.annotation.NonNull;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.PolyLines.PolyLineGmtModel;

public class DXFSELWPolyLineModel extends ADXFSEntityModel<DXFSELWPolyLineModel> {
    private PolyLineGmtModel _mPolyLine = new PolyLineGmtModel();

    @NonNull
    @Override
    public String toString() {
        // Data
        PointGmtModel[] aVertexs = _mPolyLine.getVertexs();
        StringBuilder sb = new StringBuilder();
        int iCount = 0;
        // Counts only the non-null vertices so that code 90 matches the coordinate groups written
        // below; for example, [A, null, B] gives 2 and two triples, and a null array gives 0.
        if (aVertexs != null) for (PointGmtModel mVertex : aVertexs) if (mVertex != null) iCount++;

        // Head
        sb.append("0\n")
          .append("LWPOLYLINE\n")
          .append(super.toString())
          .append("100\n")
          .append("AcDbPolyline\n") // Keep this Identifier
          .append("90\n") // Number of vertices
          .append(iCount).append("\n")
          .append("70\n") // Polyline flag: 1 = closed
          .append((_mPolyLine.isClosed()) ? "1" : "0").append("\n");

        // Vertexs
        if (aVertexs != null) for (PointGmtModel mVertex : aVertexs) {
            // Must skip the same nulls the count skipped, or the vertex count and the written
            // vertices would disagree.
            if (mVertex == null) continue;

            // Vertex
            sb.append("10\n").append(mVertex.getX()).append("\n");
            sb.append("20\n").append(mVertex.getY()).append("\n");
            sb.append("30\n").append(mVertex.getZ()).append("\n");
        }

        // Return
        return sb.toString();
    }

    /**
     * Returns the held object itself, so any change made through it is written by the next
     * toString.
     */
    public PolyLineGmtModel asPolyLine3DGmtModel() {
        return _mPolyLine;
    }
}
