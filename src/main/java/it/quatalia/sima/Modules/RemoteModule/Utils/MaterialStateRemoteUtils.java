/*
 * Translates the integer material codes of remote models into EMaterial and back, with 2, 4 and 8
 * standing for IRON, ALUMINIUM and OTHER. Null and any other code read as UNKNOWN; UNKNOWN or null
 * is written as 1. Because 1 reads back as UNKNOWN, IRON, ALUMINIUM, OTHER and UNKNOWN each
 * survive a round trip.
 */
package it.quatalia.sima.Modules.RemoteModule.Utils;

import it.quatalia.sima.Enums.EMaterial;

/**
 * Convertitore tra i Remote Model e gli Enum del materiale.
 */
public abstract class MaterialStateRemoteUtils{

    /**
     * The null check comes first because a switch on a null Integer would throw while unboxing.
     * For example, 4 gives ALUMINIUM and 3 gives UNKNOWN.
     */
    public static EMaterial Integer2Enum(Integer p_Value){
        EMaterial lo_Return;

        if(p_Value == null){
            lo_Return = EMaterial.UNKNOWN;

        }else{
            switch (p_Value){
                case 2:{
                    lo_Return = EMaterial.IRON;
                    break;
                }
                case 4:{
                    lo_Return = EMaterial.ALUMINIUM;
                    break;
                }
                case 8:{
                    lo_Return = EMaterial.OTHER;
                    break;
                }

                default:{
                    lo_Return = EMaterial.UNKNOWN;
                    break;
                }
            }
        }

        return lo_Return;
    }

    /**
     * Any constant without its own case, such as UNKNOWN, reaches the default and gives 1, which
     * Integer2Enum reads back as UNKNOWN.
     */
    public static int Enum2Integer(EMaterial p_Value){
        int lo_Return;
        if(p_Value != null){
            switch (p_Value){
                case IRON: {
                    lo_Return = 2;
                    break;
                }
                case ALUMINIUM: {
                    lo_Return = 4;
                    break;
                }
                case OTHER: {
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
