/*
 * Replacement for the kabeja DXF library (org.kabeja:kabeja), which Maven Central does not serve.
 * Own code written from the callers in tpad/Modules/Root/Modules/DXFModule and
 * Root/Controllers/Blocks/BlockController: only the members they call.
 */
package org.kabeja.dxf;

import org.kabeja.dxf.helpers.Point;

/** INSERT entity: a reference to a block, placed at a point. */
public class DXFInsert extends DXFEntity {
    final DXFDocument document;
    String blockID = "";
    Point point = new Point(0, 0, 0);

    DXFInsert(DXFDocument document) {
        super("INSERT");
        this.document = document;
    }

    public DXFDocument getDXFDocument() {
        return document;
    }

    public String getBlockID() {
        return blockID;
    }

    public Point getPoint() {
        return point;
    }
}
