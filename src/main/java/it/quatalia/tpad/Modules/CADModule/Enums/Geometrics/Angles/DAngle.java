package it.quatalia.tpad.Modules.CADModule.Enums.Geometrics.Angles;

import it.quatalia.gsark.Utils.ArrayUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Application;

import java.util.HashMap;

public class DAngle {

    // region Statics

    /**
     * Collezione Statica dei tipi di Angolo e relative descrizioni.
     */
    public final static HashMap<EType, String> AnglesMap = new HashMap<EType, String>() {{
        // DEGREES_MINUTES and NOT_NECESSARY have no entry here, so looking them up in this map
        // gives null.
        put(EType.UNKNOWN,                  Application.String.DANGLE__UNKNOWN);
        put(EType.DECIMAL_DEGREES,          Application.String.DANGLE__SIX_DECIMAL_DEGREE);
        put(EType.DEGREES_MINUTES_SECONDS,  Application.String.DANGLE__SIXADECIMAL_DEGREE);
        put(EType.RADIANTS,                 Application.String.DANGLE__RAD_DEGREE);
        put(EType.GRADIANTS,                Application.String.DANGLE__GRAD_DEGREE);
    }};

    // endregion Statics

    // region Public Enums

    public enum EType {
        UNKNOWN,
        DECIMAL_DEGREES,
        DEGREES_MINUTES,
        DEGREES_MINUTES_SECONDS,
        GRADIANTS,
        RADIANTS,
        NOT_NECESSARY;

        /**
         * ALL follows declaration order, so parse(Integer) maps 0 to UNKNOWN, 1 to DECIMAL_DEGREES
         * and 2 to DEGREES_MINUTES. Reordering or inserting constants changes what stored indices
         * mean.
         */
        public static final EType[] ALL = EType.values();

        /**
         * Metodo Statico atto a generare un intero Array contenente gli elementi di tipo EType
         * realizzati in questo Enum.
         *
         * @return Ritorna un Array di EType.
         */
        public static EType[] getAll() {
            // Builds a new array on every call, so callers may change it without touching the
            // shared ALL array.
            return new EType[] { UNKNOWN, DECIMAL_DEGREES, DEGREES_MINUTES, DEGREES_MINUTES_SECONDS, GRADIANTS, RADIANTS, NOT_NECESSARY };
        }

        /**
         * Esegue il parsing dell'indice fornito per ottenere il tipo Enum associato.
         * Se l'indice non è valido, viene restituito il tipo UNKNOWN.
         *
         * @param i_Opt: Indice del tipo Enum.
         */
        public static EType parse(Integer i_Opt) {
            // Any index outside 0..6, including null, falls back to UNKNOWN.
            if (ArrayUtils.isValidIndex(ALL, i_Opt)) {
                return ALL[i_Opt];
            } else {
                return EType.UNKNOWN;
            }
        }

        /**
         * Esegue il parsing della stringa fornita per ottenere il tipo Enum associato.
         * Se la stringa non è valida, viene restituito il tipo UNKNOWN.
         *
         * @param s_Opt: Stringa del tipo Enum.
         */
        public static EType parse(String s_Opt) {
            EType _ret = UNKNOWN;

            if(!StringUtils.isNullOrEmpty(s_Opt)) {
                // valueOf matches the exact constant name and is case-sensitive. Any other text,
                // such as "radiants", leaves UNKNOWN.
                try { _ret = EType.valueOf(s_Opt); } catch (Exception _oEx) { }
            }

            return _ret;
        }

    }


    // endregion Public Enums

}
