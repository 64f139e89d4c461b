/*
 * Where local Cartesian altitude is measured: on a local sphere or on a tangent plane. Constants
 * come from ordinal codes or exact names, falling back to UNKNOWN. AltitudeTypesMap pairs the two
 * real types with display strings read from Application.String.
 */
package it.quatalia.tpad.Modules.Root.Modules.GNSSModule.Enums.ReferenceSystems.Planimetries.Cartesians;

import it.quatalia.gsark.Utils.ArrayUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Application;

import java.util.HashMap;

public enum ERSPCLAltitudeType {
    /* Enumeration */
    UNKNOWN,
    ON_LOCAL_SPHERE,
    ON_TANGENT_PLANE;

    /* Variables */
    public static final ERSPCLAltitudeType[] cachedValues = ERSPCLAltitudeType.values();

    /**
     * The display strings are read from Application.String when this enum class initialises.
     * UNKNOWN has no entry, so looking it up returns null. The double-brace form creates an
     * anonymous HashMap subclass that stays publicly writable.
     */
    public static final HashMap<ERSPCLAltitudeType, String> AltitudeTypesMap = new HashMap<ERSPCLAltitudeType, String>() {{
        put(ERSPCLAltitudeType.ON_LOCAL_SPHERE, Application.String.ERSPCLALTITUDE__SPHERE);
        put(ERSPCLAltitudeType.ON_TANGENT_PLANE, Application.String.ERSPCLALTITUDE__TANGENT);
    }};

    /* Static calls */
    public static ERSPCLAltitudeType[] allValues() {
        return new ERSPCLAltitudeType[] {
            ERSPCLAltitudeType.UNKNOWN,
            ERSPCLAltitudeType.ON_LOCAL_SPHERE,
            ERSPCLAltitudeType.ON_TANGENT_PLANE
        };
    }

    /**
     * Ordinal lookup: code 2 gives ON_TANGENT_PLANE. Codes that isValidIndex rejects give UNKNOWN,
     * which has no display string in AltitudeTypesMap.
     */
    public static ERSPCLAltitudeType parse(Integer code) {
        if (!ArrayUtils.isValidIndex(ERSPCLAltitudeType.cachedValues, code))
            return ERSPCLAltitudeType.UNKNOWN;
        else
            return ERSPCLAltitudeType.cachedValues[code];
    }

    /**
     * Only an exact constant name maps; for example "ON_LOCAL_SPHERE" works, while any other
     * spelling is caught and gives UNKNOWN.
     */
    public static ERSPCLAltitudeType parse(String value) {
        if (!StringUtils.isNullOrEmpty(value)) {
            try {
                ERSPCLAltitudeType enumConverted = ERSPCLAltitudeType.valueOf(value);
                return enumConverted;
            } catch (Exception e) {}
        }

        return ERSPCLAltitudeType.UNKNOWN;
    }
}
