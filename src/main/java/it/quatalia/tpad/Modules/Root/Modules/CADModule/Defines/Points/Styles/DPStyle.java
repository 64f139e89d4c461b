package it.quatalia.tpad.Modules.Root.Modules.CADModule.Defines.Points.Styles;

import it.quatalia.gsark.Utils.ArrayUtils;
import it.quatalia.gsark.Utils.StringUtils;

import java.util.HashMap;

public class DPStyle {

    //----------------------------------------------------------------------------------------------
    //region . froms .
    //----------------------------------------------------------------------------------------------
    public enum EFrom {
        /**
         * parse(Integer) maps by declaration position, so reordering changes what stored indexes
         * mean. For example, 1 gives CODE_DESCRIPTION.
         */
        UNKNOWN,
        CODE_DESCRIPTION,
        BCATEGORY_AND_BLOCK;

        //region Utils.

        public final static EFrom[] allFromValues = EFrom.values();

        /**
         * @return Torna tutti i valori possibili.
         */
        public static EFrom[] getAllFromValues() {
            // This has the same values as allFromValues, but each call returns a new array that
            // callers can modify.
            return new EFrom[]{UNKNOWN, CODE_DESCRIPTION, BCATEGORY_AND_BLOCK};
        }

        /**
         * Convert index to value.
         *
         * @param index indice.
         * @return valore corrispondente.
         */
        public static EFrom parse(Integer index) {
            // Any index rejected by isValidIndex falls back to UNKNOWN. For example, 2 gives
            // BCATEGORY_AND_BLOCK and 3 gives UNKNOWN.
            return (ArrayUtils.isValidIndex(allFromValues, index)) ? allFromValues[index] : UNKNOWN;
        }

        /**
         * Convert name to value.
         *
         * @param name valore in stringa.
         * @return valore corrispondente.
         */
        public static EFrom parse(String name) {
            // valueOf needs the exact constant name, case included. A null, empty or unmatched
            // name gives UNKNOWN.
            if (!StringUtils.isNullOrEmpty(name))
                try {
                    return EFrom.valueOf(name);
                } catch (Exception ignore) {
                }
            return UNKNOWN;
        }

        //endregion Utils.
    }


    /**
     * UNKNOWN has no label, so get returns null for it.
     */
    public static final HashMap<EFrom, String> FromsMap = new HashMap<EFrom, String>() {{
        put(EFrom.CODE_DESCRIPTION, "da Codice-Descrizione");
        put(EFrom.BCATEGORY_AND_BLOCK, "Personalizzato");
    }};

    //endregion . froms .


    //----------------------------------------------------------------------------------------------
    //region . viewModes .
    //----------------------------------------------------------------------------------------------
    public enum EViewMode {
        /**
         * TEXT_AND_SYMBOL is both index 0 and the fallback for invalid input in both parse
         * methods.
         */
        TEXT_AND_SYMBOL,
        ONLY_SYMBOL,
        ONLY_TEXT;


        //region Utils.

        public final static EViewMode[] allViewModes = EViewMode.values();

        /**
         * @return Torna tutti i valori possibili.
         */
        public static EViewMode[] getAllViewModes() {
            return new EViewMode[]{TEXT_AND_SYMBOL, ONLY_SYMBOL, ONLY_TEXT};
        }

        /**
         * Convert index to value.
         *
         * @param index indice.
         * @return valore corrispondente.
         */
        public static EViewMode parse(Integer index) {
            // An invalid index and index 0 both give TEXT_AND_SYMBOL.
            return (ArrayUtils.isValidIndex(allViewModes, index)) ? allViewModes[index] : TEXT_AND_SYMBOL;
        }

        /**
         * Convert name to value.
         *
         * @param name valore in stringa.
         * @return valore corrispondente.
         */
        public static EViewMode parse(String name) {
            if (!StringUtils.isNullOrEmpty(name))
                try {
                    return EViewMode.valueOf(name);
                } catch (Exception ignore) {
                }
            return TEXT_AND_SYMBOL;
        }

        //endregion Utils.

    }

    /**
     * Unlike FromsMap, every constant has a label here.
     */
    public static final HashMap<EViewMode, String> ViewModesMap = new HashMap<EViewMode, String>() {{
        put(EViewMode.TEXT_AND_SYMBOL, "Testo + simbolo");
        put(EViewMode.ONLY_SYMBOL, "Solo simbolo");
        put(EViewMode.ONLY_TEXT, "Solo testo");
    }};

    //endregion . viewModes .

}
