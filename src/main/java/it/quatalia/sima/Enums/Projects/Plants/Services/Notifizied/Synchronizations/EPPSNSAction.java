/*
 * Five ISNAction constants. Compared with ESNSAction it adds EditCoordinates, and it offers no
 * parse helper.
 */
package it.quatalia.sima.Enums.Projects.Plants.Services.Notifizied.Synchronizations;

import it.quatalia.tpad.Interfaces.Services.Notifized.ISNAction;

public enum EPPSNSAction implements ISNAction {
    Unknown,
    Add,
    Edit,
    EditCoordinates,
    Delete;
    /**
     * Builds a new array in declaration order on every call.
     */
    public static EPPSNSAction[] createAll(){
        return new EPPSNSAction[]{
                Unknown,
                Add,
                Edit,
                EditCoordinates,
                Delete
        };
    }


}
