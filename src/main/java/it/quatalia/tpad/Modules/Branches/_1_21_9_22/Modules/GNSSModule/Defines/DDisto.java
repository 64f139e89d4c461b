/*
 * Lists the Disto models the app knows and gives each a display label. A model is rebuilt from a
 * stored integer, read as its position in declared order, or from its exact constant name, and
 * both paths give UNKNOWN when nothing matches.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.GNSSModule.Defines;

import it.quatalia.gsark.Utils.ArrayUtils;
import it.quatalia.gsark.Utils.StringUtils;

import java.util.HashMap;

public class DDisto {

    //<editor-fold desc="=== Models ===">
    public enum EModel {
        UNKNOWN,
        //==== Disto
        DISTO__D110,
        //==== Generic
        GENERIC;

        public static final EModel[] allValues = EModel.values();

        public static EModel[] getAll() {
            return new EModel[]{
                    UNKNOWN,
                    //==== Disto
                    DISTO__D110,
                    //==== Generic
                    GENERIC};
        }

        public static EModel parse(Integer val) {
            // With three constants, 1 gives DISTO__D110, and an index that isValidIndex rejects
            // gives UNKNOWN.
            return (ArrayUtils.isValidIndex(allValues, val)) ? allValues[val] : UNKNOWN;
        }

        public static EModel parse(String val) {
            EModel model = UNKNOWN;
            try {
                if (!StringUtils.isNullOrEmpty(val)) {
                    model = EModel.valueOf(val);
                }
            } catch (Exception e) {
                model = UNKNOWN;
            }
            return model;
        }
    }

    /**
     * UNKNOWN has no label here, so get returns null for it.
     */
    public static final HashMap<EModel, String> ModelsMap = new HashMap<EModel, String>() {{
        put(EModel.DISTO__D110, "Disto D110");
        put(EModel.GENERIC, "Generico");
    }};
    //</editor-fold>
}
