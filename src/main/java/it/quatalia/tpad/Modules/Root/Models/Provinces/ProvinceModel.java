/*
 * Models a province row. loadFrom copies the local and remote ids, name, acronym and server insert
 * and update timestamps from a cursor into the fields. The setters return this, so callers can
 * chain them to build or update an instance.
 */
package it.quatalia.tpad.Modules.Root.Models.Provinces;

import androidx.annotation.Nullable;

import it.quatalia.gsark.DataTypes.SmartCursor;
import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Root.Models.Databases.ARemoteDBModel;

public class ProvinceModel extends ARemoteDBModel<ProvinceModel> {

    //region ATTRIBUTES
    private String _sName = "";
    private String _sAcronym = "";
    /**
     * Both timestamps start null and stay null until set, which is why their getters are Nullable,
     * unlike the string fields that start empty.
     */
    private TimeStamp _tsUpdatingTime = null; //ultimo aggiornamento subito dal server
    private TimeStamp _tsInsertingTime = null; //ultimo inserimento nel server
    //endregion ATTRIBUTES


    @Override
    public boolean loadFrom(@Nullable SmartCursor smartCursor) {
        if (smartCursor == null) return false;
        // The column names carry a Province prefix, so the cursor must expose these exact names.
        // Only a null cursor makes this return false.
        this.setID(smartCursor.getInteger("iProvinceID"));
        this.setRemoteID(smartCursor.getInteger("iProvinceRemoteID"));
        this.setName(smartCursor.getString("sProvinceName"));
        this.setAcronym(smartCursor.getString("sProvinceAcronym"));
        this.setInsertingTime(smartCursor.getTimeStamp("tsProvinceInsertingTime"));
        this.setUpdatingTime(smartCursor.getTimeStamp("tsProvinceUpdatingTime"));
        return true;
    }

    // region GETTERS
    public String getAcronym() {
        return _sAcronym;
    }

    public @Nullable TimeStamp getInsertingTime() {
        return _tsInsertingTime;
    }

    public String getName() {
        return _sName;
    }

    public @Nullable TimeStamp getUpdatingTime() {
        return _tsUpdatingTime;
    }
    //endregion GETTERS

    //region SETTERS
    public ProvinceModel setAcronym(String sAcronym) {
        _sAcronym = StringUtils.parseToNotNullable(sAcronym);
        return this;
    }

    public ProvinceModel setInsertingTime(TimeStamp tsValue) {
        _tsInsertingTime = tsValue;
        return this;
    }

    public ProvinceModel setName(String sName) {
        _sName = StringUtils.parseToNotNullable(sName);
        return this;
    }

    public ProvinceModel setUpdatingTime(TimeStamp tsValue) {
        _tsUpdatingTime = tsValue;
        return this;
    }
    //endregion SETTERS
}
