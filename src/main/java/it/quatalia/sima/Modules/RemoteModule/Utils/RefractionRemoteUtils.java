/*
 * Maps the remote integer code for a refraction class to EPPSRefraction and back, using 2 for
 * CLASS_I, 4 for CLASS_II and 8 for CLASS_II_SUPERIOR. Null and unknown codes read as UNKNOWN. A
 * null argument or any unmapped constant is written as 1, which reads back as UNKNOWN.
 */
package it.quatalia.sima.Modules.RemoteModule.Utils;

import it.quatalia.sima.Enums.Projects.Plants.Signals.EPPSRefraction;

/**
 * Convertitore tra i Remote Model e gli Enum della rifrangenza della segnaletica.
 */
public abstract class RefractionRemoteUtils {

    /**
     * Null is tested before the switch, because switching on a null Integer throws. For example, 8
     * gives CLASS_II_SUPERIOR, while 16 or 1 gives UNKNOWN.
     */
    public static EPPSRefraction Integer2Enum(Integer p_Value){
        EPPSRefraction lo_Return;

        if(p_Value == null){
            lo_Return = EPPSRefraction.UNKNOWN;

        }else{
            switch (p_Value){
                case 2:{
                    lo_Return = EPPSRefraction.CLASS_I;
                    break;
                }
                case 4:{
                    lo_Return = EPPSRefraction.CLASS_II;
                    break;
                }
                case 8:{
                    lo_Return = EPPSRefraction.CLASS_II_SUPERIOR;
                    break;
                }

                default:{
                    lo_Return = EPPSRefraction.UNKNOWN;
                    break;
                }
            }
        }

        return lo_Return;
    }

    /**
     * The return type is a primitive int, so there is never a null result: a null argument and
     * every constant other than the three classes give 1.
     */
    public static int Enum2Integer(EPPSRefraction p_Value){
        int lo_Return;
        if(p_Value != null){
            switch (p_Value){
                case CLASS_I: {
                    lo_Return = 2;
                    break;
                }
                case CLASS_II: {
                    lo_Return = 4;
                    break;
                }
                case CLASS_II_SUPERIOR: {
                    lo_Return = 8;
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
