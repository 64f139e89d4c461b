/*
 * Converts a kabeja DXFLine into a BLLineAddDBAction. The entity overload reads the start and end
 * points and passes them to the two-point overload, which copies each point's X, Y and Z into the
 * action's own Point0 and Point1. A null line or a null endpoint gives null instead of an action.
 */
package it.quatalia.tpad.Modules.Root.Modules.DXFModule.Utils;

import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.Lines.BLLineAddDBAction;

import org.kabeja.dxf.DXFLine;
import org.kabeja.dxf.helpers.Point;

abstract
public
class
DXFLineUtils
{

    public static
    BLLineAddDBAction
    toBLLineAddDBAction(
        DXFLine pLine
    )
    {
        return
            pLine != null ?
                toBLLineAddDBAction(
                    pLine.getStartPoint(),
                    pLine.getEndPoint()
                ) : null;
    } // public static BLLineAddDBAction toBLLineAddDBAction( DXFLine pLine )

    public static
    BLLineAddDBAction
    toBLLineAddDBAction(
        Point pPoint0,
        Point pPoint1
    )
    {
        // Both endpoints must be present; a line with only one endpoint produces no action at all.
        if( pPoint0 == null || pPoint1 == null )
        {
            return null;
        }
        BLLineAddDBAction
            pBLLineAddDBAction = new BLLineAddDBAction();
        // The start point fills Point0 and the end point fills Point1, so the action keeps the
        // line's direction.
        pBLLineAddDBAction.getPoint0()
            .setX( pPoint0.getX() )
            .setY( pPoint0.getY() )
            .setZ( pPoint0.getZ() )
        ;
        pBLLineAddDBAction.getPoint1()
            .setX( pPoint1.getX() )
            .setY( pPoint1.getY() )
            .setZ( pPoint1.getZ() )
        ;
        return pBLLineAddDBAction;
    } // public static BLLineAddDBAction toBLLineAddDBAction( Point pPoint0, Point pPoint1 )


} // abstract public class DXFLineUtils
