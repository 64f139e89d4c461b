/*
 * Get action that exposes only the code of its code-description model, since a lookup needs just
 * the key.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.SharedPreferences.CodesDescriptions;

/**
 * Class for code-description get shared preferences action.
 */
public class CodeDescriptionGetSPAction extends ACodeDescriptionSPAction {

    public String getCode() {
        return _oModel.getCode();
    }

    /**
     * Returns this, so calls can be chained onto construction.
     */
    public CodeDescriptionGetSPAction setCode(String value) {
        _oModel.setCode(value);
        return this;
    }
}
