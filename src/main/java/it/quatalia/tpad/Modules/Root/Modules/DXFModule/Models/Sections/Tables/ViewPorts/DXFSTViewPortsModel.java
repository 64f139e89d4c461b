/*
 * Typed wrapper over the inherited record store for the VPORT table. Each method accepts a
 * viewport record or an integer handle and returns the boolean from hasRecord, addEditRecord or
 * removeRecord, so the table's storage and rules are wholly inherited.
 */
package it.quatalia.tpad.Modules.Root.Modules.DXFModule.Models.Sections.Tables.ViewPorts;

import it.quatalia.tpad.Modules.Root.Modules.DXFModule.Models.Sections.Tables.DXFSTableModel;
import it.quatalia.tpad.Modules.Root.Modules.DXFModule.Models.Sections.Tables.Records.ViewPorts.DXFSTRViewPortModel;

public
class
DXFSTViewPortsModel
    extends
        DXFSTableModel
{

    public
    DXFSTViewPortsModel(
    )
    {
        super( "VPORT" );
    }

    /**
     * The record and handle overloads both check membership in the same inherited store.
     */
    public
    boolean
    hasViewPort(
        DXFSTRViewPortModel ViewPortToCheck
    )
    {
        return hasRecord( ViewPortToCheck );
    }

    public
    boolean
    hasViewPort(
        Integer Handle
    )
    {
        return hasRecord( Handle );
    }

    public
    boolean
    addEditViewPort(
        DXFSTRViewPortModel pViewPortToAdd
    )
    {
        return addEditRecord( pViewPortToAdd );
    }

    /**
     * The handle and record overloads of removeViewPort forward unchanged to the matching
     * superclass removal.
     */
    public
    boolean
    removeViewPort(
        Integer Handle
    )
    {
        return removeRecord( Handle );
    }

    public
    boolean
    removeViewPort(
        DXFSTRViewPortModel pViewPortToRemove
    )
    {
        return removeRecord( pViewPortToRemove );
    }

} // public class DXFSTViewPortsModel extends DXFSTableModel
