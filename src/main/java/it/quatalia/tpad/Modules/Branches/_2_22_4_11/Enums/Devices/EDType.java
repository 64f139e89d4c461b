/*
 * Names the device kinds: RADIO, DISTO or UNKNOWN.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Enums.Devices;

public enum EDType {
    UNKNOWN,
    RADIO,
    DISTO;

    /**
     * Returns a new array on each call.
     */
    public static EDType[] valueArray() {
        return new EDType[] {
                UNKNOWN,
                RADIO,
                DISTO,
        };
    }
}
