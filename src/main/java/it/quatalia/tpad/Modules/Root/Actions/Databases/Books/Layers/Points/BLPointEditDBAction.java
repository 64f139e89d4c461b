/*
 * Edit request for a point's descriptive fields and heights. The chainable setters write ID, code,
 * description, name, pole height and radio height into the inherited model, and the getters read
 * the same values back.
 */
package it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.Points;

public class BLPointEditDBAction extends ABLPointDBAction {
    public String getCode() { return _oModel.getCode(); }
    public String getDescription() { return _oModel.getDescription(); }
    public int getID() { return _oModel.getID(); }
    public String getName() { return _oModel.getName(); }
    /**
     * Heights are returned as Double here, while BLPointAddDBAction returns the same model values
     * as primitive double.
     */
    public Double getPoleHeight() { return _oModel.getPoleHeight(); }
    public Double getRadioHeight() { return _oModel.getRadioHeight(); }

    public BLPointEditDBAction setCode(String strCode) { _oModel.setCode(strCode); return this; }
    public BLPointEditDBAction setDescription(String strDescription) { _oModel.setDescription(strDescription); return this; }
    public BLPointEditDBAction setID(Integer iID) { _oModel.setID(iID); return this; }
    public BLPointEditDBAction setName(String strName) { _oModel.setName(strName); return this; }
    /**
     * Heights are taken as Double and passed unchanged, so clearing them with null depends on the
     * model setter.
     */
    public BLPointEditDBAction setPoleHeight(Double dPoleHeight) { _oModel.setPoleHeight(dPoleHeight); return this; }
    public BLPointEditDBAction setRadioHeight(Double dRadioHeight) { _oModel.setRadioHeight(dRadioHeight); return this; }

}
