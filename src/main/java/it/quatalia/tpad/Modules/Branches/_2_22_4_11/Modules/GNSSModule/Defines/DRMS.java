/*
 * Holds one color int per DRMS status in a Dark and a Light set, parsed from hex strings by
 * Color.parseColor when the nested class loads.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.GNSSModule.Defines;

public class DRMS {

    public static class Status{

        public static class Color{
            public static class Dark{
                /**
                 * NEARLY_REACHED shares its value with GOOD in DDoP, REACHED with IDEAL and
                 * FARLY_REACHED with FAIR; UNKNOWN matches UNKNOWN there, in both sets.
                 */
                public static final int NEARLY_REACHED      = android.graphics.Color.parseColor("#f57f17");
                public static final int REACHED             = android.graphics.Color.parseColor("#1b5e20");
                public static final int FARLY_REACHED       = android.graphics.Color.parseColor("#e65100");
                public static final int UNKNOWN             = android.graphics.Color.parseColor("#b71c1c");
            }
            public static class Light{
                public static final int NEARLY_REACHED      = android.graphics.Color.parseColor("#fff176");
                public static final int REACHED             = android.graphics.Color.parseColor("#81c784");
                public static final int FARLY_REACHED       = android.graphics.Color.parseColor("#ffb74d");
                public static final int UNKNOWN             = android.graphics.Color.parseColor("#e57373");
            }
        }

    }

}
