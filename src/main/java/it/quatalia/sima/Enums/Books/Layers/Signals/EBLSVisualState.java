/*
 * Six visual-state constants, ordered from EXCELLENT down to BAD and then INEXISTENT. UNKNOWN is
 * what both parse overloads return whenever they cannot map their input.
 */
package it.quatalia.sima.Enums.Books.Layers.Signals;

import it.quatalia.gsark.Utils.ArrayUtils;
import it.quatalia.gsark.Utils.StringUtils;

public enum EBLSVisualState {
    UNKNOWN,
    EXCELLENT,
    GOOD,
    POOR,
    BAD,
    INEXISTENT;
    public static final EBLSVisualState[] allValues = values();
    public static EBLSVisualState[] createAll(){
        return new EBLSVisualState[]{
                UNKNOWN,
                EXCELLENT,
                GOOD,
                POOR,
                BAD,
                INEXISTENT
        };
    }
    /**
     * The index is a position in createAll, which lists the constants in declaration order, so it
     * matches ordinal(). For example, parse(2) gives GOOD.
     */
    public static EBLSVisualState parse(Integer value){
        EBLSVisualState[] vl = createAll();
        if(ArrayUtils.isValidIndex(vl,value)){
            return vl[value];
        }
        return UNKNOWN;
    }
    /**
     * valueOf needs the exact constant name, so "good" or "Good" throws, and the catch turns that
     * into UNKNOWN.
     */
    public static EBLSVisualState parse(String value){
        if(!StringUtils.isNullOrEmpty(value)){
            try{
                return EBLSVisualState.valueOf(value);
            }catch (Exception e){
                //NEGLECT
            }
        }
        return UNKNOWN;
    }
}
