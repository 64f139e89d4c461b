/*
 * Four refraction classes that can be converted from a stored position or a name. UNKNOWN is
 * returned for anything that cannot be mapped.
 */
package it.quatalia.sima.Enums.Projects.Plants.Signals;

import it.quatalia.gsark.Utils.ArrayUtils;
import it.quatalia.gsark.Utils.StringUtils;

public enum EPPSRefraction {
    UNKNOWN,
    CLASS_I,
    CLASS_II,
    CLASS_II_SUPERIOR;

    public static final EPPSRefraction[] allValues = values();
    public static EPPSRefraction[] createAll(){
        return new EPPSRefraction[]{
                UNKNOWN,
                CLASS_I,
                CLASS_II,
                CLASS_II_SUPERIOR
        };
    }
    /**
     * The position comes from createAll, which keeps declaration order, so parse(3) gives
     * CLASS_II_SUPERIOR. An index that ArrayUtils.isValidIndex rejects gives UNKNOWN.
     */
    public static EPPSRefraction parse(Integer value){
        EPPSRefraction[] vl = createAll();
        if(ArrayUtils.isValidIndex(vl,value)){
            return vl[value];
        }
        return UNKNOWN;
    }
    /**
     * The name must match a constant exactly, for example "CLASS_I". Any failure from valueOf is
     * swallowed and the method returns UNKNOWN.
     */
    public static EPPSRefraction parse(String value){
        if(!StringUtils.isNullOrEmpty(value)){
            try{
                return EPPSRefraction.valueOf(value);
            }catch (Exception e){
                //NEGLECT
            }
        }
        return UNKNOWN;
    }
}
