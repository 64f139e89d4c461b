/*
 * Gives the default map from short point codes to Italian descriptions, for example "PF" to "Punto
 * fiduciale".
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Defines.CodesDescriptions;

import java.util.HashMap;

public abstract class DCodeDescription {
    public static class SharedPreferences {
        /**
         * The map is filled once at class load by double-brace initialization. It is static and
         * mutable, so a put anywhere changes it for every reader.
         */
        public static final HashMap<String, String> DefaultEntries = new HashMap<String, String>() {
            {
                put("ST", "Stazione");
                put("PF", "Punto fiduciale");
                put("SF", "Spigolo fabbricato");
                put("CH", "Chiodo");
                put("PH", "Picchetto");
                put("CP", "Cippo");
                put("DIV", "Dividente");
                put("AL", "Albero");
                put("PZT", "Pozzetto");
                put("QT", "Punto quota");
                put("GCP", "Punto di Controllo a Terra");
            }
        };
    }
}
