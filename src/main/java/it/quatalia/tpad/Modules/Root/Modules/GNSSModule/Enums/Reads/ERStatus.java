/*
 * Outcome of a read: unknown, okay, timeout or incomplete. allValues returns a new array in
 * declaration order on each call.
 */
package it.quatalia.tpad.Modules.Root.Modules.GNSSModule.Enums.Reads;

public enum ERStatus {
    /* Enumeration */
    UNKNOWN,
    OKAY,
    TIMEOUT,
    NOT_WHOLE;

    /* Static calls */
    public static ERStatus[] allValues() {
        return new ERStatus[] {
            ERStatus.UNKNOWN,
            ERStatus.OKAY,
            ERStatus.TIMEOUT,
            ERStatus.NOT_WHOLE
        };
    }
}
