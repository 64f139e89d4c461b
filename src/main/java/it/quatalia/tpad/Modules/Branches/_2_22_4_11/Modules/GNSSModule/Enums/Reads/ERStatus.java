/*
 * Outcome of a read, with UNKNOWN first, then OKAY, TIMEOUT and NOT_WHOLE; allValues builds a new
 * array of them on every call.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.GNSSModule.Enums.Reads;

public enum ERStatus {
    UNKNOWN,
    OKAY,
    TIMEOUT,
    NOT_WHOLE,
    ;

    public static ERStatus[] allValues(){
        return new ERStatus[]{
                UNKNOWN,
                OKAY,
                TIMEOUT,
                NOT_WHOLE,
        };
    }

}
