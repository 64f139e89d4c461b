/*
 * Cartesian planimetry kind: unknown, UTM or local. Constants are recovered from ordinal codes or
 * exact names, falling back to UNKNOWN.
 */
package it.quatalia.tpad.Modules.Root.Modules.GNSSModule.Enums.ReferenceSystems.Planimetries.Cartesians;

import it.quatalia.gsark.Utils.ArrayUtils;
import it.quatalia.gsark.Utils.StringUtils;

public enum ERSPCartesian {
    /* Enumeration */
    UNKNOWN,
    UTM,
    LOCAL;

    /* Variables */
    public static final ERSPCartesian[] cachedValues = ERSPCartesian.values();

    /* Static calls */
    public static ERSPCartesian[] allValues() {
        return new ERSPCartesian[] {
            ERSPCartesian.UNKNOWN,
            ERSPCartesian.UTM,
            ERSPCartesian.LOCAL
        };
    }

    /**
     * Ordinal lookup: code 1 gives UTM and code 2 gives LOCAL. Codes that isValidIndex rejects
     * become UNKNOWN.
     */
    public static ERSPCartesian parse(Integer code) {
        if (!ArrayUtils.isValidIndex(ERSPCartesian.cachedValues, code))
            return ERSPCartesian.UNKNOWN;
        else
            return ERSPCartesian.cachedValues[code];
    }

    /**
     * "UTM" maps directly; any text that is not an exact constant name makes valueOf throw, and
     * that ends in UNKNOWN.
     */
    public static ERSPCartesian parse(String value) {
        if (!StringUtils.isNullOrEmpty(value)) {
            try {
                ERSPCartesian enumConverted = ERSPCartesian.valueOf(value);
                return enumConverted;
            } catch (Exception e) {}
        }

        return ERSPCartesian.UNKNOWN;
    }
}
