/*
 * Replacement for the kabeja DXF library (org.kabeja:kabeja), which Maven Central does not serve.
 * Own code written from the callers in tpad/Modules/Root/Modules/DXFModule and
 * Root/Controllers/Blocks/BlockController: only the members they call.
 */
package org.kabeja.dxf;

import java.util.ArrayList;
import java.util.List;

/**
 * MLINE entity: its vertices, the miter direction at each one and, per vertex, the parameters of
 * each element (line) of the style; the first parameter is the element's offset along the miter.
 */
public class DXFMLine extends DXFEntity {
    final List<double[]> vertices = new ArrayList<>();
    final List<double[]> miters = new ArrayList<>();
    final List<List<List<Double>>> parameters = new ArrayList<>();
    int elementCount;
    boolean closed;

    DXFMLine() {
        super("MLINE");
    }

    /** One polyline per element: each vertex moved along its miter by the element's offset. */
    public DXFPolyline[] toDXFPolylines() {
        DXFPolyline[] result = new DXFPolyline[elementCount];
        for (int e = 0; e < elementCount; e++) {
            DXFPolyline polyline = new DXFPolyline("POLYLINE");
            polyline.layerName = layerName;
            polyline.closed = closed;
            for (int v = 0; v < vertices.size(); v++) {
                List<List<Double>> elements = parameters.get(v);
                double offset = e < elements.size() && !elements.get(e).isEmpty() ? elements.get(e).get(0) : 0;
                double[] p = vertices.get(v);
                double[] m = miters.get(v);
                DXFVertex vertex = new DXFVertex();
                vertex.x = p[0] + m[0] * offset;
                vertex.y = p[1] + m[1] * offset;
                vertex.z = p[2] + m[2] * offset;
                polyline.vertices.add(vertex);
            }
            result[e] = polyline;
        }
        return result;
    }
}
