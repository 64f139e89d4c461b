/*
 * Holds one key/value metadata entry loaded from a database row, with the value's type given by
 * the generic parameter. The class token passed to the constructor is kept because the generic
 * type is erased at runtime. loadFrom hands that token to the cursor so the sBMetaValue column is
 * read as that type.
 */
package it.quatalia.tpad.Modules.Root.Models.Books.Metas;

import it.quatalia.gsark.DataTypes.SmartCursor;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Root.Models.Databases.ADBModel;

public class BMetaModel<ValueType> extends ADBModel<BMetaModel<ValueType>> {
    private String _sKey = "";
    private ValueType _oValue = null;
    private Class<ValueType> _clsValueType = null;

    public BMetaModel(Class<ValueType> clsValueType) {
        this._clsValueType = clsValueType;
    }

    /* defaults */
    @Override
    public boolean equalsByID(Object oTarget) {
        return false;
    }
    /* Getters & Setters */
    public String getKey() {
        return _sKey;
    }
    public ValueType getValue() {
        return _oValue;
    }
    public Class<ValueType> getValueType() {
        return _clsValueType;
    }
    public void setKey(String key) {
        // The key starts as an empty string, and incoming keys pass through
        // StringUtils.parseToNotNullable.
        this._sKey = StringUtils.parseToNotNullable(key);
    }
    public void setValue(ValueType sValue) {
        this._oValue = sValue;
    }
    /* Load From */
    @Override
    public boolean loadFrom(SmartCursor pCursor) {
        /* Validation */
        if(pCursor == null)
        { return false; }
        /* Fill */
        setID(pCursor.getInteger("nBMetaID"));
        setKey(pCursor.getString("sBMetaKey"));
        // Without the stored class token the cursor could not know what type to produce for the
        // value column.
        setValue(pCursor.getObject("sBMetaValue", this._clsValueType));
        /* Result */
        return true;
    }

}
