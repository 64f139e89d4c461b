/*
 * Carries the editable descriptive fields of a point: name, code, description, and pole and radio
 * heights, keyed by ID. Every getter reads from the inherited point model, and every setter writes
 * to it and returns this, so several fields can be changed in one chain.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.Points;

public class BLPointEditDBAction extends ABLPointDBAction {

    public String getCode() { return _oModel.getCode(); }

    public String getDescription() { return _oModel.getDescription(); }

    public int getID() { return _oModel.getID(); }

    public String getName() { return _oModel.getName(); }

    /**
     * Unlike BLPointAddDBAction, the height getters here are declared as boxed Double.
     */
    public Double getPoleHeight() { return _oModel.getPoleHeight(); }

    public Double getRadioHeight() { return _oModel.getRadioHeight(); }

    public BLPointEditDBAction setCode(String value) { _oModel.setCode(value); return this; }

    public BLPointEditDBAction setDescription(String value) { _oModel.setDescription(value); return this; }

    public BLPointEditDBAction setID(Integer value) { _oModel.setID(value); return this; }

    public BLPointEditDBAction setName(String value) { _oModel.setName(value); return this; }

    /**
     * The boxed value goes to the model as given, so a null height is passed through untouched.
     */
    public BLPointEditDBAction setPoleHeight(Double value) { _oModel.setPoleHeight(value); return this; }

    public BLPointEditDBAction setRadioHeight(Double value) { _oModel.setRadioHeight(value); return this; }

}
