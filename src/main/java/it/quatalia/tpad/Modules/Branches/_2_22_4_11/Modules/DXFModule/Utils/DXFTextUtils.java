/*
 * Turns a Kabeja DXF text entity into a BLTextAddDBAction with insert point, size and cleaned
 * text. All overloads end in the three-argument one: the entity overload boxes the entity height
 * as the size, and the point-and-text overload passes a null size.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.DXFModule.Utils;

import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.Texts.BLTextAddDBAction;

import org.kabeja.dxf.DXFText;
import org.kabeja.dxf.helpers.Point;

public abstract class DXFTextUtils {
    //  PUBLIC STATIC METHODS
    public static BLTextAddDBAction toBLTextAddDBAction(DXFText iDXFText){
        return (iDXFText != null)
               ? toBLTextAddDBAction(
                Double.valueOf(iDXFText.getHeight()),
                iDXFText.getInsertPoint(),
                iDXFText.getText()
            )
               : null;
    }
    public static BLTextAddDBAction toBLTextAddDBAction(Point iInsertPoint, String iText){
        return DXFTextUtils.toBLTextAddDBAction(
            null,
            iInsertPoint,
            iText
        );
    }
    public static BLTextAddDBAction toBLTextAddDBAction(Double iSize, Point iInsertPoint, String iText){
        // Without an insert point there is no action; a null or empty text alone does not stop it.
        if(iInsertPoint == null)
            return null;
        BLTextAddDBAction bLTextAddDBAction = new BLTextAddDBAction();
        // Keep only the last ";"-separated part and strip the braces
        if(!StringUtils.isNullOrEmpty(iText)){
            // Example: "\H2.5;{Hello}" becomes "Hello". Text without a "\" formatting code keeps
            // all its characters, semicolons too, except braces.
            String[] splittedString = iText.split(";");
            // String.split drops trailing empty parts, so a text ending in a semicolon keeps what
            // precedes it: "\H2.5;" stays "\H2.5".
            if(splittedString != null && splittedString.length > 0 && iText.indexOf('\\') >= 0)
                iText = splittedString[splittedString.length - 1];
            if(!StringUtils.isNullOrEmpty(iText))
                iText = iText.replace("}", "").replace("{", "");
        }
        // Text left empty after stripping, such as "{}", leaves the action's text unset.
        if(!StringUtils.isNullOrEmpty(iText))
            bLTextAddDBAction.setText(iText);
        bLTextAddDBAction
            .setX(iInsertPoint.getX())
            .setY(iInsertPoint.getY())
            .setZ(iInsertPoint.getZ())
            ;
        // Size is set even when null.
        bLTextAddDBAction.setSize(iSize);
        return bLTextAddDBAction;
    }
}
