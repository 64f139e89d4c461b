/*
 * Exposes only the code of the inherited code-description model, with a chainable setter that
 * returns this.
 */
package it.quatalia.tpad.Modules.Root.Actions.SharedPreferences.CodesDescriptions;

public class CodeDescriptionRemoveSPAction extends ACodeDescriptionSPAction
{
    public String getCode() { return _oModel.getCode(); }
    public CodeDescriptionRemoveSPAction setCode(String code) { _oModel.setCode(code); return this; }
}
