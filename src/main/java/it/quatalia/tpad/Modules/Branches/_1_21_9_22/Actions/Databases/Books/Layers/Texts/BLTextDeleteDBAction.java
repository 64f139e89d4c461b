/*
 * Delete action for a text entity, identified only by its ID, which is the sole value it sets on
 * the inherited model.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.Texts;

public class BLTextDeleteDBAction  extends ABLTextDBAction{
    public BLTextDeleteDBAction() { }
    //region Getters
    public int getID() {
        return _oModel.getID();
    }
    //endregion

    //region Setters
    public BLTextDeleteDBAction setID(Integer bID) {
        _oModel.setID(bID);
        return this;
    }
    //endregion
}
