/*
 * Altitude types for Cartesian planimetry, with two parse routes that fall back to UNKNOWN and a
 * lookup map of display labels. The map and the constants are independent, so adding a constant
 * needs a matching map entry for it to get a label.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.GNSSModule.Enums.ReferenceSystems.Planimetries.Cartesians;

import it.quatalia.gsark.Utils.ArrayUtils;
import it.quatalia.gsark.Utils.StringUtils;

import java.util.HashMap;

public enum ERSPCLAltitudeType {
    UNKNOWN,
    ON_LOCAL_SPHERE,
    ON_TANGENT_PLANE;

    public static final ERSPCLAltitudeType[] allValues = ERSPCLAltitudeType.values();
    public static ERSPCLAltitudeType[] getAllAltitudeTypes ()
    {
        return new ERSPCLAltitudeType[]{ UNKNOWN , ON_LOCAL_SPHERE  , ON_TANGENT_PLANE };
    }

    /**
     * Filled through an anonymous HashMap subclass initializer; UNKNOWN has no entry, so
     * get(UNKNOWN) returns null.
     */
    public final static HashMap<ERSPCLAltitudeType, String> AltitudeTypesMap = new HashMap<ERSPCLAltitudeType, String>()
    {
        {
            put(ON_LOCAL_SPHERE, "Su sfera locale");
            put(ON_TANGENT_PLANE, "Su piano tangente");
        }
    };

    /**
     * Maps an ordinal to a constant: parse(1) gives ON_LOCAL_SPHERE, parse(2) gives
     * ON_TANGENT_PLANE, and indices rejected by ArrayUtils give UNKNOWN.
     */
    public static ERSPCLAltitudeType parse (Integer i) {
        ERSPCLAltitudeType[] allValues = ERSPCLAltitudeType.allValues;
        return ArrayUtils.isValidIndex(allValues, i) ? allValues[i] : UNKNOWN;
    }

    /**
     * The Italian labels in the map are not accepted here; only the exact constant names such as
     * "ON_TANGENT_PLANE" parse, and anything else gives UNKNOWN.
     */
    public static ERSPCLAltitudeType parse (String s) {
        if (!StringUtils.isNullOrEmpty(s)) try {return ERSPCLAltitudeType.valueOf(s);} catch (Exception ignored) { }
        return UNKNOWN;
    }
}
