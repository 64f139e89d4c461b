/*
 * Names one book meta entry by its key for a lookup; the key is the only field this action sets on
 * its inherited model, while the value class given to the constructor stays available through
 * getValueType.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Metas;

public class BMetaGetUsingKeyDBAction<ValueType> extends ABMetaDBAction<ValueType> {

    public BMetaGetUsingKeyDBAction(Class<ValueType> _valueType) {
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


    // -----------------------------------------------------------------------------------------------------------------
    // Setter
    // -----------------------------------------------------------------------------------------------------------------


    /**
     * @param _key meta key
     * @return this instance
     */
    public BMetaGetUsingKeyDBAction<ValueType> setKey(String _key) {

        _oModel.setKey(_key);

        return this;
    }
}
