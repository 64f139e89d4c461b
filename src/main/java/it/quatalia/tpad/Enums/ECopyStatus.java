/*
 * Outcome of a copy step, including NOT_NECESSARY when no copy applies.
 */
package it.quatalia.tpad.Enums;

public enum ECopyStatus {
    UNKNOWN,
    NOT_NECESSARY,
    NOT_COMPLETED,
    COMPLETED;

    /**
     * A new array per call, kept by hand in declaration order.
     */
    public static ECopyStatus[] getAll() {
        return new ECopyStatus[]{
                ECopyStatus.UNKNOWN,
                ECopyStatus.NOT_NECESSARY,
                ECopyStatus.NOT_COMPLETED,
                ECopyStatus.COMPLETED,
        };
    }
}
