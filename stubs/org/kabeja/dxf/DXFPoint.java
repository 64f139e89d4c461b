/*
 * Replacement for the kabeja DXF library (org.kabeja:kabeja), which Maven Central does not serve.
 * Own code written from the callers in tpad/Modules/Root/Modules/DXFModule and
 * Root/Controllers/Blocks/BlockController: only the members they call.
 */
package org.kabeja.dxf;

import org.kabeja.dxf.helpers.Point;

/** POINT entity (also the base of the polyline vertices). */
public class DXFPoint extends DXFEntity {
    double x;
    double y;
    double z;

    DXFPoint(String type) {
        super(type);
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public Point getPoint() {
        return new Point(x, y, z);
    }
}
