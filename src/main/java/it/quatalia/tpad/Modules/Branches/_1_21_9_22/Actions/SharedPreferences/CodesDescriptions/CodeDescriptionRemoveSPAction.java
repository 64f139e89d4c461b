/*
 * Remove action that exposes only the code, which is enough to name the entry to delete.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.SharedPreferences.CodesDescriptions;

/**
 * Class for shared preferences code-description remove action.
 */
public class CodeDescriptionRemoveSPAction extends ACodeDescriptionSPAction {

    public String getCode() {
        return _oModel.getCode();
    }

    public CodeDescriptionRemoveSPAction setCode(String value) {
        _oModel.setCode(value);
        return this;
    }
}
