/*
 * Describes an edit of a point's descriptive fields. The ID picks the point, and the code, name,
 * description, pole height and radio height carry the new values. All of them are read from and
 * written to the inherited _oModel, and each setter returns this for chaining.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.Points;

public class BLPointEditDBAction extends ABLPointDBAction {

    public String getCode() {
        return super._oModel.getCode();
    }

    public String getDescription() {
        return super._oModel.getDescription();
    }

    public int getID() {
        return super._oModel.getID();
    }

    public String getName() {
        return super._oModel.getName();
    }

    /**
     * Returns a boxed Double here, unlike the primitive double in BLPointAddDBAction. So this
     * method does no unboxing, and any null from the model reaches the caller.
     */
    public Double getPoleHeight() {
        return super._oModel.getPoleHeight();
    }

    public Double getRadioHeight() {
        return super._oModel.getRadioHeight();
    }

    /**
     * Only these string fields, the ID and the two heights are written, and each one goes to the
     * model setter of the same name.
     */
    public BLPointEditDBAction setCode(String code) {
        super._oModel.setCode(code);
        return this;
    }

    public BLPointEditDBAction setDescription(String description) {
        super._oModel.setDescription(description);
        return this;
    }

    public BLPointEditDBAction setID(Integer ID) {
        super._oModel.setID(ID);
        return this;
    }

    public BLPointEditDBAction setName(String name) {
        super._oModel.setName(name);
        return this;
    }

    public BLPointEditDBAction setPoleHeight(Double poleHeight) {
        super._oModel.setPoleHeight(poleHeight);
        return this;
    }

    public BLPointEditDBAction setRadioHeight(Double radioHeight) {
        super._oModel.setRadioHeight(radioHeight);
        return this;
    }

}
