/*
 * Names the states of a GATT read or write action, with UNKNOWN as ordinal 0.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Enums.Bluetooths.Gatts;

public enum EBGActionStatus {
    UNKNOWN,
    WRITING,
    WRITTEN,
    NOT_WRITTEN,
    READING,
    READ;

    /**
     * Builds a fresh array on each call, in declaration order, so a new constant must be added
     * here too.
     */
    public static EBGActionStatus[] valueArray() {
        return new EBGActionStatus[] {
                UNKNOWN,
                WRITING,
                WRITTEN,
                NOT_WRITTEN,
                READING,
                READ,
        };
    }
}
