/*
 * Names one book meta entry by its numeric ID for a lookup; the ID is the only field this action
 * sets on its inherited model, while the value class given to the constructor stays available
 * through getValueType.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Metas;

public class BMetaGetUsingIDDBAction<ValueType> extends ABMetaDBAction<ValueType> {

    public BMetaGetUsingIDDBAction(Class<ValueType> _valueType) {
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


    // -----------------------------------------------------------------------------------------------------------------
    // Setter
    // -----------------------------------------------------------------------------------------------------------------


    /**
     * @param _id meta ID
     * @return this instance
     */
    public BMetaGetUsingIDDBAction<ValueType> setID(Integer _id) {

        _oModel.setID(_id);

        return this;
    }
}
