/*
 * Lists update types, each with a two-letter code and an Italian label, and joins code and label
 * into one display string. getTypeKeyValueMap reads TypesKeysMap first and adds the code and
 * separator only when the code is non-empty, then appends the label from TypesValuesMap. EType
 * parses ordinals and constant names, returning Unknown rather than failing.
 */
package it.quatalia.tpad.Modules.Root.Modules.PREGEOModule.Defines;

import it.quatalia.gsark.Utils.ArrayUtils;
import it.quatalia.gsark.Utils.StringUtils;

import java.util.HashMap;

import unnamed.HtmlMessageBuilder;
import unnamed.KmlDocumentJoiner;

public abstract class DUpdate {

    /**
     * Both maps need an entry for every constant, because a missing label would be concatenated as
     * the text "null".
     */
    public static final HashMap<EType, String> TypesKeysMap = new HashMap<EType, String>() {{
        put(EType.Unknown, "");
        put(EType.Fractionament, "FR");
        put(EType.CadastralMapForNewConstruction, "MC");
        put(EType.CadastralMapForVariation, "TM");
        put(EType.MapCompliance, "CM");
        put(EType.CadastralMapForExcerptOfCourt, "SC");
        put(EType.FractionamentWithCadastralMap, "FM");
        put(EType.Particles, "PA");
        put(EType.Rectification, "TR");
        put(EType.ReportOfTopographicPeculiarities, "RT");
    }};

    public static final HashMap<EType, String> TypesValuesMap = new HashMap<EType, String>() {{
        put(EType.Unknown, "Sconosciuto");
        put(EType.Fractionament, "Frazionamento");
        put(EType.CadastralMapForNewConstruction, "Mappale per nuova Costruzione");
        put(EType.CadastralMapForVariation, "Mappale per Variazione");
        put(EType.MapCompliance, "Conformit\u00e0 di mappa");
        put(EType.CadastralMapForExcerptOfCourt, "Mappale con stralcio di corte");
        put(EType.FractionamentWithCadastralMap, "Frazionamento + Mappale");
        put(EType.Particles, "Particellare");
        put(EType.Rectification, "Rettifica");
        put(EType.ReportOfTopographicPeculiarities, "Rapp. particolarit\u00e0 topografiche");
    }};

    // Statics

    public static String getTypeKeyValueMap(EType type) {
        return getTypeKeyValueMap(type, "-");
    }

    public static String getTypeKeyValueMap(EType type, String verbosity) {
        final String keyMap = TypesKeysMap.get(type);
        // Example: Particles gives the builder made from "PA", the verbosity joined between two
        // single spaces, then "Particellare". Unknown gives only "Sconosciuto".
        return (""
                        + (StringUtils.isNullOrEmpty(keyMap) ? "" : (HtmlMessageBuilder.create(keyMap).append(verbosity != null ? KmlDocumentJoiner.join(" ", verbosity, " ") : ""))).toString()
                        + TypesValuesMap.get(type)
        );
    }

    public enum EType {
        Unknown,
        Fractionament,
        CadastralMapForNewConstruction,
        CadastralMapForVariation,
        MapCompliance,
        CadastralMapForExcerptOfCourt,
        FractionamentWithCadastralMap,
        Particles,
        Rectification,
        ReportOfTopographicPeculiarities;

        public static EType parse(Integer i) {
            final EType[] array = VALUES;
            // Indexes the shared VALUES array by ordinal: 0 is Unknown, 3 is
            // CadastralMapForVariation and 9 is ReportOfTopographicPeculiarities. New constants
            // therefore belong at the end if stored integers must keep their meaning. Indexes that
            // isValidIndex rejects give Unknown.
            return ArrayUtils.isValidIndex(array, i) ? array[i.intValue()] : Unknown;
        }

        public static EType parse(String str) {
            try {
                // Needs the exact constant name, for example "Rectification". The code "TR" or the
                // label "Rettifica" makes valueOf throw and yields Unknown.
                return !StringUtils.isNullOrEmpty(str) ? valueOf(str.toString()) : Unknown;
            } catch(Exception ignored) {}
            return Unknown;
        }

        /**
         * Returns a fresh array in declaration order, so callers may modify it without touching
         * VALUES.
         */
        public static EType[] all() {
            return new EType[]{
                    Unknown,
                    Fractionament,
                    CadastralMapForNewConstruction,
                    CadastralMapForVariation,
                    MapCompliance,
                    CadastralMapForExcerptOfCourt,
                    FractionamentWithCadastralMap,
                    Particles,
                    Rectification,
                    ReportOfTopographicPeculiarities
            };
        }

        public static final EType[] VALUES = values();
    }
}
