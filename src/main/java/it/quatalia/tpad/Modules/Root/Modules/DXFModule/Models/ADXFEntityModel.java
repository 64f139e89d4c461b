/*
 * Base for drawable entities: it adds a layer reference and appends the common entity group codes
 * to the parent's output.
 */
package it.quatalia.tpad.Modules.Root.Modules.DXFModule.Models;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import it.quatalia.tpad.Modules.Root.Modules.DXFModule.Models.Sections.Tables.Records.Layers.DXFSTRLayerModel;

/**
 * The self-referencing type parameter lets setLayer return the concrete subclass, so chained
 * setters keep the subclass type.
 */
public
abstract class ADXFEntityModel<DXFEntityType extends ADXFEntityModel>
    extends DXFObjectModel
{

    /**
     * Layer the entity is placed on (written as group code 8).
     */
    private DXFSTRLayerModel _mLayer;


    @Override
    @NonNull
    public String toString() {
        // Each group code and value sits on its own line: 5 with the handle in hex (handle 26 is
        // written "1a"), 8 with the layer name or an empty value when no layer is set, and 100
        // with the AcDbEntity subclass marker.
        return super.toString() + ""
                + "5" + "\n"
                + Integer.toHexString(getHandle()) + "\n"
                + "8" + "\n"
                + ((_mLayer!=null) ? _mLayer.getName() : "")
                + "\n"
                + "100" + "\n"
                + "AcDbEntity" + "\n"
                ;
    }


    @Nullable
    public DXFSTRLayerModel getLayer() {
        return _mLayer;
    }


    public DXFEntityType setLayer(
            DXFSTRLayerModel layer
    ) {
        _mLayer = layer;
        // Unchecked cast; it is correct only when a subclass names itself as the type argument.
        return (DXFEntityType)this;
    }
}
