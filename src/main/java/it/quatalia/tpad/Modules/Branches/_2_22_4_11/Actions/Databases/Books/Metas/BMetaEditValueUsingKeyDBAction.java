/*
 * Carries the key of an existing book meta entry and the value to store for it, both kept in the
 * inherited model. The entry is picked by key rather than by ID; setKey and setValue return this
 * so they chain, and the matching getters read the same model fields back.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Metas;

public class BMetaEditValueUsingKeyDBAction<ValueType> extends ABMetaDBAction<ValueType> {

    public BMetaEditValueUsingKeyDBAction(Class<ValueType> _valueType) {
        super(_valueType);
    }


    // -----------------------------------------------------------------------------------------------------------------
    // Getter
    // -----------------------------------------------------------------------------------------------------------------


    /**
     * @return meta key
     */
    public String getKey() {
        return _oModel.getKey();
    }

    /**
     * @return ValueType
     */
    public ValueType getValue() {
        return _oModel.getValue();
    }


    // -----------------------------------------------------------------------------------------------------------------
    // Setter
    // -----------------------------------------------------------------------------------------------------------------


    /**
     * @param _key meta key
     * @return this instance
     */
    public BMetaEditValueUsingKeyDBAction<ValueType> setKey(String _key) {

        _oModel.setKey(_key);

        return this;
    }

    /**
     * @param _value meta value
     * @return this instance
     */
    public BMetaEditValueUsingKeyDBAction<ValueType> setValue(ValueType _value) {

        _oModel.setValue(_value);

        return this;
    }
}
