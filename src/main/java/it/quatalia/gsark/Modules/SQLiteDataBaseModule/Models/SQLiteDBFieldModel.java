/*
 * Holds one table column's description: its index, name, declared type, default value, and
 * not-null and primary-key flags. The constructor takes nullable boxed values and converts them
 * into non-nullable fields through the utility parsers.
 */
package it.quatalia.gsark.Modules.SQLiteDataBaseModule.Models;

import it.quatalia.gsark.Utils.BooleanUtils;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.gsark.Utils.StringUtils;

public class SQLiteDBFieldModel
  {
    private int _iCID;
    public int getCID(){ return _iCID; }


    private String _sName;
    public String getName(){ return _sName; }


    private String _sDefaultValue;
    public String getDefaultValue(){ return _sDefaultValue; }


    private boolean _bIsNotNull;
    public boolean getIsNotNull(){ return _bIsNotNull; }


    private boolean _bIsPrimaryKey;
    public boolean getIsPrimaryKey(){ return _bIsPrimaryKey; }


    private String _sType;
    public String getType(){ return _sType; }


    /**
     * The two Integer flags are turned into booleans by BooleanUtils; name and type pass through
     * StringUtils.parseToNotNullable.
     */
    public SQLiteDBFieldModel(Integer iCID, String sName, String sType, String sDefaultValue, Integer bIsNotNull, Integer bIsPrimaryKey)
      {
        _iCID                    = IntegerUtils .parseToNotNullable(iCID);
        _sName                   = StringUtils  .parseToNotNullable(sName);
        _sType                   = StringUtils  .parseToNotNullable(sType);
        // The default value is the only field stored exactly as given, so it alone can still be
        // null.
        _sDefaultValue           = sDefaultValue;
        _bIsNotNull              = BooleanUtils.parseToNotNullable(bIsNotNull);
        _bIsPrimaryKey           = BooleanUtils.parseToNotNullable(bIsPrimaryKey);
      }
  }
