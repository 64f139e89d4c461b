/*
 * Converts a kabeja multiline into an array of polyline add actions. kabeja's MLineConverter first
 * breaks the multiline into DXFPolylines, and then DXFPolyLineUtils converts each one. The result
 * has one action per produced polyline, in the converter's order. A null input, an exception
 * during conversion or a null converter result each give null.
 */
package it.quatalia.tpad.Modules.Root.Modules.DXFModule.Utils;

import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.PolyLines.BLPolyLineAddDBAction;

import org.kabeja.dxf.DXFMLine;
import org.kabeja.dxf.DXFPolyline;
import org.kabeja.dxf.helpers.MLineConverter;

abstract
public
class
DXFMLineUtils
{

    public static
    BLPolyLineAddDBAction[]
    toBLPolyLinesAddDBActions(
        DXFMLine pLine
    )
    {
        if( pLine == null )
        {
            return null;
        }
        DXFPolyline[]
            aDXFPolyline = null;
        // Any exception from the converter leaves aDXFPolyline null, so the caller gets null
        // rather than the exception.
        try
        {
            aDXFPolyline = MLineConverter.toDXFPolyline( pLine );
        }
        catch( Exception e )
        {
            // a failed conversion yields no result
        }
        if( aDXFPolyline == null )
        {
            return null;
        }
        BLPolyLineAddDBAction[]
            aBLPolyLineAddDBAction = new BLPolyLineAddDBAction[ aDXFPolyline.length ];
        // The indexes match one to one, so action i comes from polyline i; a null polyline element
        // would leave a null entry in that slot.
        for( int i = 0; i < aDXFPolyline.length; i++ )
        {
            aBLPolyLineAddDBAction[ i ] = DXFPolyLineUtils.toBLPolyLineAddDBAction( aDXFPolyline[ i ] );
        } // for( int i = 0; i < aDXFPolyline.length; i++ )
        return aBLPolyLineAddDBAction;
    } // public static BLPolyLineAddDBAction[] toBLPolyLinesAddDBActions( DXFMLine pLine )

} // abstract public class DXFMLineUtils
