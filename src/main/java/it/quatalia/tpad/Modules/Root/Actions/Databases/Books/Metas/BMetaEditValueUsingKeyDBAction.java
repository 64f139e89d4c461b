/*
 * Action for changing the value of an existing meta entry found by its key. Only the key and the
 * value are exposed, and both setters write into the inherited model and return this.
 */
package it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Metas;

public class BMetaEditValueUsingKeyDBAction<ValueType> extends ABMetaDBAction<ValueType> {
    public BMetaEditValueUsingKeyDBAction(Class<ValueType> valueClass) {
        super(valueClass);
    }

    public String getKey() { return _oModel.getKey(); }
    public ValueType getValue() { return _oModel.getValue(); }

    public BMetaEditValueUsingKeyDBAction<ValueType> setKey(String key) { _oModel.setKey(key); return this; }
    public BMetaEditValueUsingKeyDBAction<ValueType> setValue(ValueType value) { _oModel.setValue(value); return this; }
}
