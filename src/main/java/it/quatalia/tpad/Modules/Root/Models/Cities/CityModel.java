/*
 * City record loaded from a database cursor, holding a name, a cadastre code, a postal code with
 * an offset, a province reference and timestamps. loadFrom copies prefixed columns into the fields
 * through the public setters, so loaded values and values set by hand get the same normalisation.
 * Setting either the postal code or its offset recomputes a derived maximum postal code, and
 * setting a non-null province also copies its ID.
 */
package it.quatalia.tpad.Modules.Root.Models.Cities;

import androidx.annotation.Nullable;

import it.quatalia.gsark.DataTypes.SmartCursor;
import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Root.Models.Databases.ARemoteDBModel;
import it.quatalia.tpad.Modules.Root.Models.Provinces.ProvinceModel;

public class CityModel extends ARemoteDBModel<CityModel>
{
    private int _iPostalCodeOffset;
    private int _iProvinceID;
    private ProvinceModel _mProvince;
    private String _sCadastreCode = "";
    /**
     * Null until setPostalCode or setPostalCodeOffset first runs, since the field has no
     * initializer and only invalidateMaxPostalCode assigns it.
     */
    private String _sMaxPostalCode;
    private String _sName = "";
    private String _sPostalCode = "";
    private TimeStamp _tsInsertingTime = null;
    private TimeStamp _tsUpdatingTime = null;

    /**
     * Pads the stored, upper-cased code on the right with dashes to four characters for display.
     */
    public String getVisualCadastreCode()
    {
        return (StringUtils.padRight(_sCadastreCode, "-", 4));
    }

    @Override
    public boolean loadFrom(SmartCursor c)
    {
        // A null cursor leaves every field unchanged and reports failure.
        if (c == null) return (false);
        setID(c.getInteger("iCityID"));
        // The offset is set before the postal code. Each of the two setters recomputes the
        // maximum, so after both lines it reflects the loaded pair whichever order they run in.
        setPostalCodeOffset(c.getInteger("iCityPostalCodeOffset"));
        setProvinceID(c.getInteger("iCityProvinceID"));
        setRemoteID(c.getInteger("iCityRemoteID"));
        setName(c.getString("sCityName"));
        setCadastreCode(c.getString("sCityCadastreCode"));
        setPostalCode(c.getString("sCityPostalCode"));
        setInsertingTime(c.getTimeStamp("tsCityInsertingTime"));
        setUpdatingTime(c.getTimeStamp("tsCityUpdatingTime"));
        return (true);
    }

    public CityModel setPostalCode(String postalCode)
    {
        _sPostalCode = StringUtils.parseToNotNullable(postalCode);
        invalidateMaxPostalCode();
        return (this);
    }

    public CityModel setPostalCodeOffset(Integer postalCodeOffset)
    {
        _iPostalCodeOffset = IntegerUtils.parseToNotNullable(postalCodeOffset);
        invalidateMaxPostalCode();
        return (this);
    }

    public CityModel setProvince(ProvinceModel province)
    {
        _mProvince = province;
        // A null province clears the reference but keeps the previous province ID.
        if (_mProvince != null) setProvinceID(_mProvince.getID());
        return (this);
    }

    private void invalidateMaxPostalCode()
    {
        // The maximum is the postal code read as an integer plus the offset. For example, postal
        // code 00100 with offset 99 gives 199, which padLeft turns into 00199.
        String sPostalCodeFinal = StringUtils.parse(IntegerUtils.parseToNotNullable(_sPostalCode) + _iPostalCodeOffset);

        sPostalCodeFinal = StringUtils.padLeft(sPostalCodeFinal, "0", 5);

        _sMaxPostalCode = sPostalCodeFinal;
    }

    public String getCadastreCode()
    {
        return (_sCadastreCode);
    }

    @Nullable
    public TimeStamp getInsertingTime()
    {
        return (_tsInsertingTime);
    }

    public String getMaxPostalCode()
    {
        return (_sMaxPostalCode);
    }

    public String getName()
    {
        return (_sName);
    }

    public String getPostalCode()
    {
        return (_sPostalCode);
    }

    public int getPostalCodeOffset()
    {
        return (_iPostalCodeOffset);
    }

    public ProvinceModel getProvince()
    {
        return (_mProvince);
    }

    public int getProvinceID()
    {
        return (_iProvinceID);
    }

    @Nullable
    public TimeStamp getUpdatingTime()
    {
        return (_tsUpdatingTime);
    }

    public CityModel setCadastreCode(String cadastreCode)
    {
        _sCadastreCode = StringUtils.parseToNotNullable(cadastreCode).toUpperCase();
        return (this);
    }

    public CityModel setInsertingTime(TimeStamp time)
    {
        _tsInsertingTime = time;
        return (this);
    }

    public CityModel setName(String name)
    {
        _sName = StringUtils.parseToNotNullable(name);
        return (this);
    }

    public CityModel setProvinceID(Integer provinceID)
    {
        _iProvinceID = IntegerUtils.parseToNotNullable(provinceID);
        return (this);
    }

    public CityModel setUpdatingTime(TimeStamp time)
    {
        _tsUpdatingTime = time;
        return (this);
    }
}
