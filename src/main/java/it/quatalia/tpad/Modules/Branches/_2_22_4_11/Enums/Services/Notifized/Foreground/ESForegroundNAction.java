/*
 * Provides three ISNAction constants for the foreground package; getAll returns a new array
 * holding them in declaration order, with UNKNOWN first.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Enums.Services.Notifized.Foreground;

import it.quatalia.tpad.Interfaces.Services.Notifized.ISNAction;

public enum ESForegroundNAction implements ISNAction {

    UNKNOWN,
    BOOK_OPENED,
    BOOK_CLOSED;

    public static ESForegroundNAction[] getAll() {
        return new ESForegroundNAction[]{
                UNKNOWN,
                BOOK_OPENED,
                BOOK_CLOSED,
        };
    }

}
