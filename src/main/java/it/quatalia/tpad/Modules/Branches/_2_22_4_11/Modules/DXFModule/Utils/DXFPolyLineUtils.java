/*
 * Builds a BLPolyLineAddDBAction from a Kabeja DXF polyline by copying each vertex's x, y and z
 * into a new PointGmtModel added to the action. A polyline flagged closed then gets its first
 * vertex appended again, unless the action already reports itself closed.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.DXFModule.Utils;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.PolyLines.BLPolyLineAddDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointGmtModel;

import org.kabeja.dxf.DXFPoint;
import org.kabeja.dxf.DXFPolyline;

public abstract class DXFPolyLineUtils {
    //  Public Static Methods
    public static BLPolyLineAddDBAction toBLPolyLineAddDBAction(DXFPolyline iDXFPolyline){
        if(iDXFPolyline == null)
            return null;
        BLPolyLineAddDBAction bLPolyLineAddDBAction = new BLPolyLineAddDBAction();
        PointGmtModel vertexToAdd = null;
        DXFPoint vertexToParse = null;
        // With no vertices the loop is skipped and the action stays empty.
        for(int idx = 0; idx < iDXFPolyline.getVertexCount(); idx++){
            vertexToParse = iDXFPolyline.getVertex(idx);
            vertexToAdd = new PointGmtModel()
                .setX(vertexToParse.getX())
                .setY(vertexToParse.getY())
                .setZ(vertexToParse.getZ())
                ;
            bLPolyLineAddDBAction.addVertex(vertexToAdd);
        }
        // Close the polyline by repeating its first vertex
        if(iDXFPolyline.isClosed() && !bLPolyLineAddDBAction.isClosed()){
            vertexToAdd = bLPolyLineAddDBAction.getFirstVertex();
            // When the action has no first vertex, nothing is appended and the action is returned
            // as it is.
            if(vertexToAdd != null)
                bLPolyLineAddDBAction.addVertex(vertexToAdd.toPointGmtModel());
        }
        return bLPolyLineAddDBAction;
    }
}
