/*
 * Cartesian altitude types with ordinal and name decoding that fall back to UNKNOWN, plus a map
 * from the two concrete types to Italian display labels.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.GNSSModule.Enums.ReferenceSystems.Planimetries.Cartesians;

import it.quatalia.gsark.Utils.ArrayUtils;
import it.quatalia.gsark.Utils.StringUtils;

import java.util.HashMap;

public enum ERSPCLAltitudeType {
    UNKNOWN,
    ON_LOCAL_SPHERE,
    ON_TANGENT_PLANE,
    ;

    public static final ERSPCLAltitudeType[] valueArray = ERSPCLAltitudeType.values();
    /**
     * Double-brace initialisation builds an anonymous HashMap subclass. UNKNOWN has no entry, so
     * get(UNKNOWN) returns null, and any new constant needs its own put here to get a label.
     */
    public static final HashMap<ERSPCLAltitudeType, String> AltitudeTypesMap = new HashMap<ERSPCLAltitudeType, String>(){{
        put(ON_LOCAL_SPHERE, "Su sfera locale");
        put(ON_TANGENT_PLANE, "Su piano tangente");
    }};

    public static ERSPCLAltitudeType[] allValues(){
        return new ERSPCLAltitudeType[]{
                UNKNOWN,
                ON_LOCAL_SPHERE,
                ON_TANGENT_PLANE,
        };
    }

    /**
     * Position is the ordinal: 1 gives ON_LOCAL_SPHERE and 2 gives ON_TANGENT_PLANE, while an
     * index that ArrayUtils.isValidIndex rejects gives UNKNOWN.
     */
    public static ERSPCLAltitudeType parse(Integer position){
        ERSPCLAltitudeType[] values = valueArray;
        return (ArrayUtils.isValidIndex(values, position))
                ? values[position]
                : UNKNOWN
                ;
    }
    /**
     * An unmatched or wrongly cased name throws inside valueOf and comes back as UNKNOWN, so
     * callers never see an exception from this method.
     */
    public static ERSPCLAltitudeType parse(String name){
        if(!StringUtils.isNullOrEmpty(name)){
            try{
                return valueOf(name);
            } catch (Exception ignore){}
        }

        return UNKNOWN;
    }
}
