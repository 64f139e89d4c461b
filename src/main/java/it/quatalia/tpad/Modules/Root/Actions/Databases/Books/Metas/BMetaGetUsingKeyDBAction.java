/*
 * Action for reading one meta entry by its key; only the key is exposed, and the constructor's
 * value class sets the model's value type.
 */
package it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Metas;

public class BMetaGetUsingKeyDBAction<ValueType> extends ABMetaDBAction<ValueType> {
    public BMetaGetUsingKeyDBAction(Class<ValueType> valueClass) {
        super(valueClass);
    }

    public String getKey() { return _oModel.getKey(); }
    public BMetaGetUsingKeyDBAction<ValueType> setKey(String key) { _oModel.setKey(key); return this; }
}
