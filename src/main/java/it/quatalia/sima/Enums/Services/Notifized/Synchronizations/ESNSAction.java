/*
 * Four ISNAction constants, Unknown, Add, Edit and Delete. createAll builds a new array of them in
 * declaration order on each call.
 */
package it.quatalia.sima.Enums.Services.Notifized.Synchronizations;

import it.quatalia.tpad.Interfaces.Services.Notifized.ISNAction;

public enum ESNSAction implements ISNAction {
    Unknown,
    Add,
    Edit,
    Delete;
    public static ESNSAction[] createAll(){
        return new ESNSAction[]{
                Unknown,
                Add,
                Edit,
                Delete
        };
    }


}
