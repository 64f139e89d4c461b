/*
 * Data direction values, input or output, plus UNKNOWN.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Enums.Datas;

public enum EDOperation {

    UNKNOWN,
    INPUT,
    OUTPUT;


    public static EDOperation[] getAll()
    {
        EDOperation[] all   = new EDOperation[]{UNKNOWN,INPUT,OUTPUT};
        return all;
    }

}
