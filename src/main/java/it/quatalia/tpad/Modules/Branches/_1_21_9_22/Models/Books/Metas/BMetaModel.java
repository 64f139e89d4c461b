package it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Metas;

import android.database.Cursor;

import it.quatalia.gsark.Utils.JSONUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Databases.ADBModel;

/**
 * Class that manages the values of the model Book Meta
 */
public class BMetaModel<ValueType> extends ADBModel<BMetaModel<ValueType>> {

    /** The key of the meta */
    private String _sKey = "";
    /** The object of the meta */
    private ValueType _oValue;
    /** The value type of the meta */
    private Class<ValueType> _clsValueType;

    /**
     * Constructor - Sets the value type of the meta
     * @param clsValueType The class of the value type
     */
    public BMetaModel(Class<ValueType> clsValueType) {
                // The class is kept because generic type arguments are erased at run time.
                // loadFrom needs it to decode the stored JSON value into ValueType.
                _clsValueType = clsValueType;
    }

    /**
     * Method that loads the query values into the model
     * @param oCursor Query's values of the book reading
     * @return True if the loading is completed successfully
     */
    @Override
    public boolean loadFrom(Cursor oCursor) {
        // A null cursor returns false and leaves the model unchanged.
        if (oCursor == null) return false;
        // Any failure returns false, such as a missing column or a value that cannot be decoded.
        // Setters that already ran keep their values, so the model can be left partly loaded.
        try {
            this.setID(oCursor.getInt(oCursor.getColumnIndex("nBMetaID")));
            this.setKey(oCursor.getString(oCursor.getColumnIndex("sBMetaKey")));
            // The column holds JSON and is decoded into the class given to the constructor.
            this.setValue(JSONUtils.decode(oCursor.getString(oCursor.getColumnIndex("sBMetaValue")), _clsValueType));
            return true;
        } catch (Exception eError) {
            return false;
        }
    }

    /**
     * Meta models are never compared by ID
     * @param oModel Model to be compared
     * @return Always false
     */
    @Override
    public boolean equalsByID(Object oModel) { return false; }

    /**
     * Returns a string with the key of the meta
     * @return A string with the meta's key
     */
    public String getKey() { return _sKey; }

    /**
     * Returns a complex object with the value of me meta
     * @return A complex object with the value of the meta
     */
    public ValueType getValue() { return _oValue; }

    /**
     * Returns a complex object type with the value of me meta
     * @return A complex object type with the value of the meta
     */
    public Class<ValueType> getValueType() { return _clsValueType; }

    /**
     * Sets a string value to the key of the meta
     * @param sKey The key of the meta
     */
    public void setKey(String sKey) { _sKey = StringUtils.parseToNotNullable(sKey); }

    /**
     * Sets a complex object value to the value of the meta
     * @param oValue The value of the meta
     */
    public void setValue(ValueType oValue) { _oValue = oValue; }

}
