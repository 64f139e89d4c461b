/*
 * Three states, UNKNOWN, SYNCHRONIZED and NOT_SYNCHRONIZED, that can be converted from a stored
 * position or name. Anything that cannot be mapped becomes UNKNOWN.
 */
package it.quatalia.sima.Enums;

import it.quatalia.gsark.Utils.ArrayUtils;
import it.quatalia.gsark.Utils.StringUtils;

public enum ERemoteState {
    UNKNOWN,
    SYNCHRONIZED,
    NOT_SYNCHRONIZED;
    public static final ERemoteState[] allValues = values();
    public static ERemoteState[] createAll(){
        return new ERemoteState[]{
                UNKNOWN,
                SYNCHRONIZED,
                NOT_SYNCHRONIZED
        };
    }
    /**
     * createAll keeps declaration order, so parse(2) yields NOT_SYNCHRONIZED and parse(0) yields
     * UNKNOWN.
     */
    public static ERemoteState parse(Integer value){
        ERemoteState[] vl = createAll();
        if(ArrayUtils.isValidIndex(vl,value)){
            return vl[value];
        }
        return UNKNOWN;
    }
    /**
     * The exception that valueOf throws on an unknown name is swallowed, and the method falls
     * through to UNKNOWN.
     */
    public static ERemoteState parse(String value){
        if(!StringUtils.isNullOrEmpty(value)){
            try{
                return ERemoteState.valueOf(value);
            }catch (Exception e){
                //NEGLECT
            }
        }
        return UNKNOWN;
    }
}
