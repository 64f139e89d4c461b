/*
 * Enumerates connection states: an unknown default, then opening and closing phases, each with
 * error, timeout and finished outcomes.
 */
package it.quatalia.gsark.Modules.TransportModules.WebSocketsModule.Enums;

@SuppressWarnings("JavadocLinkAsPlainText")
public enum EWSStatus {
    //horizontal expose of status
    Unknown,
    Opening, OpeningError, OpeningTimeout, Opened,
    Closing, ClosingError, ClosingTimeout, Closed;

    /**
     * Default Constructor
     */
    EWSStatus() {
    }
}
