/*
 * Lists coordinate types, with lookups by index or by name that fall back to UNKNOWN, and maps
 * each known type to a display string.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Defines.Coordinates;

import it.quatalia.gsark.Utils.ArrayUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Application;

import java.util.HashMap;

public class DCoordinate {
    public static enum EType {
        UNKNOWN,
        GEOGRAPHIC,
        GEOCENTRIC,
        CARTESIAN;

        public static final EType[] VALUES = EType.values();

        public static EType[] allTypes() {
            return new EType[]{
                    UNKNOWN,
                    GEOGRAPHIC,
                    GEOCENTRIC,
                    CARTESIAN
            };
        }

        /**
         * Uses ArrayUtils.isValidIndex to guard the lookup, so 2 yields GEOCENTRIC, while an index
         * it rejects yields UNKNOWN.
         */
        public static EType parse(Integer index) {
            return ArrayUtils.isValidIndex(VALUES, index) ? VALUES[index] : UNKNOWN;
        }

        /**
         * valueOf matches the exact constant name, so "CARTESIAN" parses but "cartesian" throws;
         * the exception is caught, giving UNKNOWN.
         */
        public static EType parse(String name) {
            if (StringUtils.isNullOrEmpty(name))
                return UNKNOWN;
            try {
                return valueOf(name);
            } catch (Exception e) {
            }
            return UNKNOWN;
        }
    }

    /**
     * UNKNOWN has no entry, so get(EType.UNKNOWN) returns null.
     */
    public static final HashMap<EType, String> TypesMap = new HashMap<EType, String>() {
        {
            put(EType.GEOGRAPHIC, Application.String.DCOORDINATE_GEOGRAFICHE_COORDINATE);
            put(EType.GEOCENTRIC, Application.String.DCOORDINATE_GEOCENTRICHE_COORDINATE);
            put(EType.CARTESIAN, Application.String.DCOORDINATE_CARTESIANE_COORDINATE);
        }
    };
}
