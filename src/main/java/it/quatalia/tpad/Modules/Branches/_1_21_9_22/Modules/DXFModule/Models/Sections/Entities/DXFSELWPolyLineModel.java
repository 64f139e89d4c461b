/*
 * Wraps a 3D polyline and writes it in toString as an LWPOLYLINE entity of group-code/value line
 * pairs: the base lines, the vertex count, the closed flag, then one 10/20/30 triple per vertex.
 * Null vertices and a null vertex array are skipped, so the count always matches the triples
 * written.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.DXFModule.Models.Sections.Entities;

import androidx.annotation.NonNull;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Points.Point3DGmtModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.PolyLines.PolyLine3DGmtModel;

public class DXFSELWPolyLineModel extends ADXFSEntityModel<DXFSELWPolyLineModel>
{
    // region - VARIABLES
    private PolyLine3DGmtModel _mPolyLine = new PolyLine3DGmtModel();
    // endregion - VARIABLES

    // region - OVERRIDE METHODS
    @NonNull
    @Override
    public String toString()
    {
        Point3DGmtModel[] pVertx = _mPolyLine.getVertexs();
        StringBuilder rtn = new StringBuilder();

        rtn.append("0").append("\n");
        rtn.append("LWPOLYLINE").append("\n");
        rtn.append(super.toString());

        rtn.append("100").append("\n");
        rtn.append("AcDbPolyline").append("\n");

        // The count under group 90 counts only the non-null vertices; for example [p, null, q]
        // writes 2 here and two coordinate triples below.
        rtn.append("90").append("\n");
        int pCount = 0;
        if (pVertx != null)
            for (final Point3DGmtModel iPnt : pVertx)
                if (iPnt != null) pCount++;
        rtn.append(pCount).append("\n");

        rtn.append("70").append("\n");
        // Group 70 is 1 for a closed polyline and 0 otherwise.
        rtn.append(_mPolyLine.isClosed() ? "1" : "0").append("\n");

        if(pVertx != null)
            for (final Point3DGmtModel iPnt : pVertx)
            {
                // Skipped by the same rule used for the count above, which keeps the two in step.
                if (iPnt == null) continue;
                rtn.append("10").append("\n" + iPnt.getX() + "\n");
                rtn.append("20").append("\n" + iPnt.getY() + "\n");
                rtn.append("30").append("\n" + iPnt.getZ() + "\n");
            }

        return rtn.toString();
    }
    // endregion - OVERRIDE METHODS

    // region - GETTERS AND SETTERS
    public PolyLine3DGmtModel asPolyLine3DGmtModel()
    {
        return _mPolyLine;
    }
    // endregion - GETTERS AND SETTERS
}
