/*
 * Replacement for the kabeja DXF library (org.kabeja:kabeja), which Maven Central does not serve.
 * Own code written from the callers in tpad/Modules/Root/Modules/DXFModule and
 * Root/Controllers/Blocks/BlockController: only the members they call.
 */
package org.kabeja.dxf;

import org.kabeja.dxf.helpers.Point;

/** CIRCLE entity. */
public class DXFCircle extends DXFEntity {
    Point center = new Point(0, 0, 0);
    double radius;

    DXFCircle() {
        super("CIRCLE");
    }

    public Point getCenterPoint() {
        return center;
    }

    public double getRadius() {
        return radius;
    }
}
