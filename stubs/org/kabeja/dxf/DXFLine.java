/*
 * Replacement for the kabeja DXF library (org.kabeja:kabeja), which Maven Central does not serve.
 * Own code written from the callers in tpad/Modules/Root/Modules/DXFModule and
 * Root/Controllers/Blocks/BlockController: only the members they call.
 */
package org.kabeja.dxf;

import org.kabeja.dxf.helpers.Point;

/** LINE entity. */
public class DXFLine extends DXFEntity {
    Point start = new Point(0, 0, 0);
    Point end = new Point(0, 0, 0);

    DXFLine() {
        super("LINE");
    }

    public Point getStartPoint() {
        return start;
    }

    public Point getEndPoint() {
        return end;
    }
}
