/*
 * Converts a kabeja DXFPolyline into a BLPolyLineAddDBAction. Each vertex's X, Y and Z is copied,
 * in order, into a new PointGmtModel. If the source is flagged closed but the copied vertex list
 * is not, the first vertex is appended again so the action closes the shape explicitly. A null
 * polyline gives null; a polyline with no vertices gives an action with no vertices.
 */
package it.quatalia.tpad.Modules.Root.Modules.DXFModule.Utils;

import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.PolyLines.BLPolyLineAddDBAction;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGmtModel;

import org.kabeja.dxf.DXFPoint;
import org.kabeja.dxf.DXFPolyline;

abstract
public
class
DXFPolyLineUtils
{

    public static
    BLPolyLineAddDBAction
    toBLPolyLineAddDBAction(
        DXFPolyline pPolyline
    )
    {
        if( pPolyline == null )
        {
            return null;
        }
        BLPolyLineAddDBAction
            pBLPolyLineAddDBAction = new BLPolyLineAddDBAction();
        // The vertex count is read again on each pass, and the vertices are added in source order,
        // so the action keeps the same drawing order.
        for( int i = 0; i < pPolyline.getVertexCount(); i++ )
        {
            DXFPoint
                pDXFPoint = pPolyline.getVertex( i );
            pBLPolyLineAddDBAction.addVertex(
                new PointGmtModel()
                    .setX( pDXFPoint.getX() )
                    .setY( pDXFPoint.getY() )
                    .setZ( pDXFPoint.getZ() ) );
        } // for( int i = 0; i < pPolyline.getVertexCount(); i++ )
        // Example: a closed square with 4 vertices becomes 5 vertices, the last matching the
        // first. The isClosed check on the action stops it from adding a duplicate when the data
        // already ends where it starts.
        if( pPolyline.isClosed() && ! pBLPolyLineAddDBAction.isClosed() )
        {
            final PointGmtModel
                pPoint = pBLPolyLineAddDBAction.getFirstVertex();
            // With no copied vertices there is no first vertex, so nothing is appended.
            if( pPoint != null )
            {
                pBLPolyLineAddDBAction.addVertex(
                    pPoint.toPointGmtModel()
                );
            }
        }
        return pBLPolyLineAddDBAction;
    } // public static BLPolyLineAddDBAction toBLPolyLineAddDBAction( DXFPolyline pPolyline )

} // abstract public class DXFPolyLineUtils
