/*
 * Holds colour ints for DOP confidence levels in a dark and a light palette with the same seven
 * keys. Each value is parsed from a hex string by Color.parseColor when the class initialises.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.GNSSModule.Defines;

public class DDoP {

    public static class ConfidenceLevel {
        public static class Color {
            public static class Dark {
                /**
                 * Levels share colours in pairs: IDEAL with EXCELLENT, GOOD with MODERATE, and
                 * FAIR with POOR. Only four distinct colours result, and they are the same codes
                 * used by the DFix and DRMS dark sets.
                 */
                public static final int UNKNOWN = android.graphics.Color.parseColor("#b71c1c");
                public static final int IDEAL = android.graphics.Color.parseColor("#1b5e20");
                public static final int EXCELLENT = android.graphics.Color.parseColor("#1b5e20");
                public static final int GOOD = android.graphics.Color.parseColor("#f57f17");
                public static final int MODERATE = android.graphics.Color.parseColor("#f57f17");
                public static final int FAIR = android.graphics.Color.parseColor("#e65100");
                public static final int POOR = android.graphics.Color.parseColor("#e65100");
            }

            public static class Light {
                /**
                 * Light keeps the same pairing, so choosing a palette only changes which nested
                 * class is read.
                 */
                public static final int UNKNOWN = android.graphics.Color.parseColor("#e57373");
                public static final int IDEAL = android.graphics.Color.parseColor("#81c784");
                public static final int EXCELLENT = android.graphics.Color.parseColor("#81c784");
                public static final int GOOD = android.graphics.Color.parseColor("#fff176");
                public static final int MODERATE = android.graphics.Color.parseColor("#fff176");
                public static final int FAIR = android.graphics.Color.parseColor("#ffb74d");
                public static final int POOR = android.graphics.Color.parseColor("#ffb74d");
            }
        }
    }

}
