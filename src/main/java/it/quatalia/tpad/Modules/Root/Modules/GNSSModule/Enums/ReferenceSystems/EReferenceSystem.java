/*
 * Top-level choice of reference system: unknown, Cartesian or rototranslation. Each parse maps
 * stored data back to a constant and falls back to UNKNOWN instead of throwing.
 */
package it.quatalia.tpad.Modules.Root.Modules.GNSSModule.Enums.ReferenceSystems;

import it.quatalia.gsark.Utils.ArrayUtils;
import it.quatalia.gsark.Utils.StringUtils;

public enum EReferenceSystem {
    /* Enumeration */
    UNKNOWN,
    CARTESIAN,
    ROTOTRASLATION;

    /* Variables */
    public static final EReferenceSystem[] cachedValues = EReferenceSystem.values();

    /* Static calls */
    public static EReferenceSystem[] allValues() {
        return new EReferenceSystem[] {
            EReferenceSystem.UNKNOWN,
            EReferenceSystem.CARTESIAN,
            EReferenceSystem.ROTOTRASLATION
        };
    }

    /**
     * Ordinal lookup: code 1 gives CARTESIAN and code 2 gives ROTOTRASLATION. Any code that
     * isValidIndex rejects becomes UNKNOWN.
     */
    public static EReferenceSystem parse(Integer code) {
        if (!ArrayUtils.isValidIndex(EReferenceSystem.cachedValues, code))
            return EReferenceSystem.UNKNOWN;
        else
            return EReferenceSystem.cachedValues[code];
    }

    /**
     * The string must match a constant name exactly; "CARTESIAN" maps, "Cartesian" throws inside
     * valueOf and is turned into UNKNOWN.
     */
    public static EReferenceSystem parse(String value) {
        if (!StringUtils.isNullOrEmpty(value)) {
            try {
                EReferenceSystem enumConverted = EReferenceSystem.valueOf(value);
                return enumConverted;
            } catch (Exception e) {}
        }

        return EReferenceSystem.UNKNOWN;
    }
}
