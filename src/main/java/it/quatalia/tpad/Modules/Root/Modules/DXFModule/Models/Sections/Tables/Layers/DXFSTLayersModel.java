/*
 * Typed wrapper around the inherited record store for the LAYER table. Each public method forwards
 * its argument unchanged to hasRecord, addEditRecord or removeRecord and returns that boolean, so
 * lookup, add and removal rules all live in the superclass.
 */
package it.quatalia.tpad.Modules.Root.Modules.DXFModule.Models.Sections.Tables.Layers;

import it.quatalia.tpad.Modules.Root.Modules.DXFModule.Models.Sections.Tables.DXFSTableModel;
import it.quatalia.tpad.Modules.Root.Modules.DXFModule.Models.Sections.Tables.Records.Layers.DXFSTRLayerModel;

public
class
DXFSTLayersModel
    extends
        DXFSTableModel
{

    public
    DXFSTLayersModel(
    )
    {
        super( "LAYER" );
    }


    /**
     * Layers can be looked up either by record or by integer handle, through two overloads of the
     * same name.
     */
    public
    boolean
    hasEntity(
        DXFSTRLayerModel layerToCheck
    )
    {
        return hasRecord( layerToCheck );
    }

    public
    boolean
    hasEntity(
        Integer Handle
    )
    {
        return hasRecord( Handle );
    }


    public
    boolean
    addEditLayer(
        DXFSTRLayerModel pLayerToAdd
    )
    {
        return addEditRecord( pLayerToAdd );
    }

    /**
     * Removal by handle is named removeEntity, while removal by record is named removeLayer below.
     */
    public
    boolean
    removeEntity(
        Integer Handle
    )
    {
        return removeRecord( Handle );
    }
    public
    boolean
    removeLayer(
        DXFSTRLayerModel pLayerToRemove
    )
    {
        return removeRecord( pLayerToRemove );
    }

} // public class DXFSTLayersModel extends DXFSTableModel
