/*
 * Writes a polyline as a DXF LWPOLYLINE entity, taking its vertices and closed state from the
 * wrapped PolyLineGmtModel. toString walks the vertex array twice with the same null-skipping
 * rule: first to count, then to write each vertex. This keeps the count in group 90 equal to the
 * number of vertex groups that follow.
 */
package it.quatalia.tpad.Modules.Root.Modules.DXFModule.Models.Sections.Entities;

import androidx.annotation.NonNull;

import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.PolyLines.PolyLineGmtModel;

public class DXFSELWPolyLineModel extends ADXFSEntityModel<DXFSELWPolyLineModel> {
    
    //Attributi
    private PolyLineGmtModel _mPolyLine = new PolyLineGmtModel();
    
    //Inizializzazione
    public DXFSELWPolyLineModel() {
        super();
    }
        
    @Override
    @NonNull
    public String toString() {
        PointGmtModel[] oPointArray = _mPolyLine.getVertexs();
        StringBuilder oSB = new StringBuilder();
        int iLengthPointArray;
        oSB.append("0\nLWPOLYLINE\n");
        oSB.append(super.toString());
        oSB.append("100\nAcDbPolyline\n");
        // Only the vertices written below are counted: a null or empty vertex array gives 0.
        iLengthPointArray = 0;
        if(oPointArray != null) for (PointGmtModel oPoint : oPointArray) if(oPoint != null) iLengthPointArray++;
        // For vertices A, null, B this writes 90 as 2, followed by two coordinate triples. Group
        // 70 is 1 for a closed polyline and 0 for an open one.
        oSB.append("90\n"+iLengthPointArray+"\n");
        oSB.append("70\n"+((this._mPolyLine.isClosed()?"1":"0"))+"\n");
        if(oPointArray != null) {
            for (PointGmtModel oPoint : oPointArray) {
                if(oPoint == null) continue;
                oSB.append("10\n"+oPoint.getX()+"\n");
                oSB.append("20\n"+oPoint.getY()+"\n");
                oSB.append("30\n"+oPoint.getZ()+"\n");
            }
        }
        return oSB.toString();
    }
    
    //Geters&Setters
    public PolyLineGmtModel asPolyLine3DGmtModel() {
        return _mPolyLine;
    }
}
