/*
 * Splits a Kabeja DXF multiline into polylines with Kabeja's MLineConverter and turns each one
 * into a BLPolyLineAddDBAction through DXFPolyLineUtils, keeping the converter's order in the
 * returned array.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.DXFModule.Utils;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.PolyLines.BLPolyLineAddDBAction;

import org.kabeja.dxf.DXFMLine;
import org.kabeja.dxf.DXFPolyline;
import org.kabeja.dxf.helpers.MLineConverter;

public abstract class DXFMLineUtils {
    //  PUBLIC STATIC METHODS
    public static BLPolyLineAddDBAction[] toBLPolyLinesAddDBActions(DXFMLine iDXFMLine){
        if(iDXFMLine == null)
            return null;
        DXFPolyline[] dXFPolylines = null;
        try {
            dXFPolylines = MLineConverter.toDXFPolyline(iDXFMLine);
        }catch (Exception e){}
        if (dXFPolylines == null)
            return null;
        BLPolyLineAddDBAction[] bLPolyLineAddDBActions = new BLPolyLineAddDBAction[dXFPolylines.length];
        for(int idx = 0; idx < dXFPolylines.length; idx++){
            // A null polyline gives a null entry.
            bLPolyLineAddDBActions[idx] = DXFPolyLineUtils.toBLPolyLineAddDBAction(dXFPolylines[idx]);
        }
        return bLPolyLineAddDBActions;
    }
}
