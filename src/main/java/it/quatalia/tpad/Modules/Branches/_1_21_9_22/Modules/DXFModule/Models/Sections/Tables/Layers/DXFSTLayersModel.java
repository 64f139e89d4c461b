/*
 * Typed wrapper over the inherited table for LAYER records, where every method forwards to a
 * parent record method and takes either a layer record or an integer handle.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.DXFModule.Models.Sections.Tables.Layers;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.DXFModule.Models.Sections.Tables.DXFSTableModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.DXFModule.Models.Sections.Tables.Records.Layers.DXFSTRLayerModel;

public class DXFSTLayersModel extends DXFSTableModel {

    public DXFSTLayersModel() {
        super("LAYER");
    }

    public boolean hasEntity(DXFSTRLayerModel layer) {
        return super.hasRecord(layer);
    }

    /**
     * The hasEntity and removeEntity overloads act on this table's layer records through the same
     * parent calls as the layer-named methods.
     */
    public boolean hasEntity(Integer handle) {
        return super.hasRecord(handle);
    }

    public boolean addEditLayer(DXFSTRLayerModel layer) {
        return super.addEditRecord(layer);
    }

    public boolean removeEntity(Integer handle) {
        return super.removeRecord(handle);
    }

    public boolean removeLayer(DXFSTRLayerModel layer) {
        return super.removeRecord(layer);
    }

}
