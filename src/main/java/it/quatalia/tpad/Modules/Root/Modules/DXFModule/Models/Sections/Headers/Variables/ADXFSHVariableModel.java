/*
 * Base for DXF header variables: toString appends group code 9 and the stored name, one per line,
 * after the parent object text. Subclasses append their value lines after that.
 */
package it.quatalia.tpad.Modules.Root.Modules.DXFModule.Models.Sections.Headers.Variables;

import androidx.annotation.NonNull;

import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Root.Modules.DXFModule.Models.DXFObjectModel;

public abstract class ADXFSHVariableModel extends DXFObjectModel {
    private String _sName;

    public ADXFSHVariableModel(String sName) {
        _sName = StringUtils.parseToNotNullable(sName);
    }

    @NonNull
    @Override
    public String toString() {
        return super.toString() + "9\n" + _sName + "\n";
    }
}
