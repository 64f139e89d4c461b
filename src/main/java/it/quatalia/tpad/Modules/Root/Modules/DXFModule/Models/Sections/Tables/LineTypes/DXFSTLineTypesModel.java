/*
 * Typed wrapper over the inherited record store for the LTYPE table. Every method takes either a
 * line-type record or an integer handle and forwards it, unchanged, to hasRecord, addEditRecord or
 * removeRecord, returning the superclass result. This keeps callers from passing records of
 * another table type through this class.
 */
package it.quatalia.tpad.Modules.Root.Modules.DXFModule.Models.Sections.Tables.LineTypes;

import it.quatalia.tpad.Modules.Root.Modules.DXFModule.Models.Sections.Tables.DXFSTableModel;
import it.quatalia.tpad.Modules.Root.Modules.DXFModule.Models.Sections.Tables.Records.LineTypes.DXFSTRLineTypeModel;

public
class
DXFSTLineTypesModel
    extends
        DXFSTableModel
{

    public
    DXFSTLineTypesModel(
    )
    {
        super( "LTYPE" );
    }

    /**
     * The record overload and the handle overload both report membership through the same
     * inherited store.
     */
    public
    boolean
    hasLineType(
        DXFSTRLineTypeModel LineTypeToCheck
    )
    {
        return hasRecord( LineTypeToCheck );
    }

    public
    boolean
    hasLineType(
        Integer Handle
    )
    {
        return hasRecord( Handle );
    }

    public
    boolean
    addEditLineType(
        DXFSTRLineTypeModel pLineTypeToAdd
    )
    {
        return addEditRecord( pLineTypeToAdd );
    }

    /**
     * The handle and record overloads of removeLineType each return whatever the superclass
     * removal reports.
     */
    public
    boolean
    removeLineType(
        Integer Handle
    )
    {
        return removeRecord( Handle );
    }

    public
    boolean
    removeLineType(
        DXFSTRLineTypeModel pLineTypeToRemove
    )
    {
        return removeRecord( pLineTypeToRemove );
    }

} // public class DXFSTLineTypesModel extends DXFSTableModel
