/*
 * Lists UNKNOWN, OKAY and ERROR; getAllStatuses returns them in a fresh array each call.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.GNSSModule.Enums.Configurations;

public enum ECStatus {
    UNKNOWN, OKAY, ERROR;

    public static ECStatus[] getAllStatuses() {
        return new ECStatus[]{UNKNOWN, OKAY, ERROR};
    }
}
