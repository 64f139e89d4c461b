/*
 * Discovery progress of a Bluetooth GATT link: UNKNOWN, then in progress, succeeded or failed;
 * allValues returns them in declaration order.
 */
package it.quatalia.tpad.Modules.Root.Enums.Bluetooths.Gatts;

public enum EBGDiscoveryStatus {
    UNKNOWN,
    DISCOVERING,
    DISCOVERED,
    NOT_DISCOVERED;

    public static EBGDiscoveryStatus[] allValues() {
        return new EBGDiscoveryStatus[]{
            UNKNOWN,
            DISCOVERING,
            DISCOVERED,
            NOT_DISCOVERED,
        };
    }
}
