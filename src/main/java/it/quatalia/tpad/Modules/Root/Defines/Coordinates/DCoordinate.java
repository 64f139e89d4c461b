/*
 * Names the kinds of coordinate system and converts stored integers or strings to them, falling
 * back to UNKNOWN whenever the input does not match. It also maps each kind except UNKNOWN to a
 * label from Application.String.
 */
package it.quatalia.tpad.Modules.Root.Defines.Coordinates;

import it.quatalia.gsark.Utils.ArrayUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Application;

import java.util.HashMap;

public class DCoordinate
{
    public enum EType
    {
        UNKNOWN, GEOGRAPHIC, GEOCENTRIC, CARTESIAN;

        /**
         * Cached once, because values() builds a new array on every call.
         */
        public static final EType[] ALL = EType.values();

        /**
         * Returns a fresh array on each call, in declared order, so a caller may change it without
         * touching ALL.
         */
        public static EType[] allValues() { return new EType[] { EType.UNKNOWN, EType.GEOGRAPHIC, EType.GEOCENTRIC, EType.CARTESIAN }; }


        /**
         * Looks up by ordinal, e.g. 1 gives GEOGRAPHIC and 7 gives UNKNOWN. Reordering the
         * constants changes what stored numbers mean.
         */
        public static EType parse(Integer iType)
        {
            return (ArrayUtils.isValidIndex(ALL, iType) ? ALL[iType] : EType.UNKNOWN);
        }

        /**
         * valueOf matches constant names exactly and is case sensitive: "CARTESIAN" gives
         * CARTESIAN, while "cartesian" throws, is caught, and falls through to UNKNOWN.
         */
        public static EType parse(String s)
        {
            if (!StringUtils.isNullOrEmpty(s))
            {
                try
                {
                    return EType.valueOf(s);
                }
                catch (Exception ignored)
                {
                }
            }
            return EType.UNKNOWN;
        }
    }


    /**
     * UNKNOWN has no entry, so get(EType.UNKNOWN) returns null.
     */
    public static final HashMap<EType, String> TypesMap = new HashMap<EType, String>() {{
        put(EType.GEOGRAPHIC, Application.String.DCOORDINATE_GEOGRAFICHE_COORDINATE);
        put(EType.GEOCENTRIC, Application.String.DCOORDINATE_GEOCENTRICHE_COORDINATE);
        put(EType.CARTESIAN, Application.String.DCOORDINATE_CARTESIANE_COORDINATE);
    }};
}
