/*
 * Marks a data operation as INPUT or OUTPUT, with UNKNOWN first; allValues keeps that order.
 */
package it.quatalia.tpad.Modules.Root.Enums.Datas;

public enum EDOperation {
    UNKNOWN,
    INPUT,
    OUTPUT;


    public static EDOperation[] allValues() {
        return new EDOperation[]{
            UNKNOWN,
            INPUT,
            OUTPUT
        };
    }
}
