/*
 * Bluetooth device bond states: NOT_BOUND, BONDING and BONDED, plus UNKNOWN.
 */
package it.quatalia.tpad.Enums.Networks.Devices.Bluetooths;

/**
 * Network Device Bluetooth State
 * */
public enum ENDBState {
    UNKNOWN,
    NOT_BOUND,
    BONDING,
    BONDED,
    ;

    /**
     * Returns a new array on each call, in declaration order.
     */
    public static ENDBState[] getAll() {
        return new ENDBState[] {
                ENDBState.UNKNOWN,
                ENDBState.NOT_BOUND,
                ENDBState.BONDING,
                ENDBState.BONDED,
        };
    }
}
