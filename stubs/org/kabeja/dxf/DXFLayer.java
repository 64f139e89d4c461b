/*
 * Replacement for the kabeja DXF library (org.kabeja:kabeja), which Maven Central does not serve.
 * Own code written from the callers in tpad/Modules/Root/Modules/DXFModule and
 * Root/Controllers/Blocks/BlockController: only the members they call.
 */
package org.kabeja.dxf;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A layer with the ENTITIES-section entities drawn on it, grouped by DXF type name. */
public class DXFLayer {
    final Map<String, List<DXFEntity>> entities = new LinkedHashMap<>();
    final String name;
    /** AutoCAD color index (group 62); 7 when the layer table gives none. */
    int color = 7;

    DXFLayer(String name) {
        this.name = name;
    }

    void add(DXFEntity entity) {
        List<DXFEntity> list = entities.get(entity.type);
        if (list == null) {
            list = new ArrayList<>();
            entities.put(entity.type, list);
        }
        list.add(entity);
    }

    public String getName() {
        return name;
    }

    public int getColor() {
        return color;
    }

    /** The entities of the given type (e.g. "LINE", "LWPOLYLINE"), or null when the layer has none. */
    @SuppressWarnings("rawtypes")
    public List getDXFEntities(String type) {
        return entities.get(type);
    }

    /** The names of the entity types drawn on this layer; none for an empty layer. */
    public Iterator<String> getDXFEntityTypeIterator() {
        return entities.keySet().iterator();
    }
}
