/*
 * Replacement for the kabeja DXF library (org.kabeja:kabeja), which Maven Central does not serve.
 * Own code written from the callers in tpad/Modules/Root/Modules/DXFModule and
 * Root/Controllers/Blocks/BlockController: only the members they call.
 */
package org.kabeja.dxf;

/** Common part of the parsed entities: the type name of the DXF record and the layer name. */
public abstract class DXFEntity {
    String type;
    String layerName = "0";

    DXFEntity(String type) {
        this.type = type;
    }
}
