/*
 * Device kinds RADIO and DISTO, with UNKNOWN first; allValues returns them in declaration order.
 */
package it.quatalia.tpad.Modules.Root.Enums.Devices;

public enum EDType {
    UNKNOWN,
    RADIO,
    DISTO;


    public static EDType[] allValues() {
        return new EDType[]{
            UNKNOWN,
            RADIO,
            DISTO,
        };
    }
}
