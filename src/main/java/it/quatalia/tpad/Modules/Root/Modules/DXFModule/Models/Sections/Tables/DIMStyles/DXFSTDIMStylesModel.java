/*
 * Defines the DIMSTYLE symbol table, the only table here whose superclass constructor also
 * receives a second class-name string.
 */
package it.quatalia.tpad.Modules.Root.Modules.DXFModule.Models.Sections.Tables.DIMStyles;

import it.quatalia.tpad.Modules.Root.Modules.DXFModule.Models.Sections.Tables.DXFSTableModel;

public
class
DXFSTDIMStylesModel
    extends
        DXFSTableModel
{
    public
    DXFSTDIMStylesModel(
    )
    {
        super( "DIMSTYLE", "AcDbDimStyleTable" );
    }

} // public class DXFSTDIMStylesModel extends DXFSTableModel
