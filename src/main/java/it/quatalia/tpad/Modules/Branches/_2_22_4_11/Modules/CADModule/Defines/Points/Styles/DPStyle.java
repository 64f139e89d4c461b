/*
 * Defines the point style's view modes and label sources, together with Italian display labels for
 * each. Each enum parses an integer by ordinal through a cached values array and parses a string
 * by constant name. Every parse falls back to a default instead of throwing: TEXT_AND_SYMBOL for
 * view modes and UNKNOWN for sources.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Defines.Points.Styles;

import it.quatalia.gsark.Utils.ArrayUtils;
import it.quatalia.gsark.Utils.StringUtils;

import java.util.HashMap;

public class DPStyle {
    // region public enums
    public enum EViewMode {

        TEXT_AND_SYMBOL,
        ONLY_SYMBOL,
        ONLY_TEXT;

        // region public methods
        public static final EViewMode[] viewModeValues = EViewMode.values();

        public static EViewMode parse(Integer value) {
            return ArrayUtils.isValidIndex(viewModeValues, value)
                ? viewModeValues[value]
                : TEXT_AND_SYMBOL;
        }

        /**
         * Names are case-sensitive, so "only_text" makes valueOf throw, and the catch returns
         * TEXT_AND_SYMBOL.
         */
        public static EViewMode parse(String value) {
            try {
                return StringUtils.isNullOrEmpty(value)
                    ? TEXT_AND_SYMBOL
                    : EViewMode.valueOf(value);
            }
            catch (Exception exc) {
                return TEXT_AND_SYMBOL;
            }
        }
        // endregion public methods
    }

    public enum EFrom {

        UNKNOWN,

        CODE_DESCRIPTION,
        BCATEGORY_AND_BLOCK;

        // region public methods
        public static final EFrom[] fromValues = EFrom.values();

        public static EFrom parse(Integer value) {
            return ArrayUtils.isValidIndex(fromValues, value)
                ? fromValues[value]
                : UNKNOWN;
        }

        public static EFrom parse(String value) {
            try {
                return StringUtils.isNullOrEmpty(value)
                    ? UNKNOWN
                    : EFrom.valueOf(value);
            }
            catch (Exception exc) {
                return UNKNOWN;
            }
        }
        // endregion public methods
    }
    // endregion public enums

    // region public enum defines
    public static final HashMap<EViewMode, String> ViewModesMap = new HashMap<EViewMode, String>(){{
        put(EViewMode.TEXT_AND_SYMBOL, "Testo + simbolo");
        put(EViewMode.ONLY_SYMBOL, "Solo simbolo");
        put(EViewMode.ONLY_TEXT, "Solo testo");
    }};

    /**
     * UNKNOWN has no label here, so looking it up returns null.
     */
    public static final HashMap<EFrom, String> FromsMap = new HashMap<EFrom, String>(){{
        put(EFrom.CODE_DESCRIPTION, "da Codice-Descrizione");
        put(EFrom.BCATEGORY_AND_BLOCK, "Personalizzato");
    }};
    // endregion public enum defines
}
