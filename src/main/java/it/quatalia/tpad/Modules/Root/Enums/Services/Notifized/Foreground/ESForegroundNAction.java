/*
 * Three constants exposed through the ISNAction interface, with UNKNOWN at ordinal zero.
 */
package it.quatalia.tpad.Modules.Root.Enums.Services.Notifized.Foreground;

import it.quatalia.tpad.Interfaces.Services.Notifized.ISNAction;

public enum ESForegroundNAction implements ISNAction {

    UNKNOWN,
    BOOK_OPENED,
    BOOK_CLOSED;
}
