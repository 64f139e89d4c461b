/*
 * Writes the $ACADVER header variable, mapping the chosen release constant to its DXF version
 * string in toString.
 */
package it.quatalia.tpad.Modules.Root.Modules.DXFModule.Models.Sections.Headers.Variables;

import androidx.annotation.NonNull;

import it.quatalia.tpad.Modules.Root.Modules.DXFModule.Enums.Sections.Headers.Variables.ACADs.EDXFSHVACAD;

public class DXFSHVACADModel extends ADXFSHVariableModel {
    private EDXFSHVACAD _eValue;

    public DXFSHVACADModel(EDXFSHVACAD eValue) {
        // The name carries the next group code 1 after a newline, so the base class writes both
        // the name line and the value's group code line.
        super("$ACADVER\n1");
        _eValue = eValue;
    }

    @NonNull
    @Override
    public String toString() {
        String sValue = "";
        // R11 and R12 share AC1009. A constant with no case leaves the value line empty, and a
        // null value makes the switch throw NullPointerException.
        switch (_eValue) {
            case R10: sValue = "AC1006"; break;//AutoCAD 10
            case R11: sValue = "AC1009"; break;//AutoCAD 11, v. 12
            case R12: sValue = "AC1009"; break;//AutoCAD 11, v. 12
            case R13: sValue = "AC1012"; break;//AutoCAD 13
            case R14: sValue = "AC1014"; break;//AutoCAD 14
            case _2000: sValue = "AC1015"; break;//AutoCAD 2000
            case _2004: sValue = "AC1018"; break;//AutoCAD 2004
            case _2007: sValue = "AC1021"; break;//AutoCAD 2007
            case _2010: sValue = "AC1024"; break;//AutoCAD 2010
            case _2013: sValue = "AC1027"; break;//AutoCAD 2013
            case _2018: sValue = "AC1032"; break;//AutoCAD 2018
        }
        return super.toString() + sValue + "\n";
    }
}
