/*
 * Gives the LAYER table layer-specific names for its record operations. Each method passes its
 * argument unchanged to the inherited DXFSTableModel method and returns that method's boolean
 * result.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.DXFModule.Models.Sections.Tables.Layers;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.DXFModule.Models.Sections.Tables.DXFSTableModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.DXFModule.Models.Sections.Tables.Records.Layers.DXFSTRLayerModel;

public class DXFSTLayersModel extends DXFSTableModel {
    public DXFSTLayersModel() {
        super("LAYER");
    }

    public boolean hasEntity(DXFSTRLayerModel obj) {
        return hasRecord(obj);
    }

    public boolean hasEntity(Integer handle) {
        return hasRecord(handle);
    }

    /**
     * One call covers both adding a new layer and editing an existing one, and the result is
     * whatever addEditRecord reports.
     */
    public boolean addEditLayer(DXFSTRLayerModel layer) {
        return addEditRecord(layer);
    }

    public boolean removeEntity(Integer handle) {
        return removeRecord(handle);
    }

    public boolean removeLayer(DXFSTRLayerModel layer) {
        return removeRecord(layer);
    }
}
