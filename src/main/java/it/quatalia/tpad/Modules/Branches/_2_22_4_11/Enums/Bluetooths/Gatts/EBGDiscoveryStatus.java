/*
 * Names the stages of GATT service discovery, including a NOT_DISCOVERED outcome and UNKNOWN.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Enums.Bluetooths.Gatts;

public enum EBGDiscoveryStatus {
    UNKNOWN,
    DISCOVERING,
    DISCOVERED,
    NOT_DISCOVERED;

    /**
     * Builds a fresh copy per call, listed in declaration order.
     */
    public static EBGDiscoveryStatus[] valueArray() {
        return new EBGDiscoveryStatus[] {
                UNKNOWN,
                DISCOVERING,
                DISCOVERED,
                NOT_DISCOVERED,
        };
    }
}
