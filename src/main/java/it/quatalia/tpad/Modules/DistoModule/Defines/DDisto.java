/*
 * Defines the brand and model enums for distance meters and the display label for each. BrandsMap
 * and ModelsMap give the label for each constant except UNKNOWN, which has no entry, so a lookup
 * for it returns null. EModel.parse restores a constant from a stored ordinal or an exact constant
 * name and returns UNKNOWN when neither matches.
 */
package it.quatalia.tpad.Modules.DistoModule.Defines;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.ArrayUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Application;

import java.util.HashMap;

public class DDisto
{
    public static final HashMap<EBrand, String> BrandsMap = new HashMap<EBrand, String>() {{
        put(EBrand.LEICA, "Leica");
        put(EBrand.GEO_FENNEL, "geo-FENNEL");
        put(EBrand.GENERIC, Application.String.GENERIC);
    }};
    public static final HashMap<EModel, String> ModelsMap = new HashMap<EModel, String>() {{
        put(EModel.LEICA__D110, "D110");
        put(EModel.LEICA__D510, "D510");
        put(EModel.GEO_FENNEL__GEODIST_80, "GeoDist 80");
        put(EModel.GEO_FENNEL__GEODIST_100_TOUCH, "GeoDist 100-TOUCH");
        put(EModel.GENERIC, Application.String.GENERIC);
    }};

    public enum EBrand {
        UNKNOWN,
        LEICA,
        GEO_FENNEL,

        GENERIC
    }

    public enum EModel {
        UNKNOWN,
        LEICA__D110,
        LEICA__D510,
        GEO_FENNEL__GEODIST_80,
        GEO_FENNEL__GEODIST_100_TOUCH,

        GENERIC;

        public static final EModel[] ALL = values();

        /**
         * Looks up by declaration order, so 2 gives LEICA__D510; inserting or reordering constants
         * changes which model a stored index restores.
         */
        public static EModel parse(Integer idx) {
            if(ArrayUtils.isValidIndex(ALL, idx)) {
                return ALL[idx];
            }
            // Default
            return UNKNOWN;
        }

        public static EModel parse(@Nullable String val) {
            // Check parameter
            if(StringUtils.isNullOrEmpty(val)) {
                return UNKNOWN;
            }

            // Try parse
            try{
                // valueOf is case-sensitive and matches constant names only: "LEICA__D110" works,
                // but the label "D110" throws, which is caught and gives UNKNOWN.
                return EModel.valueOf(val);
            }catch (Exception ex) {
                // Nothing to do
            }

            // Default
            return UNKNOWN;
        }
    }
}
