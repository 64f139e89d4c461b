/*
 * Read outcome constants; getAllReadStatuses returns all four in declaration order, as a new array
 * each call.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.GNSSModule.Enums.Reads;

public enum ERStatus {
    UNKNOWN, OKAY, TIMEOUT, NOT_WHOLE;

    public static ERStatus[] getAllReadStatuses () {
        return new ERStatus[]{UNKNOWN, OKAY, TIMEOUT, NOT_WHOLE };
    }
}
