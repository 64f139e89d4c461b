/*
 * Gives the direction of a data operation, input or output, with UNKNOWN first.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Enums.Datas;

public enum EDOperation {
    UNKNOWN,
    INPUT,
    OUTPUT;

    /**
     * Builds a new array on each call.
     */
    public static EDOperation[] valueArray() {
        return new EDOperation[] {
                UNKNOWN,
                INPUT,
                OUTPUT
        };
    }
}
