/*
 * Maps the remote integer codes 2, 4 and 8 to the GOOD, NOT_GOOD and INEXISTENT visual states and
 * back. Reading null or any other code gives UNKNOWN. Writing null or UNKNOWN gives 1, which reads
 * back as UNKNOWN, so GOOD, NOT_GOOD, INEXISTENT and UNKNOWN each survive a round trip.
 */
package it.quatalia.sima.Modules.RemoteModule.Utils;

import it.quatalia.sima.Enums.EVisualState;

/**
 * Convertitore tra i Remote Model e gli Enum dello stato visuale della segnaletica.
 */
public abstract class VisualStateRemoteUtils {

    /**
     * The null branch keeps the switch from unboxing a null Integer. For example, 2 gives GOOD and
     * 0 gives UNKNOWN.
     */
    public static EVisualState Integer2Enum(Integer p_Value){
        EVisualState lo_Return;

        if(p_Value == null){
            lo_Return = EVisualState.UNKNOWN;

        }else{
            switch (p_Value){
                case 2:{
                    lo_Return = EVisualState.GOOD;
                    break;
                }
                case 4:{
                    lo_Return = EVisualState.NOT_GOOD;
                    break;
                }
                case 8:{
                    lo_Return = EVisualState.INEXISTENT;
                    break;
                }

                default:{
                    lo_Return = EVisualState.UNKNOWN;
                    break;
                }
            }
        }

        return lo_Return;
    }

    public static int Enum2Integer(EVisualState p_Value){
        int lo_Return;
        if(p_Value != null){
            switch (p_Value){
                case GOOD: {
                    lo_Return = 2;
                    break;
                }
                case NOT_GOOD: {
                    lo_Return = 4;
                    break;
                }
                case INEXISTENT: {
                    lo_Return = 8;
                    break;
                }
                // UNKNOWN has its own case but yields the same 1 as the default branch, which
                // catches any other constant.
                case UNKNOWN: {
                    lo_Return = 1;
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
