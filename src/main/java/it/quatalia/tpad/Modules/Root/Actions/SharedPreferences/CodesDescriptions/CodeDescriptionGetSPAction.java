/*
 * Exposes only the code of the inherited code-description model, with a setter that returns this
 * for chaining.
 */
package it.quatalia.tpad.Modules.Root.Actions.SharedPreferences.CodesDescriptions;

public class CodeDescriptionGetSPAction extends ACodeDescriptionSPAction
{
    public String getCode() { return _oModel.getCode(); }
    public CodeDescriptionGetSPAction setCode(String code) { _oModel.setCode(code); return this; }
}
