/*
 * Converts kabeja text data into a BLTextAddDBAction. The entity overload passes the text's
 * height, insertion point and string; the two-argument overload passes a null size. Both delegate
 * to the three-argument overload, which copies the insertion point's coordinates and sets the
 * size. It also cleans the string by keeping only the part after the last semicolon when a
 * backslash is present, then removing all braces. A null point gives null, while a null or empty
 * string still gives an action with no text set.
 */
package it.quatalia.tpad.Modules.Root.Modules.DXFModule.Utils;

import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.Texts.BLTextAddDBAction;

import org.kabeja.dxf.DXFText;
import org.kabeja.dxf.helpers.Point;

abstract
public
class
DXFTextUtils
{

    public static
    BLTextAddDBAction
    toBLTextAddDBAction(
        DXFText pDXFText
    )
    {
        // The entity's height becomes the action's size.
        return
            pDXFText != null ?
                toBLTextAddDBAction(
                    pDXFText.getHeight(),
                    pDXFText.getInsertPoint(),
                    pDXFText.getText()
                ) : null;
    } // public static BLTextAddDBAction toBLTextAddDBAction( DXFText pDXFText )

    public static
    BLTextAddDBAction
    toBLTextAddDBAction(
        Point pPoint,
        String sText
    )
    {
        // Used when no height is known; the resulting action's size is set to null.
        return
            toBLTextAddDBAction(
                null,
                pPoint,
                sText
            );
    } // public static BLTextAddDBAction toBLTextAddDBAction( Point pPoint, String sText )

    public static
    BLTextAddDBAction
    toBLTextAddDBAction(
        Double Size,
        Point pPoint,
        String sText
    )
    {
        // The insertion point is the only required input; text and size may both be missing.
        if( pPoint == null )
        {
            return null;
        }
        BLTextAddDBAction
            pBLTextAddDBAction = new BLTextAddDBAction();
        // Example: "\fArial|b0;{Hello}" splits into "\fArial|b0" and "{Hello}". Because it
        // contains a backslash, "{Hello}" is kept, and stripping the braces leaves "Hello".
        if( ! StringUtils.isNullOrEmpty( sText ) )
        {
            // keep only the part after the last formatting code and strip braces
            String[]
                aSplit = sText.split( ";" );
            // Without a backslash, semicolons are treated as ordinary characters, so "a;b" is kept
            // whole.
            if( aSplit != null && aSplit.length > 0 && sText.indexOf( '\\' ) >= 0 )
            {
                sText = aSplit[ aSplit.length - 1 ];
            }
            if( ! StringUtils.isNullOrEmpty( sText ) )
            {
                sText = sText.replace( "}", "" );
                sText = sText.replace( "{", "" );
            }
            // If removing the braces leaves nothing, as with "{}", setText is not called and the
            // action has no text.
            if( ! StringUtils.isNullOrEmpty( sText ) )
            {
                pBLTextAddDBAction.setText( sText );
            }
        }
        // The coordinates are set whether or not any text survived the cleaning.
        pBLTextAddDBAction
            .setX( pPoint.getX() )
            .setY( pPoint.getY() )
            .setZ( pPoint.getZ() )
        ;
        // The size is passed through as given, including null.
        pBLTextAddDBAction.setSize( Size );
        return pBLTextAddDBAction;
    } // public static BLTextAddDBAction toBLTextAddDBAction( Double Size, Point pPoint, String sText )

} // abstract public class DXFTextUtils
