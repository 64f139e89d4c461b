/*
 * Writes one APPID table record as DXF group-code text: the type line, then the inherited handle
 * and marker lines, then its own subclass marker, the name under group 2 and flags 0.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.DXFModule.Models.Sections.Tables.Records.AppIDs;

import androidx.annotation.NonNull;

import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.DXFModule.Models.Sections.Tables.Records.ADXFSTRecordModel;

public class DXFSTRAppIDModel extends ADXFSTRecordModel {

    private String _sName;

    public DXFSTRAppIDModel(String name) {
        _sName = StringUtils.parseToNotNullable(name);
    }

    @NonNull
    @Override
    public String toString() {
        // The 0/APPID pair comes before super.toString() because group 0 opens a record.
        return "0\nAPPID\n"
                + super.toString()
                + "100\nAcDbRegAppTableRecord\n2\n"
                + _sName
                + "\n70\n0\n";
    }

}
