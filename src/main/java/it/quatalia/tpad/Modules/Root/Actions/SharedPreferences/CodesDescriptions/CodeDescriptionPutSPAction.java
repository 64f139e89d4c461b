/*
 * Fills and reads the inherited code-description model's code and description through chained
 * setters, and reads its point style.
 */
package it.quatalia.tpad.Modules.Root.Actions.SharedPreferences.CodesDescriptions;

import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.Styles.PStyleModel;

public class CodeDescriptionPutSPAction extends ACodeDescriptionSPAction
{
    public String getCode() { return _oModel.getCode(); }
    public String getDescription() { return _oModel.getDescription(); }
    /**
     * The style can be read but has no setter here, so it stays whatever the model already holds.
     */
    public PStyleModel getPStyle() { return _oModel.getPStyle(); }
    public CodeDescriptionPutSPAction setCode(String code) { _oModel.setCode(code); return this; }
    public CodeDescriptionPutSPAction setDescription(String description) { _oModel.setDescription(description); return this; }
}
