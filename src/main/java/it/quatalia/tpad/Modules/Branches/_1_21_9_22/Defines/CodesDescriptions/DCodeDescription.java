/*
 * Holds a fixed set of default code-to-description pairs, where short point codes such as ST map
 * to Italian labels.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Defines.CodesDescriptions;

import java.util.HashMap;

public abstract class DCodeDescription {

    public static class SharedPreferences {

        /**
         * Filled once when the class loads, through an anonymous HashMap subclass's initializer.
         * Being a HashMap, its iteration order need not follow the order of the put calls.
         */
        public static final HashMap<String,String> DefaultEntries = new HashMap<String,String>(){{
            put("ST","Stazione");
            put("PF","Punto fiduciale");
            put("SF","Spigolo fabbricato");
            put("CH","Chiodo");
            put("PH","Picchetto");
            put("CP","Cippo");
            put("DIV","Dividente");
            put("AL","Albero");
            put("PZT","Pozzetto");
            put("QT","Punto quota");
            put("GCP","Punto di Controllo a Terra");
        }};//Constant close

    }//Class close

}
