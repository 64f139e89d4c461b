/*
 * Reference system kinds, decoded from an ordinal or from a constant name, with UNKNOWN as the
 * fallback for any input that does not match.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.GNSSModule.Enums.ReferenceSystems;

import it.quatalia.gsark.Utils.ArrayUtils;
import it.quatalia.gsark.Utils.StringUtils;

public enum EReferenceSystem {
    UNKNOWN,
    CARTESIAN,
    ROTOTRASLATION,
    ;

    public static final EReferenceSystem[] valueArray = EReferenceSystem.values();

    public static EReferenceSystem[] allValues(){
        return new EReferenceSystem[]{
                UNKNOWN,
                CARTESIAN,
                ROTOTRASLATION,
        };
    }

    /**
     * parse(1) gives CARTESIAN and parse(2) ROTOTRASLATION; an index that ArrayUtils.isValidIndex
     * rejects gives UNKNOWN, so constant order is part of any stored encoding.
     */
    public static EReferenceSystem parse(Integer position){
        EReferenceSystem[] values = valueArray;
        return (ArrayUtils.isValidIndex(values, position))
                ? values[position]
                : UNKNOWN
                ;
    }
    /**
     * Exact, case-sensitive name match; the exception valueOf throws for an unmatched name is
     * swallowed and turned into UNKNOWN.
     */
    public static EReferenceSystem parse(String name){
        if(!StringUtils.isNullOrEmpty(name)){
            try{
                return valueOf(name);
            } catch (Exception ignore){}
        }

        return UNKNOWN;
    }

}
