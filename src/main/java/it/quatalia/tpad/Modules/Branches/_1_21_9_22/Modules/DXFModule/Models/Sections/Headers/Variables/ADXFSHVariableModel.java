/*
 * Header variable base class. It prints the parent's text, then group code 9 and the variable
 * name, each on its own line, so that subclasses append their value group codes and values after
 * it.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.DXFModule.Models.Sections.Headers.Variables;

import androidx.annotation.NonNull;

import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.DXFModule.Models.DXFObjectModel;

public abstract class ADXFSHVariableModel extends DXFObjectModel {

    //region VARS

    private String _sName;

    //endregion VARS

    //region CTORS

    public ADXFSHVariableModel(String name) {
        // A null name is normalised here, so toString never concatenates a null reference.
        _sName = StringUtils.parseToNotNullable(name);
    }

    //endregion CTORS

    //region LOG

    @NonNull
    @Override
    public String toString() {
        return super.toString() + "9\n" + _sName + "\n";
    }

    //endregion LOG
}
