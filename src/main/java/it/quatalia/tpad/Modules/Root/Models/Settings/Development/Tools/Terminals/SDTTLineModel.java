/*
 * Holds a command string, a data operation and the moment the model was created. Its chainable
 * setters keep the command and the operation from ever being null.
 */
package it.quatalia.tpad.Modules.Root.Models.Settings.Development.Tools.Terminals;

import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Models.AModel;
import it.quatalia.tpad.Modules.Root.Enums.Datas.EDOperation;

public class SDTTLineModel extends AModel
{
    //region Fields

    private String _sCommand;
    private EDOperation _eDOperation;
    private TimeStamp _tsInsertingTime;

    //endregion

    //region Constructors

    public SDTTLineModel ()
    {
        _sCommand = "";
        _eDOperation = EDOperation.UNKNOWN;
        // The inserting time is fixed when the object is built, and no setter changes it
        // afterwards.
        _tsInsertingTime = TimeStamp.getCurrent ();
    }

    //endregion

    //region Getters

    public String getCommand ()
    {
        return _sCommand;
    }

    public EDOperation getDataOperation () {
        return _eDOperation;
    }

    public TimeStamp getInsertingTime () {
        return _tsInsertingTime;
    }

    //endregion

    //region Setters

    public SDTTLineModel setCommand (final String value)
    {
        // The value goes through parseToNotNullable, so getCommand does not hand back null. Each
        // setter returns this so calls can be chained.
        _sCommand = StringUtils.parseToNotNullable (value);

        return this;
    }

    public SDTTLineModel setDataOperation (final EDOperation value)
    {
        // A null argument is stored as UNKNOWN, the constructor default.
        _eDOperation = value != null ? value : EDOperation.UNKNOWN;

        return this;
    }

    //endregion
}
