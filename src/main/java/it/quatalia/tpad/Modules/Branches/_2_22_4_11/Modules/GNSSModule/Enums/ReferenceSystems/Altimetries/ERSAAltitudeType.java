/*
 * Altitude type choices with two lookups that never throw and fall back to UNKNOWN: one by ordinal
 * position, one by exact constant name. Positions follow declaration order, so inserting or
 * reordering constants changes what stored integers decode to.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.GNSSModule.Enums.ReferenceSystems.Altimetries;

import it.quatalia.gsark.Utils.ArrayUtils;
import it.quatalia.gsark.Utils.StringUtils;

public enum ERSAAltitudeType {
    UNKNOWN,
    ELLIPSOID_QUOTE,
    CONSTANT_ONDULATION,
    QUOTE_ON_SEA_LEVEL,
    ONDULATION_FROM_GEOID_EGM2008,
    ONDULATION_FROM_GEOID_ITG2009,
    ONDULATION_FROM_GEOID_ITALGEO90,;

    /**
     * Cached once from values(), which clones its array on every call; both parse overloads read
     * this shared array instead.
     */
    public static final ERSAAltitudeType[] valueArray = ERSAAltitudeType.values();

    public static ERSAAltitudeType[] allValues(){
        return new ERSAAltitudeType[]{
                UNKNOWN,
                ELLIPSOID_QUOTE,
                CONSTANT_ONDULATION,
                QUOTE_ON_SEA_LEVEL,
                ONDULATION_FROM_GEOID_EGM2008,
                ONDULATION_FROM_GEOID_ITG2009,
                ONDULATION_FROM_GEOID_ITALGEO90,
        };
    }

    /**
     * Treats position as an ordinal, so parse(2) gives CONSTANT_ONDULATION; any position that
     * ArrayUtils.isValidIndex rejects gives UNKNOWN.
     */
    public static ERSAAltitudeType parse(Integer position){
        ERSAAltitudeType[] values = valueArray;
        return (ArrayUtils.isValidIndex(values, position))
                ? values[position]
                : UNKNOWN
                ;
    }
    /**
     * valueOf is case-sensitive, so "QUOTE_ON_SEA_LEVEL" matches while "quote_on_sea_level" throws
     * inside valueOf, is caught, and gives UNKNOWN.
     */
    public static ERSAAltitudeType parse(String name){
        if(!StringUtils.isNullOrEmpty(name)){
            try{
                return valueOf(name);
            } catch (Exception ignore){}
        }

        return UNKNOWN;
    }
}
