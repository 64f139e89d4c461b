/*
 * Connection states of a Bluetooth GATT link, with UNKNOWN first.
 */
package it.quatalia.tpad.Modules.Root.Enums.Bluetooths.Gatts;

public enum EBGConnectivityStatus {
    UNKNOWN,
    CONNECTING,
    CONNECTED,
    DISCONNECTED,
    DISCONNECTING;

    /**
     * Returns the same five constants as values(), in declaration order, in a newly built array on
     * each call.
     */
    public static EBGConnectivityStatus[] allValues() {
        return new EBGConnectivityStatus[]{
            UNKNOWN,
            CONNECTING,
            CONNECTED,
            DISCONNECTED,
            DISCONNECTING,
        };
    }
}
