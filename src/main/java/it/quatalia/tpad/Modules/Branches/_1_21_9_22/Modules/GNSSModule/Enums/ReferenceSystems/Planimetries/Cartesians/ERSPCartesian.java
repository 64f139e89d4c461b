/*
 * Cartesian planimetric systems, each resolvable from an ordinal or a name. Both parse methods
 * return UNKNOWN rather than throwing on bad input.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.GNSSModule.Enums.ReferenceSystems.Planimetries.Cartesians;

import it.quatalia.gsark.Utils.ArrayUtils;
import it.quatalia.gsark.Utils.StringUtils;

public enum ERSPCartesian {
    UNKNOWN,
    UTM,
    LOCAL;

    public static final ERSPCartesian[] allValues = ERSPCartesian.values();
    public static ERSPCartesian[] getAllCartesianSystems() {
        return new ERSPCartesian[]{UNKNOWN, UTM, LOCAL};
    }

    /**
     * Uses ordinals, so parse(1) is UTM and parse(2) is LOCAL; moving a constant would remap
     * previously stored numbers.
     */
    public static ERSPCartesian parse (Integer i) {
        ERSPCartesian[] allValues = ERSPCartesian.allValues;
        return ArrayUtils.isValidIndex(allValues, i) ? allValues[i] : UNKNOWN;
    }

    /**
     * Names must match exactly: "LOCAL" parses, while "Local" makes valueOf throw and returns
     * UNKNOWN.
     */
    public static ERSPCartesian parse (String s) {
        if (!StringUtils.isNullOrEmpty(s)) try {return ERSPCartesian.valueOf(s);} catch (Exception ignored) { }
        return UNKNOWN;
    }
}
