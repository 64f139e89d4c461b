/*
 * City section record loaded from a cursor, holding a name, the owning city and its ID, and
 * timestamps. loadFrom copies prefixed columns through the setters, so names read from the
 * database are normalised in the same way as names set by hand. Names that mark an empty section
 * are stored as 0 and shown as VUOTO by getVisualName.
 */
package it.quatalia.tpad.Modules.Root.Models.Cities.Sections;

import androidx.annotation.Nullable;

import it.quatalia.gsark.DataTypes.SmartCursor;
import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Root.Models.Cities.CityModel;
import it.quatalia.tpad.Modules.Root.Models.Databases.ARemoteDBModel;

public class CSectionModel extends ARemoteDBModel<CSectionModel>
{
    private CityModel _mCity;
    private int _iCityID;
    private String _sName = "";
    private TimeStamp _tsInsertingTime = null;
    private TimeStamp _tsUpdatingTime = null;

    public String getVisualName()
    {
        return (isZeroName() ? "VUOTO" : _sName);
    }

    public boolean isZeroName()
    {
        // An empty name is not a zero name. A non-empty name counts when it is only whitespace or
        // equals VUOTO or 0 ignoring case, so 'vuoto' and '   ' match but '' does not.
        return (!StringUtils.isNullOrEmpty(_sName) && (StringUtils.isNullOrEmptyOrWhiteSpace(_sName) || _sName.equalsIgnoreCase("VUOTO") || _sName.equalsIgnoreCase("0")));
    }

    @Override
    public boolean loadFrom(SmartCursor c)
    {
        if (c == null) return (false);
        setID(c.getInteger("iCSectionID"));
        setCityID(c.getInteger("iCSectionCityID"));
        setRemoteID(c.getInteger("iCSectionRemoteID"));
        setName(c.getString("sCSectionName"));
        setInsertingTime(c.getTimeStamp("tsCSectionInsertingTime"));
        setUpdatingTime(c.getTimeStamp("tsCSectionUpdatingTime"));

        return (true);
    }

    public CSectionModel setCity(CityModel city)
    {
        _mCity = city;
        // A null city clears the reference but keeps the previous city ID.
        if (_mCity != null) setCityID(city.getID());
        return this;
    }

    public CSectionModel setName(String name)
    {
        _sName = StringUtils.parseToNotNullable(name).toUpperCase();
        // After upper-casing, zero names collapse to 0, so '  ' and 'vuoto' are both stored as 0
        // and later shown as VUOTO.
        if (isZeroName()) _sName = "0";
        return (this);
    }

    public CityModel getCity()
    {
        return _mCity;
    }

    public int getCityID()
    {
        return _iCityID;
    }

    @Nullable
    public TimeStamp getInsertingTime()
    {
        return _tsInsertingTime;
    }

    public String getName()
    {
        return (_sName);
    }

    @Nullable
    public TimeStamp getUpdatingTime()
    {
        return _tsUpdatingTime;
    }

    public CSectionModel setCityID(Integer cityID)
    {
        _iCityID = IntegerUtils.parseToNotNullable(cityID);
        return (this);
    }

    public CSectionModel setInsertingTime(TimeStamp insertTimeStamp)
    {
        _tsInsertingTime = insertTimeStamp;
        return (this);
    }

    public CSectionModel setUpdatingTime(TimeStamp updateTimeStamp)
    {
        _tsUpdatingTime = updateTimeStamp;
        return (this);
    }
}
