/*
 * Represents the DXF table named VPORT. Each viewport method forwards its argument unchanged to
 * the matching generic record method of DXFSTableModel, either by record instance or by integer
 * handle. The boolean results are whatever those record methods return.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.DXFModule.Models.Sections.Tables.ViewPorts;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.DXFModule.Models.Sections.Tables.DXFSTableModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.DXFModule.Models.Sections.Tables.Records.ViewPorts.DXFSTRViewPortModel;

public class DXFSTViewPortsModel extends DXFSTableModel
{
    public DXFSTViewPortsModel()
    {
        // The VPORT name is handed to the superclass, which holds the records that every method
        // here works on.
        super("VPORT");
    }

    //region ViewPorts Methods
    public boolean hasViewPort(DXFSTRViewPortModel instanceToCheck)
    {
        return hasRecord(instanceToCheck);
    }

    public boolean removeViewPort(DXFSTRViewPortModel instanceToRemove)
    {
        return removeRecord(instanceToRemove);
    }

    public boolean hasViewPort(Integer instanceHandle)
    {
        return hasRecord(instanceHandle);
    }
    public boolean removeViewPort(Integer instanceHandle)
    {
        return removeRecord(instanceHandle);
    }

    public boolean addEditViewPort(DXFSTRViewPortModel instanceToAddEdit)
    {
        return addEditRecord(instanceToAddEdit);
    }
    //endregion
}
