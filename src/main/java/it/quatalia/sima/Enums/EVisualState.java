/*
 * Four visual-state constants that can be read back from a position or a name. Both parse
 * overloads give UNKNOWN when nothing matches.
 */
package it.quatalia.sima.Enums;

import it.quatalia.gsark.Utils.ArrayUtils;
import it.quatalia.gsark.Utils.StringUtils;

public enum EVisualState {
    UNKNOWN,
    GOOD,
    NOT_GOOD,
    INEXISTENT;

    public static final EVisualState[] allValues = values();
    public static EVisualState[] createAll(){
        return new EVisualState[]{
                UNKNOWN,
                GOOD,
                NOT_GOOD,
                INEXISTENT
        };
    }
    /**
     * The position comes from createAll, which is in declaration order, so parse(2) gives NOT_GOOD
     * and parse(3) gives INEXISTENT.
     */
    public static EVisualState parse(Integer value){
        EVisualState[] vl = createAll();
        if(ArrayUtils.isValidIndex(vl,value)){
            return vl[value];
        }
        return UNKNOWN;
    }
    /**
     * A lookup by exact constant name; a null, empty or unmatched string yields UNKNOWN instead of
     * an exception.
     */
    public static EVisualState parse(String value){
        if(!StringUtils.isNullOrEmpty(value)){
            try{
                return EVisualState.valueOf(value);
            }catch (Exception e){
                //NEGLECT
            }
        }
        return UNKNOWN;
    }
}
