/*
 * Records one terminal line: a command string, a data operation and the time the model was
 * created. The time is taken from TimeStamp.getCurrent() when the instance is built and has no
 * setter; the two setters replace null with a fallback and return this for chaining.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Settings.Development.Tools.Terminals;

import androidx.annotation.Nullable;

import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Models.AModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Enums.Datas.EDOperation;

public class SDTTLineModel extends AModel{
    private String _sCommand = "";
    private EDOperation _eDOperation = EDOperation.UNKNOWN;
    private TimeStamp _tsInsertingTime = TimeStamp.getCurrent();

    public String getCommand(){ return _sCommand; }

    public EDOperation getDataOperation(){ return _eDOperation; }

    public TimeStamp getInsertingTime(){ return _tsInsertingTime; }

    public SDTTLineModel setCommand(@Nullable String sCommand){
        _sCommand = StringUtils.parseToNotNullable(sCommand);
        return this;
    }

    public SDTTLineModel setDataOperation(@Nullable EDOperation eDOperation){
        // A null operation becomes UNKNOWN, so getDataOperation never returns null.
        _eDOperation = eDOperation != null ? eDOperation : EDOperation.UNKNOWN;
        return this;
    }
} // end public class SDTTLineModel extends AModel
