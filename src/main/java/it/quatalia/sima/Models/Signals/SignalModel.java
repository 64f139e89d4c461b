/*
 * Signal record built from a database cursor row, with an optional link to its category. loadFrom
 * fills the ID, remote ID, drawable name, category ID and name, article, description and
 * timestamps from columns, but never sets the SCategoryModel object itself. setCategory attaches
 * one and copies its ID and name into the flat fields. Text setters pass through
 * StringUtils.parseToNotNullable, while timestamps are stored as given and may be null.
 */
package it.quatalia.sima.Models.Signals;

import androidx.annotation.Nullable;

import it.quatalia.gsark.DataTypes.SmartCursor;
import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.sima.Models.Signals.Categories.SCategoryModel;
import it.quatalia.tpad.Modules.Root.Models.Databases.ARemoteDBModel;

public class SignalModel extends ARemoteDBModel<SignalModel>
{
    /**
     * Kept apart from _mCategory, so a row loaded by loadFrom can carry a category ID and name
     * without a category object.
     */
    private int _iCategoryID;
    private SCategoryModel _mCategory;
    private TimeStamp _tsInsertingTime;
    private TimeStamp _tsUpdatingTime;
    private String _sCategoryName = "";
    private String _sDrawableName = "";
    private String _sDescription = "";
    private String _sArticle = "";
    private String _sName = "";


    @Override
    public boolean loadFrom(SmartCursor smartCursor)
    {
        // A null cursor returns false and leaves every field unchanged.
        if(smartCursor == null)
        {
            return false;
        }

        this.setID(smartCursor.getInteger("iSiMaSignalID"));
        this.setRemoteID(smartCursor.getInteger("iSiMaSignalRemoteID"));
        this.setDrawableName(smartCursor.getString("sSiMaSignalDrawableName"));
        // The cursor yields a boxed Integer and the field is a primitive int, so the value goes
        // through IntegerUtils.parseToNotNullable instead of being unboxed directly.
        this.setCategoryID(smartCursor.getInteger("iSiMaSignalCategoryID"));
        this.setName(smartCursor.getString("sSiMaSignalName"));
        this.setArticle(smartCursor.getString("sSiMaSignalArticle"));
        this.setDescription(smartCursor.getString("sSiMaSignalDescription"));
        this.setCategoryName(smartCursor.getString("sSiMaSignalCategoryName"));
        this.setInsertingTime(smartCursor.getTimeStamp("tsSiMaSignalInsertingTime"));
        this.setUpdatingTime(smartCursor.getTimeStamp("tsSiMaSignalUpdatingTime"));

        return true;
    }


    public SignalModel setCategory(SCategoryModel value)
    {
        this._mCategory = value;

        // Passing null clears the category object but keeps the ID and name copied earlier. A
        // non-null category overwrites both: a category with ID 4 named X sets _iCategoryID to 4
        // and _sCategoryName to X.
        if(this._mCategory != null)
        {
            this._iCategoryID = this._mCategory.getID();
            this._sCategoryName = this._mCategory.getName();
        }
        return this;
    }

    public String getArticle()
    {
        return this._sArticle;
    }

    public SCategoryModel getCategory()
    {
        return this._mCategory;
    }

    public int getCategoryID()
    {
        return this._iCategoryID;
    }

    public String getCategoryName()
    {
        return this._sCategoryName;
    }

    public String getDescription()
    {
        return this._sDescription;
    }

    public String getDrawableName()
    {
        return this._sDrawableName;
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

    public SignalModel setArticle(String value)
    {
        this._sArticle = StringUtils.parseToNotNullable(value);
        return this;
    }

    /**
     * Sets only the flat ID; an attached _mCategory is left as it is.
     */
    public SignalModel setCategoryID(Integer value)
    {
        this._iCategoryID = IntegerUtils.parseToNotNullable(value);
        return this;
    }

    public SignalModel setCategoryName(String value)
    {
        this._sCategoryName = StringUtils.parseToNotNullable(value);
        return this;
    }

    public SignalModel setDescription(String value)
    {
        this._sDescription = StringUtils.parseToNotNullable(value);
        return this;
    }

    public SignalModel setDrawableName(String value)
    {
        this._sDrawableName = StringUtils.parseToNotNullable(value);
        return this;
    }

    public SignalModel setInsertingTime(TimeStamp value)
    {
        this._tsInsertingTime = value;
        return this;
    }

    public SignalModel setName(String value)
    {
        this._sName = StringUtils.parseToNotNullable(value);
        return this;
    }

    public SignalModel setUpdatingTime(TimeStamp value)
    {
        this._tsUpdatingTime = value;
        return this;
    }
}
