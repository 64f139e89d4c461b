/*
 * DIMSTYLE table with no methods of its own; unlike the other tables, its constructor also passes
 * a subclass name to the parent.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.DXFModule.Models.Sections.Tables.DIMStyles;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.DXFModule.Models.Sections.Tables.DXFSTableModel;

public class DXFSTDIMStylesModel extends DXFSTableModel {

    public DXFSTDIMStylesModel() {
        super("DIMSTYLE", "AcDbDimStyleTable");
    }

}
