/*
 * Models an LTYPE table record with a name and a description, which toString writes as DXF
 * group-code/value pairs with a fixed, empty dash pattern.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.DXFModule.Models.Sections.Tables.Records.LineTypes;

import androidx.annotation.NonNull;

import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.DXFModule.Models.Sections.Tables.Records.ADXFSTRecordModel;

public class DXFSTRLineTypeModel extends ADXFSTRecordModel {
    private String _sName;
    private String _sDescription;

    public DXFSTRLineTypeModel(String pName) {
        // The single-argument form passes a null description, which goes through
        // StringUtils.parseToNotNullable in the same way as the name.
        this(pName, null);
    }
    public DXFSTRLineTypeModel(String pName, String pDescription) {
        _sName = StringUtils.parseToNotNullable(pName);
        _sDescription = StringUtils.parseToNotNullable(pDescription);
    }

    @NonNull
    @Override
    public String toString() {
        // Group 73 holds the dash element count and group 40 the total pattern length. Both are
        // written as zero, so no dash groups follow, and group 72 is fixed at 65.
        return  "0\n"   +   "LTYPE"                                             + "\n"  +
                super.toString() +
                "100\n" +   "AcDbLinetypeTableRecord"                           + "\n"  +
                "2\n"   +   _sName                                              + "\n"  +
                "70\n"  +   "0"                                                 + "\n"  +
                "3\n"   +   _sDescription                                       + "\n"  +
                "72\n"  +   "65"                                                + "\n"  +
                "73\n"  +   "0"                                                 + "\n"  +
                "40\n"  +   "0.0"                                               + "\n";

    }
}
