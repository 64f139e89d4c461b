/*
 * Code-description remove action keyed only by code, which is stored on the inherited model;
 * setCode returns this.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.SharedPreferences.CodesDescriptions;

public class CodeDescriptionRemoveSPAction extends ACodeDescriptionSPAction
{


    public String getCode() {
        return _oModel.getCode();
    }

    public CodeDescriptionRemoveSPAction setCode(String code) {
        _oModel.setCode(code);
        return this;
    }
}
