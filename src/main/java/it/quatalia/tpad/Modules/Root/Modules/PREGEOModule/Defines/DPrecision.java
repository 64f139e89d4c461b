/*
 * Pairs each linear and angular instrument with a numeric key string and an Italian name, and
 * formats the two into one display string. Each getter looks up the key first. When the key is
 * empty, as for Unknown, only the name is returned. Otherwise the key, an optional verbosity
 * separator and the name are concatenated. The nested enums parse ordinals and constant names
 * without throwing, and fall back to Unknown.
 */
package it.quatalia.tpad.Modules.Root.Modules.PREGEOModule.Defines;

import it.quatalia.gsark.Utils.ArrayUtils;
import it.quatalia.gsark.Utils.StringUtils;

import java.util.HashMap;

import unnamed.HtmlMessageBuilder;
import unnamed.KmlDocumentJoiner;

public abstract class DPrecision {
    /**
     * Unknown's empty key is what makes the getters skip both the key and the separator.
     */
    public static final HashMap<ELinear, String> LinearsKeysMap = new HashMap<ELinear, String>() {{
        put(ELinear.Unknown, "");
        put(ELinear.Distancemeter, "10");
        put(ELinear.Stadia, "100");
    }};
    public static final HashMap<ELinear, String> LinearsValuesMap = new HashMap<ELinear, String>() {{
        put(ELinear.Unknown, "Sconosciuto");
        put(ELinear.Distancemeter, "Distanziometro");
        put(ELinear.Stadia, "Stadia");
    }};
    public static final HashMap<EAngular, String> AngularsKeysMap = new HashMap<EAngular, String>() {{
        put(EAngular.Unknown, "");
        put(EAngular.Theodolite, "20");
        put(EAngular.Tacheometer, "100");
    }};
    public static final HashMap<EAngular, String> AngularsValuesMap = new HashMap<EAngular, String>() {{
        put(EAngular.Unknown, "Sconosciuto");
        put(EAngular.Theodolite, "Teodolite");
        put(EAngular.Tacheometer, "Tacheometro");
    }};

    // Statics

    public static String getAngularKeyValueMap(EAngular angular) {
        // Uses "-" as the verbosity, so callers get the separated form by default.
        return getAngularKeyValueMap(angular, "-");
    }

    public static String getLinearKeyValueMap(ELinear linear) {
        return getLinearKeyValueMap(linear, "-");
    }

    /**
     * Example: Theodolite has key "20", so the result starts with the builder made from "20" with
     * the verbosity joined between two single spaces, then "Teodolite". A null verbosity makes the
     * appended part an empty string.
     */
    public static String getAngularKeyValueMap(EAngular angular, String verbosity) {
        final String keyMap = AngularsKeysMap.get(angular);
        return (""
                + (StringUtils.isNullOrEmpty(keyMap) ? "" : (HtmlMessageBuilder.create(keyMap).append(verbosity != null ? KmlDocumentJoiner.join(" ", verbosity, " ") : ""))).toString()
                + AngularsValuesMap.get(angular)
        );
    }

    /**
     * Same steps as the angular form over the linear maps: Unknown returns just "Sconosciuto", and
     * Stadia starts from the key "100".
     */
    public static String getLinearKeyValueMap(ELinear linear, String verbosity) {
        final String keyMap = LinearsKeysMap.get(linear);
        return (""
                + (StringUtils.isNullOrEmpty(keyMap) ? "" : (HtmlMessageBuilder.create(keyMap).append(verbosity != null ? KmlDocumentJoiner.join(" ", verbosity, " ") : ""))).toString()
                + LinearsValuesMap.get(linear)
        );
    }

    public enum ELinear {
        Unknown,
        Distancemeter,
        Stadia;

        public static ELinear[] all() {
            return new ELinear[]{
                    Unknown,
                    Distancemeter,
                    Stadia
            };
        }

        public static ELinear parse(Integer i) {
            final ELinear[] array = VALUES;
            return ArrayUtils.isValidIndex(array, i) ? array[i.intValue()] : Unknown;
        }

        public static ELinear parse(String str) {
            try {
                // Any failure of valueOf, such as a name in the wrong case, is caught and mapped
                // to Unknown.
                return !StringUtils.isNullOrEmpty(str) ? valueOf(str.toString()) : Unknown;
            } catch(Exception ignored) {}
            return Unknown;
        }

        /**
         * Cached once at class load and shared by every parse(Integer) call, unlike all(), which
         * builds a new array on each call.
         */
        public static final ELinear[] VALUES = values();
    }
    public enum EAngular {
        Unknown,
        Theodolite,
        Tacheometer;

        public static EAngular[] all() {
            return new EAngular[]{
                    Unknown,
                    Theodolite,
                    Tacheometer
            };
        }

        public static EAngular parse(Integer i) {
            final EAngular[] array = VALUES;
            return ArrayUtils.isValidIndex(array, i) ? array[i.intValue()] : Unknown;
        }

        public static EAngular parse(String str) {
            try {
                return !StringUtils.isNullOrEmpty(str) ? EAngular.valueOf(str.toString()) : Unknown;
            } catch(Exception ignored) {}
            return Unknown;
        }

        public static final EAngular[] VALUES = values();
    }
}
