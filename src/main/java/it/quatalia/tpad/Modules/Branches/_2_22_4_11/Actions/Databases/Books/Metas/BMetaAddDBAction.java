/*
 * Holds the key and value for a new book meta entry in the model inherited from ABMetaDBAction.
 * Setters write straight into that model and return this, so a caller can chain setKey and
 * setValue before handing the action on, and the getters read the same model fields back.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Metas;

public class BMetaAddDBAction<ValueType> extends ABMetaDBAction<ValueType> {

    public BMetaAddDBAction(Class<ValueType> _valueType) {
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
    public BMetaAddDBAction<ValueType> setKey(String _key) {

        _oModel.setKey(_key);

        return this;
    }

    /**
     * @param _value meta value
     * @return this instance
     */
    public BMetaAddDBAction<ValueType> setValue(ValueType _value) {

        _oModel.setValue(_value);

        return this;
    }
}
