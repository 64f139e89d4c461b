/*
 * Holds one PoliciesLogsModel, created in the constructor, and returns that same instance on every
 * getPoliciesLogs call.
 */
package it.quatalia.tpad.Models.Logs;

import it.quatalia.tpad.Models.Logs.Policies.PoliciesLogsModel;

public class LogsModel {

    /* VARIABLES */
    private PoliciesLogsModel _mPolicies;

    /* METHODS */
    public LogsModel() {
        _mPolicies = new PoliciesLogsModel();
    }

    public PoliciesLogsModel getPoliciesLogs() {
        return this._mPolicies;
    }

}
