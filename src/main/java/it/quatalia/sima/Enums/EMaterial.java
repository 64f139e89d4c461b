/*
 * Four material constants that can be read back from a stored position or constant name, with
 * UNKNOWN as the shared fallback.
 */
package it.quatalia.sima.Enums;

import it.quatalia.gsark.Utils.ArrayUtils;
import it.quatalia.gsark.Utils.StringUtils;

public enum EMaterial {
    UNKNOWN,
    IRON,
    ALUMINIUM,
    OTHER;

    public static final EMaterial[] allValues = values();
    /**
     * Each call builds a new array, so a caller can change it without touching allValues.
     */
    public static EMaterial[] createAll(){
        return new EMaterial[]{
                UNKNOWN,
                IRON,
                ALUMINIUM,
                OTHER
        };
    }
    /**
     * The index follows declaration order, so parse(1) gives IRON. Any index that
     * ArrayUtils.isValidIndex rejects gives UNKNOWN.
     */
    public static EMaterial parse(Integer value){
        EMaterial[] vl = createAll();
        if(ArrayUtils.isValidIndex(vl,value)){
            return vl[value];
        }
        return UNKNOWN;
    }
    /**
     * A null or empty name, a misspelled name or a name in the wrong case all end as UNKNOWN.
     */
    public static EMaterial parse(String value){
        if(!StringUtils.isNullOrEmpty(value)){
            try{
                return EMaterial.valueOf(value);
            }catch (Exception e){
                //NEGLECT
            }
        }
        return UNKNOWN;
    }
}
