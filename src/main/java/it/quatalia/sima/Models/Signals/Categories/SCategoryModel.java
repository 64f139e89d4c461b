/*
 * Category record filled from a database cursor row: loadFrom copies the ID, remote ID, name and
 * two timestamps from the iSiMaSCategory, sSiMaSCategory and tsSiMaSCategory columns through the
 * setters. Each setter returns this, so calls can be chained.
 */
package it.quatalia.sima.Models.Signals.Categories;

import androidx.annotation.Nullable;

import it.quatalia.gsark.DataTypes.SmartCursor;
import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Root.Models.Databases.ARemoteDBModel;

public class SCategoryModel extends ARemoteDBModel<SCategoryModel>
{
    private TimeStamp _tsInsertingTime;
    private TimeStamp _tsUpdatingTime;
    private String _sName = "";

    @Override
    public boolean loadFrom(SmartCursor smartCursor)
    {
        // A null cursor returns false and leaves every field unchanged.
        if(smartCursor == null)
        {
            return false;
        }

        this.setID(smartCursor.getInteger("iSiMaSCategoryID"));
        this.setRemoteID(smartCursor.getInteger("iSiMaSCategoryRemoteID"));
        this.setName(smartCursor.getString("sSiMaSCategoryName"));
        this.setInsertingTime(smartCursor.getTimeStamp("tsSiMaSCategoryInsertingTime"));
        this.setUpdatingTime(smartCursor.getTimeStamp("tsSiMaSCategoryUpdatingTime"));
        return true;
    }

    @Nullable
    public TimeStamp getInsertingTime()
    {
        return this._tsInsertingTime;
    }

    public String getName()
    {
        return this._sName;
    }

    @Nullable
    public TimeStamp getUpdatingTime()
    {
        return this._tsUpdatingTime;
    }

    public SCategoryModel setInsertingTime(TimeStamp value)
    {
        this._tsInsertingTime = value;
        return this;
    }

    public SCategoryModel setName(String value)
    {
        this._sName = StringUtils.parseToNotNullable(value);
        return this;
    }

    public SCategoryModel setUpdatingTime(TimeStamp value)
    {
        this._tsUpdatingTime = value;
        return this;
    }
}
