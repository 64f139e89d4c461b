/*
 * Wraps the VPORT table's record operations in viewport-specific methods. Each passes its
 * DXFSTRViewPortModel or integer handle straight to the matching DXFSTableModel call and returns
 * that call's boolean.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.DXFModule.Models.Sections.Tables.ViewPorts;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.DXFModule.Models.Sections.Tables.DXFSTableModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.DXFModule.Models.Sections.Tables.Records.ViewPorts.DXFSTRViewPortModel;

public class DXFSTViewPortsModel extends DXFSTableModel {
    public DXFSTViewPortsModel() {
        super("VPORT");
    }

    public boolean hasViewPort(DXFSTRViewPortModel vport) {
        return hasRecord(vport);
    }

    public boolean removeViewPort(DXFSTRViewPortModel vport) {
        return removeRecord(vport);
    }

    public boolean hasViewPort(Integer handle) {
        return hasRecord(handle);
    }

    public boolean removeViewPort(Integer handle) {
        return removeRecord(handle);
    }

    /**
     * A single call either adds a new viewport or updates an existing one, as addEditRecord
     * decides.
     */
    public boolean addEditViewPort(DXFSTRViewPortModel vport) {
        return addEditRecord(vport);
    }
}
