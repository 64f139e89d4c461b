/*
 * Action for reading one meta entry by its ID; only the ID is exposed, and the constructor's value
 * class sets the model's value type.
 */
package it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Metas;

public class BMetaGetUsingIDDBAction<ValueType> extends ABMetaDBAction<ValueType> {
    public BMetaGetUsingIDDBAction(Class<ValueType> valueClass) {
        super(valueClass);
    }

    public int getID() { return _oModel.getID(); }
    public BMetaGetUsingIDDBAction<ValueType> setID(Integer iID) { _oModel.setID(iID); return this; }
}
