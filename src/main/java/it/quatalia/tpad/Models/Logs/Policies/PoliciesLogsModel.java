/*
 * Keeps a single read flag for policy logs that starts false; the chainable setter turns a
 * possibly null Boolean into a primitive through BooleanUtils before storing it.
 */
package it.quatalia.tpad.Models.Logs.Policies;

import it.quatalia.gsark.Utils.BooleanUtils;

public class PoliciesLogsModel {

    /* VARIABLES */
    private boolean _bHaveBeenRead;

    /* METHODS */
    public PoliciesLogsModel() {

    }

    public boolean getHaveBeenRead() {
        return this._bHaveBeenRead;
    }
    public PoliciesLogsModel setHaveBeenRead(Boolean bHaveBeenRead) {
        this._bHaveBeenRead = BooleanUtils.parseToNotNullable(bHaveBeenRead);
        return this;
    }

}
