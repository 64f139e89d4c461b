/*
 * Typed wrapper over the inherited table for LTYPE records, forwarding each check, removal and
 * add-or-edit call to the parent table's record methods.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.DXFModule.Models.Sections.Tables.LineTypes;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.DXFModule.Models.Sections.Tables.DXFSTableModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.DXFModule.Models.Sections.Tables.Records.LineTypes.DXFSTRLineTypeModel;

public class DXFSTLineTypesModel extends DXFSTableModel {

    public DXFSTLineTypesModel() {
        super("LTYPE");
    }

    public boolean hasLineType(DXFSTRLineTypeModel ltype) {
        return super.hasRecord(ltype);
    }

    public boolean removeLineType(DXFSTRLineTypeModel ltype) {
        return super.removeRecord(ltype);
    }

    /**
     * The handle overloads let callers query or drop a line type without holding its record
     * object, and the lookup itself is left to the parent.
     */
    public boolean hasLineType(Integer handle) {
        return super.hasRecord(handle);
    }

    public boolean removeLineType(Integer handle) {
        return super.removeRecord(handle);
    }

    public boolean addEditLineType(DXFSTRLineTypeModel ltype) {
        return super.addEditRecord(ltype);
    }

}
