/*
 * Replacement for the kabeja DXF library (org.kabeja:kabeja), which Maven Central does not serve.
 * Own code written from the callers in tpad/Modules/Root/Modules/DXFModule and
 * Root/Controllers/Blocks/BlockController: only the members they call.
 */
package org.kabeja.dxf.helpers;

import org.kabeja.dxf.DXFMLine;
import org.kabeja.dxf.DXFPolyline;

/** Turns a multiline into one polyline per element. */
public class MLineConverter {
    public static DXFPolyline[] toDXFPolyline(DXFMLine mline) {
        return mline.toDXFPolylines();
    }
}
