/*
 * Link a radio uses, Bluetooth or internet; same names as ENDConnectionType but a distinct type.
 */
package it.quatalia.tpad.Enums.Radios;

/**
 * Radio Connection Type
 * */
public enum ERConnectionType {
    UNKNOWN,
    BLUETOOTH,
    INTERNET;

    /**
     * Returns a fresh array in declaration order.
     */
    public static ERConnectionType[] getAll() {
        return new ERConnectionType[]{
                ERConnectionType.UNKNOWN,
                ERConnectionType.BLUETOOTH,
                ERConnectionType.INTERNET,
        };
    }
}
