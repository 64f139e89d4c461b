/*
 * Action for adding a book meta entry made of a key and a typed value. The value class given to
 * the constructor fixes ValueType, and the chaining setters write into the inherited model.
 */
package it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Metas;

public class BMetaAddDBAction<ValueType> extends ABMetaDBAction<ValueType> {
    public BMetaAddDBAction(Class<ValueType> valueClass) {
        super(valueClass);
    }

    public String getKey() { return _oModel.getKey(); }
    public ValueType getValue() { return _oModel.getValue(); }

    public BMetaAddDBAction<ValueType> setKey(String key) { _oModel.setKey(key); return this; }
    public BMetaAddDBAction<ValueType> setValue(ValueType value) { _oModel.setValue(value); return this; }
}
