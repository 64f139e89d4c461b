/*
 * Outcome of a configuration step: unknown, okay or error. allValues builds a new array in
 * declaration order on every call.
 */
package it.quatalia.tpad.Modules.Root.Modules.GNSSModule.Enums.Configurations;

public enum ECStatus {
    /* Enumeration */
    UNKNOWN,
    OKAY,
    ERROR;

    /* Static calls */
    public static ECStatus[] allValues() {
        return new ECStatus[] {
            ECStatus.UNKNOWN,
            ECStatus.OKAY,
            ECStatus.ERROR
        };
    }
}
