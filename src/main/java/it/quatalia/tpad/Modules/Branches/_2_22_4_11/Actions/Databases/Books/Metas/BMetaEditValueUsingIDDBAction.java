/*
 * Carries the ID of an existing book meta entry and the value to store for it, both kept in the
 * inherited model. The entry is picked by numeric ID rather than by key; setID and setValue can be
 * called in any order and chain because each returns this.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Metas;

public class BMetaEditValueUsingIDDBAction<ValueType> extends ABMetaDBAction<ValueType> {

    public BMetaEditValueUsingIDDBAction(Class<ValueType> _valueType) {
        super(_valueType);
    }


    // -----------------------------------------------------------------------------------------------------------------
    // Getter
    // -----------------------------------------------------------------------------------------------------------------


    /**
     * @return meta ID
     */
    public int getID() {
        return _oModel.getID();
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
     * @param _id meta ID
     * @return this instance
     */
    public BMetaEditValueUsingIDDBAction<ValueType> setID(Integer _id) {

        _oModel.setID(_id);

        return this;
    }

    /**
     * @param _value meta value
     * @return this instance
     */
    public BMetaEditValueUsingIDDBAction<ValueType> setValue(ValueType _value) {

        _oModel.setValue(_value);

        return this;
    }
}
