package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.SQLiteDatabaseModule.Models;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.BooleanUtils;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.gsark.Utils.StringUtils;

@SuppressWarnings({"unused", "FieldCanBeLocal"})
public class SQLDBFieldModel {
    private int _iCID;
    private String _sName;
    private String _sType;
    private String _sDefaultValue;
    private boolean _bIsNotNull;
    private boolean _bIsPrimaryKey;

    // Every argument except defaultValue passes through a parseToNotNullable helper. The default
    // value is stored exactly as given, so it can be null, and renameFields then writes it as
    // DEFAULT NULL.
    public SQLDBFieldModel(@Nullable Integer cID,
                           @Nullable String name,
                           @Nullable String type,
                           String defaultValue,
                           @Nullable Integer notNull,
                           @Nullable Integer pkIndex){
        _iCID = IntegerUtils.parseToNotNullable(cID);
        _sName = StringUtils.parseToNotNullable(name);
        _sType = StringUtils.parseToNotNullable(type);
        _sDefaultValue = defaultValue;
        _bIsNotNull = BooleanUtils.parseToNotNullable(notNull);
        _bIsPrimaryKey = BooleanUtils.parseToNotNullable(pkIndex);
    }

    public int getCID(){
        return _iCID;
    }

    public String getDefaultValue(){
        return _sDefaultValue;
    }

    public boolean getIsNotNull(){
        return _bIsNotNull;
    }

    public boolean getIsPrimaryKey(){
        return _bIsPrimaryKey;
    }

    public String getName(){
        return _sName;
    }

    public String getType(){
        return _sType;
    }
    
    
}
