/*
 * Replacement for the kabeja DXF library (org.kabeja:kabeja), which Maven Central does not serve.
 * Own code written from the callers in tpad/Modules/Root/Modules/DXFModule and
 * Root/Controllers/Blocks/BlockController: only the members they call.
 */
package org.kabeja.dxf;

import org.kabeja.dxf.helpers.Point;

/** TEXT or MTEXT entity; the text is kept as written, formatting codes included. */
public class DXFText extends DXFEntity {
    Point insertPoint = new Point(0, 0, 0);
    String text = "";
    double height;
    /** Degrees, counter-clockwise. */
    double rotation;

    DXFText(String type) {
        super(type);
    }

    public Point getInsertPoint() {
        return insertPoint;
    }

    public String getText() {
        return text;
    }

    public double getHeight() {
        return height;
    }

    public double getRotation() {
        return rotation;
    }
}
