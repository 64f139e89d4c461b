/*
 * Exposes the LTYPE table's record operations under line-type names. Each call goes to the
 * inherited DXFSTableModel method of the same kind and returns its boolean.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.DXFModule.Models.Sections.Tables.LineTypes;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.DXFModule.Models.Sections.Tables.DXFSTableModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.DXFModule.Models.Sections.Tables.Records.LineTypes.DXFSTRLineTypeModel;

public class DXFSTLineTypesModel extends DXFSTableModel {
    public DXFSTLineTypesModel() {
        super("LTYPE");
    }

    public boolean hasLineType(DXFSTRLineTypeModel lineType) {
        return hasRecord(lineType);
    }

    public boolean removeLineType(DXFSTRLineTypeModel lineType) {
        return removeRecord(lineType);
    }

    /**
     * The handle overloads let callers test for or remove a line type when they know only its
     * integer handle and do not hold the record object.
     */
    public boolean hasLineType(Integer handle) {
        return hasRecord(handle);
    }

    public boolean removeLineType(Integer handle) {
        return removeRecord(handle);
    }

    public boolean addEditLineType(DXFSTRLineTypeModel lineType) {
        return addEditRecord(lineType);
    }
}
