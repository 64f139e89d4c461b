/*
 * Holds one key/value metadata entry whose value has a caller-chosen Java type, filled from a
 * cursor row by loadFrom. The Class passed to the constructor tells loadFrom which type to request
 * for the value column, so a BMetaModel<Double> built with Double.class asks the cursor for that
 * column as a Double.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Metas;

import it.quatalia.gsark.DataTypes.SmartCursor;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Databases.ADBModel;

public class BMetaModel<ValueType>
    extends
        ADBModel<BMetaModel<ValueType>>
{
    //region Properties
    private Class<ValueType>    _clsValueType;

    private String              _sKey                           = "";
    private ValueType           _oValue;
    //endregion

    //region Constructor
    public BMetaModel(Class<ValueType> clsValueType) {
        // Stored once and never reassigned, so getValueType reports the constructor argument.
        _clsValueType = clsValueType;
    }
    //endregion

    //region Override Methods
    @Override
    public boolean loadFrom(SmartCursor hCursor)
    {
        // A null cursor returns false before any setter runs, leaving ID, key and value as they
        // were.
        if (hCursor == null)
            return false;

        setID(hCursor.getInteger("nBMetaID"));
        setKey(hCursor.getString("sBMetaKey"));
        setValue(hCursor.getObject("sBMetaValue", _clsValueType));
        return true;
    }

    @Override
    public boolean equalsByID(Object hObject) {
        return false;
    }
    //endregion

    //region Getter Methods
    public String getKey() { return _sKey; }
    public ValueType getValue() { return _oValue; }
    public Class<ValueType> getValueType() { return _clsValueType; }
    //endregion

    //region Setter Methods
    public void setKey(String sKey) { _sKey = StringUtils.parseToNotNullable(sKey); }
    public void setValue(ValueType oValue) { _oValue = oValue; }
    //endregion
}
