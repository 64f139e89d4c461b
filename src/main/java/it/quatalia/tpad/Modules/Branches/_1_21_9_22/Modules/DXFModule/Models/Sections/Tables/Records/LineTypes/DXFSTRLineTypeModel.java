/*
 * Writes one LTYPE table record as DXF text from a name and an optional description. After the
 * inherited handle lines come the line type marker, the name and flags, the description under
 * group 3, and a fixed tail of group codes that is the same for every line type.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.DXFModule.Models.Sections.Tables.Records.LineTypes;

import androidx.annotation.NonNull;

import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.DXFModule.Models.Sections.Tables.Records.ADXFSTRecordModel;

public class DXFSTRLineTypeModel extends ADXFSTRecordModel {

    private String _sName;
    private String _sDescription;

    /**
     * Passes a null description, so it goes through the same null handling as an explicit one.
     */
    public DXFSTRLineTypeModel(String name) {
        this(name, null);
    }

    @NonNull
    @Override
    public String toString() {
        return "0\nLTYPE\n"
                + super.toString()
                + "100\nAcDbLinetypeTableRecord\n2\n"
                + _sName + "\n70\n0\n3\n"
                + _sDescription
                + "\n72\n65\n73\n0\n40\n0.0\n";
    }

    public DXFSTRLineTypeModel(String name, String description) {
        _sName = StringUtils.parseToNotNullable(name);
        _sDescription = StringUtils.parseToNotNullable(description);
    }

}
