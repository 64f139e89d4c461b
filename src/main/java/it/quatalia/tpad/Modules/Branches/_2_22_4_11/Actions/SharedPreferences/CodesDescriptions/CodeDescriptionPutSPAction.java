/*
 * Code-description put action that carries a code and a description and exposes the model's point
 * style. Code and description are written to the inherited CodeDescriptionModel through chainable
 * setters, while getPStyle reads whatever style that model holds.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.SharedPreferences.CodesDescriptions;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.Styles.PStyleModel;

public class CodeDescriptionPutSPAction extends ACodeDescriptionSPAction
{


    public String getCode() {
        return _oModel.getCode();
    }

    public String getDescription() {
        return _oModel.getDescription();
    }

    public PStyleModel getPStyle() {
        return _oModel.getPStyle();
    }

    public CodeDescriptionPutSPAction setCode(String code) {
        _oModel.setCode(code);
        return this;
    }

    public CodeDescriptionPutSPAction setDescription(String description) {
        _oModel.setDescription(description);
        return this;
    }
}
