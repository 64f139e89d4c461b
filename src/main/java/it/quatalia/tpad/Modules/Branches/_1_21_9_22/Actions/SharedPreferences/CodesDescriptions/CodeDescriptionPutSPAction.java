/*
 * Put action that exposes both code and description, the pair to be stored. The setters write
 * straight into the inherited model and return this for chaining.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.SharedPreferences.CodesDescriptions;

/**
 * Class for shared preferences code-description put action.
 */
public class CodeDescriptionPutSPAction extends ACodeDescriptionSPAction {

    public String getCode() {
        return _oModel.getCode();
    }

    public String getDescription() {
        return _oModel.getDescription();
    }

    public CodeDescriptionPutSPAction setCode(String value) {
        _oModel.setCode(value);
        return this;
    }

    public CodeDescriptionPutSPAction setDescription(String value) {
        _oModel.setDescription(value);
        return this;
    }
}
