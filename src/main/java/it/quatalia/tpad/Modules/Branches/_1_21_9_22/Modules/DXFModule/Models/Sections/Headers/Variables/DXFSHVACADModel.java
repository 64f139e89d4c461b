/*
 * Writes the $ACADVER header variable, mapping each listed release enum to its version string. The
 * base class prints the name line, and this class appends only the string.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.DXFModule.Models.Sections.Headers.Variables;

import androidx.annotation.NonNull;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.DXFModule.Enums.Sections.Headers.Variables.ACADs.EDXFSHVACAD;

public class DXFSHVACADModel extends ADXFSHVariableModel {

    //region VARS

    private EDXFSHVACAD _eValue;

    //endregion VARS

    //region CTOR

    public DXFSHVACADModel(EDXFSHVACAD value) {
        // The name embeds its value group code 1 after a newline, so the base prints "9",
        // "$ACADVER" and "1" on separate lines, ready for the version string.
        super("$ACADVER\n1");
        _eValue = value;
    }

    //endregion CTOR

    //region LOG

    @NonNull
    @Override
    public String toString() {
        String content = "";
        // Any enum constant not listed leaves content empty, producing a blank value line. R11 and
        // R12 fall through to the same string, and a null value makes this switch throw
        // NullPointerException.
        switch (_eValue) {
            case R10: content = "AC1006"; break;
            case R11:
            case R12: content = "AC1009"; break;
            case R13: content = "AC1012"; break;
            case R14: content = "AC1014"; break;
            case _2000: content = "AC1015"; break;
            case _2004: content = "AC1018"; break;
            case _2007: content = "AC1021"; break;
            case _2010: content = "AC1024"; break;
            case _2013: content = "AC1027"; break;
            case _2018: content = "AC1032"; break;
        }
        return super.toString() + content + "\n";
    }

    //endregion LOG
}
