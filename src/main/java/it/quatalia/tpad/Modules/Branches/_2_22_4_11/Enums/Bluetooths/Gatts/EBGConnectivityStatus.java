/*
 * Names the connection states of a GATT link, from connecting through disconnecting, with UNKNOWN
 * first.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Enums.Bluetooths.Gatts;

public enum EBGConnectivityStatus {
    UNKNOWN,
    CONNECTING,
    CONNECTED,
    DISCONNECTED,
    DISCONNECTING;

    /**
     * Returns a new array per call, so callers may edit it; keep it matching the declared
     * constants.
     */
    public static EBGConnectivityStatus[] valueArray() {
        return new EBGConnectivityStatus[] {
                UNKNOWN,
                CONNECTING,
                CONNECTED,
                DISCONNECTED,
                DISCONNECTING,
        };
    }
}
