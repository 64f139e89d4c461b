/*
 * Replacement for the kabeja DXF library (org.kabeja:kabeja), which Maven Central does not serve.
 * Own code written from the callers in tpad/Modules/Root/Modules/DXFModule and
 * Root/Controllers/Blocks/BlockController: only the members they call.
 */
package org.kabeja.dxf;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/** A parsed DXF file: its layers (table order, then first use) and its blocks by name. */
public class DXFDocument {
    final Map<String, DXFLayer> layers = new LinkedHashMap<>();
    final Map<String, DXFBlock> blocks = new LinkedHashMap<>();

    DXFDocument() {
    }

    DXFLayer layer(String name) {
        DXFLayer layer = layers.get(name);
        if (layer == null) {
            layer = new DXFLayer(name);
            layers.put(name, layer);
        }
        return layer;
    }

    public Iterator<DXFLayer> getDXFLayerIterator() {
        return layers.values().iterator();
    }

    public DXFBlock getDXFBlock(String name) {
        return blocks.get(name);
    }
}
