/*
 * Base for header variables: toString appends the inherited DXFObjectModel text, then group code 9
 * and the stored name on their own lines, and subclasses add their value lines after that.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.DXFModule.Models.Sections.Headers.Variables;

import androidx.annotation.NonNull;

import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.DXFModule.Models.DXFObjectModel;

/**
 * Class to store definition values for the variables defined in the header section
 */

public abstract class ADXFSHVariableModel extends DXFObjectModel {

    private String _sName;

    public ADXFSHVariableModel(String sName) {
        // Subclasses may put the value's group code inside the name, so one string covers two
        // output lines.
        this._sName = StringUtils.parseToNotNullable(sName);
    }

    @NonNull
    @Override
    public String toString() {
        StringBuilder rtn = new StringBuilder(super.toString());
        return rtn
                .append("9\n")
                .append(_sName)
                .append("\n")
                .toString();
    }

}
