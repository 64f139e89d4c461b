/*
 * Base for drawing entities that adds an optional layer to the handle-numbered object and writes
 * the group codes every entity shares. The self-referencing type parameter makes setLayer return
 * the concrete subclass so setters can be chained.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.DXFModule.Models;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.DXFModule.Models.Sections.Tables.Records.Layers.DXFSTRLayerModel;

public abstract class ADXFEntityModel<DXFEntityType extends ADXFEntityModel> extends DXFObjectModel
{
    private DXFSTRLayerModel _mLayer;

    public ADXFEntityModel()
    {
        super();

        _mLayer = null;
    }

    @NonNull
    @Override
    public String toString()
    {
        // The handle goes out in hex under code 5, for example handle 255 as ff; a missing layer
        // writes an empty name under code 8.
        return super.toString() +
                "5\n" +
                Integer.toHexString(getHandle()) +
                "\n" +
                "8\n" + // Layer name
                ((_mLayer != null) ? _mLayer.getName() : "") +
                "\n" +
                "100\n" + // Subclass marker (AcDbEntity)
                "AcDbEntity\n";
    }

    @Nullable
    public DXFSTRLayerModel getLayer()
    {
        return _mLayer;
    }

    public DXFEntityType setLayer(DXFSTRLayerModel mLayer)
    {
        _mLayer = mLayer;

        // This cast holds only when a subclass passes itself as the type argument.
        return (DXFEntityType) this;
    }
}
