/*
 * Labels each book type in Italian and turns a stored ordinal or constant name back into an EType,
 * with Unknown as the fallback for anything it cannot resolve.
 */
package it.quatalia.tpad.Modules.Root.Modules.PREGEOModule.Defines;

import it.quatalia.gsark.Utils.ArrayUtils;
import it.quatalia.gsark.Utils.StringUtils;

import java.util.HashMap;

public abstract class DBook {
    public static final HashMap<EType, String> TypesMap = new HashMap<EType, String>() {{
        put(EType.Unknown, "Sconosciuto");
        put(EType.Standard, "Standard (Circ. 2/88 e Circ.96/T)");
        put(EType.Special, "Speciale (Particellare, Rettifica)");
    }};

    public enum EType {
        Unknown,
        Standard,
        Special;

        public static EType[] all() {
            return new EType[]{
                    Unknown,
                    Standard,
                    Special
            };
        }

        public static EType parse(Integer i) {
            final EType[] array = VALUES;
            // Reads by ordinal, so parse(2) gives Special and reordering the constants would
            // change what stored integers mean; an index that ArrayUtils.isValidIndex rejects
            // gives Unknown.
            return ArrayUtils.isValidIndex(array, i) ? array[i.intValue()] : Unknown;
        }

        public static EType parse(String str) {
            try {
                // Matching is exact: "Special" parses, but "special" makes valueOf throw and falls
                // through to Unknown.
                return !StringUtils.isNullOrEmpty(str) ? valueOf(str.toString()) : Unknown;
            } catch(Exception ignored) {}
            return Unknown;
        }

        public static final EType[] VALUES = values();
    }
}
