/*
 * Holds one line of a development terminal: its command text, the data operation it belongs to and
 * the time the line was made. A new line starts with an empty command and the UNKNOWN operation,
 * and each setter returns the instance so calls can chain.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Settings.Development.Tools.Terminals;

import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Enums.Datas.EDOperation;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.AModel;

public class SDTTLineModel extends AModel {

    //# MEMBERS
    private String _sCommand;

    private EDOperation _eDOperation;

    private TimeStamp _tsInsertingTime;


    //# CONSTRUCTOR
    public SDTTLineModel() {
        //VARS
        _sCommand = "";
        _eDOperation = EDOperation.UNKNOWN;
        // Taken once at construction and changed by no setter, so it marks when the model was
        // built, not when the command was set.
        _tsInsertingTime = TimeStamp.getCurrent();
    }


    //# GETTERS
    public String getCommand() {
        return _sCommand;
    }

    public EDOperation getDataOperation() {
        return _eDOperation;
    }

    public TimeStamp getInsertingTime() {
        return _tsInsertingTime;
    }


    //# SETTERS
    public SDTTLineModel setCommand(String sCommand) {
        _sCommand = StringUtils.parseToNotNullable(sCommand);
        return this;
    }

    public SDTTLineModel setDataOperation(EDOperation eDOperation) {
        // Like the command, the operation is never null: null is stored as the UNKNOWN default.
        _eDOperation = eDOperation != null ? eDOperation : EDOperation.UNKNOWN;
        return this;
    }

}
