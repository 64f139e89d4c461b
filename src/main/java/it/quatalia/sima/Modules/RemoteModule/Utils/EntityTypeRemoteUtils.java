/*
 * Converts between the remote integer code and EBAEntityType. Only code 4 and BLP_PLANT are
 * mapped; every other value falls back in both directions.
 */
package it.quatalia.sima.Modules.RemoteModule.Utils;

import it.quatalia.tpad.Modules.Root.Enums.Books.Attachments.EBAEntityType;

/**
 * Converter RemoteModel - Enum
 */
public abstract class EntityTypeRemoteUtils {

    /**
     * Null or any code other than 4 gives UNKNOWN.
     */
    public static EBAEntityType Integer2Enum(Integer p_Value){
        EBAEntityType lo_Return;

        if(p_Value != null && p_Value == 4){
            lo_Return = EBAEntityType.BLP_PLANT;
        }else{
            lo_Return = EBAEntityType.UNKNOWN;
        }

        return lo_Return;
    }

    /**
     * BLP_PLANT gives 4, while null and every other constant give 1, so UNKNOWN goes to 1 and
     * reads back as UNKNOWN.
     */
    public static int Enum2Integer(EBAEntityType p_Value){
        int lo_Return;
        if(p_Value != null){
            switch (p_Value){
                case BLP_PLANT: {
                    lo_Return = 4;
                    break;
                }
                default: {
                    lo_Return = 1;
                    break;
                }
            }
        }else{
            lo_Return = 1;
        }

        return lo_Return;
    }

}
