/*
 * Action for changing the value of an existing meta entry found by its ID. Only the ID and the
 * value are exposed, and both setters write into the inherited model and return this.
 */
package it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Metas;

public class BMetaEditValueUsingIDDBAction<ValueType> extends ABMetaDBAction<ValueType> {
    public BMetaEditValueUsingIDDBAction(Class<ValueType> valueClass) {
        super(valueClass);
    }

    public int getID() { return _oModel.getID(); }
    public ValueType getValue() { return _oModel.getValue(); }

    public BMetaEditValueUsingIDDBAction<ValueType> setID(Integer iID) { _oModel.setID(iID); return this; }
    public BMetaEditValueUsingIDDBAction<ValueType> setValue(ValueType value) { _oModel.setValue(value); return this; }
}
