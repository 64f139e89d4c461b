/*
 * Declares the DIMSTYLE table, passing DXFSTableModel both the table name and the
 * AcDbDimStyleTable subclass marker.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.DXFModule.Models.Sections.Tables.DIMStyles;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.DXFModule.Models.Sections.Tables.DXFSTableModel;

public class DXFSTDIMStylesModel extends DXFSTableModel {
    public DXFSTDIMStylesModel() {
        super("DIMSTYLE", "AcDbDimStyleTable");
    }
}
