/*
 * Models a registered application record (APPID) that holds only a name, which toString writes as
 * DXF group-code/value line pairs.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.DXFModule.Models.Sections.Tables.Records.AppIDs;

import androidx.annotation.NonNull;

import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.DXFModule.Models.Sections.Tables.Records.ADXFSTRecordModel;

public class DXFSTRAppIDModel extends ADXFSTRecordModel {
    private String _sName;

    public DXFSTRAppIDModel(String pName) {
        _sName = StringUtils.parseToNotNullable(pName);
    }

    @NonNull
    @Override
    public String toString() {
        // The 0/APPID pair has to come before the inherited handle and symbol-record marker, and
        // the flags under group 70 are always written as 0.
        return  "0\n"   +   "APPID"                                             + "\n" +
                super.toString() +
                "100\n" +   "AcDbRegAppTableRecord"                             + "\n" +
                "2\n"   +   _sName                                              + "\n" +
                "70\n"  +   "0"                                                 + "\n";
    }
}
