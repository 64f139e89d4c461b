/*
 * Replacement for the kabeja DXF library (org.kabeja:kabeja), which Maven Central does not serve.
 * Own code written from the callers in tpad/Modules/Root/Modules/DXFModule and
 * Root/Controllers/Blocks/BlockController: only the members they call.
 */
package org.kabeja.dxf;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** POLYLINE (with its VERTEX records) or LWPOLYLINE entity. */
public class DXFPolyline extends DXFEntity {
    final List<DXFVertex> vertices = new ArrayList<>();
    boolean closed;

    DXFPolyline(String type) {
        super(type);
    }

    public int getVertexCount() {
        return vertices.size();
    }

    public DXFVertex getVertex(int index) {
        return vertices.get(index);
    }

    public Iterator<DXFVertex> getVertexIterator() {
        return vertices.iterator();
    }

    public boolean isClosed() {
        return closed;
    }
}
