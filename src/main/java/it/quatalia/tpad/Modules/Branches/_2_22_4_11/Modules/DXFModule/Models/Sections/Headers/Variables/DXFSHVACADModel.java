/*
 * Writes the $ACADVER header variable. The enum version given at construction is mapped to a
 * version code string in toString and written after the name lines that the base class produces.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.DXFModule.Models.Sections.Headers.Variables;

import androidx.annotation.NonNull;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.DXFModule.Enums.Sections.Headers.Variables.ACADs.EDXFSHVACAD;

/**
 * Class to define $ACADVER Variable
 */

public class DXFSHVACADModel extends ADXFSHVariableModel {

    private EDXFSHVACAD _eValue;

    public DXFSHVACADModel(EDXFSHVACAD eValue) {
        // The trailing "\n1" makes the base class emit group code 1 right after the name, so the
        // value line added in toString pairs with it.
        super("$ACADVER\n1");
        this._eValue = eValue;
    }

    @NonNull
    @Override
    public String toString() {
        String eValue;
        // A null value makes this switch throw NullPointerException, so the constructor argument
        // must be set. R11 and R12 share AC1009, so for R12 the output ends
        // "9\n$ACADVER\n1\nAC1009\n".
        switch (_eValue) {
            case R10:
                eValue = "AC1006";
                break;
            case R11:
            case R12:
                eValue = "AC1009";
                break;
            case R13:
                eValue = "AC1012";
                break;
            case R14:
                eValue = "AC1014";
                break;
            case _2000:
                eValue = "AC1015";
                break;
            case _2004:
                eValue = "AC1018";
                break;
            case _2007:
                eValue = "AC1021";
                break;
            case _2010:
                eValue = "AC1024";
                break;
            case _2013:
                eValue = "AC1027";
                break;
            case _2018:
                eValue = "AC1032";
                break;
            default:
                eValue = "";
        }
        return new StringBuilder()
                .append(super.toString())
                .append(eValue)
                .append("\n")
                .toString();
    }


}
