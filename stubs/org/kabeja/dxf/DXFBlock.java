/*
 * Replacement for the kabeja DXF library (org.kabeja:kabeja), which Maven Central does not serve.
 * Own code written from the callers in tpad/Modules/Root/Modules/DXFModule and
 * Root/Controllers/Blocks/BlockController: only the members they call.
 */
package org.kabeja.dxf;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** A block of the BLOCKS section with its entities, in file order. */
public class DXFBlock {
    final List<DXFEntity> entities = new ArrayList<>();
    String name = "";
    String description = "";

    DXFBlock() {
    }

    public Iterator<DXFEntity> getDXFEntitiesIterator() {
        return entities.iterator();
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }
}
