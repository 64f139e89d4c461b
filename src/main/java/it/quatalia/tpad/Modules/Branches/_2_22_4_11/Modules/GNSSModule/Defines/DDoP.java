/*
 * Holds the color ints for each DDoP confidence level, in a Dark and a Light set, each parsed from
 * a hex string by Android's Color.parseColor when its nested class loads.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.GNSSModule.Defines;

public class DDoP {
    public static class ConfidenceLevel{
        public static class Color{
            public static class Dark{
                /**
                 * UNKNOWN has the only value not shared with another level.
                 */
                public static final int UNKNOWN     = android.graphics.Color.parseColor("#b71c1c");
                /**
                 * IDEAL and EXCELLENT share one value, GOOD and MODERATE another and FAIR and POOR
                 * a third, so the seven levels show only four colors.
                 */
                public static final int IDEAL       = android.graphics.Color.parseColor("#1b5e20");
                public static final int EXCELLENT   = android.graphics.Color.parseColor("#1b5e20");
                public static final int GOOD        = android.graphics.Color.parseColor("#f57f17");
                public static final int MODERATE    = android.graphics.Color.parseColor("#f57f17");
                public static final int FAIR        = android.graphics.Color.parseColor("#e65100");
                public static final int POOR        = android.graphics.Color.parseColor("#e65100");
            }
            public static class Light{
                /**
                 * The Light set keeps the same pairing as Dark, with its own values.
                 */
                public static final int UNKNOWN     = android.graphics.Color.parseColor("#e57373");
                public static final int IDEAL       = android.graphics.Color.parseColor("#81c784");
                public static final int EXCELLENT   = android.graphics.Color.parseColor("#81c784");
                public static final int GOOD        = android.graphics.Color.parseColor("#fff176");
                public static final int MODERATE    = android.graphics.Color.parseColor("#fff176");
                public static final int FAIR        = android.graphics.Color.parseColor("#ffb74d");
                public static final int POOR        = android.graphics.Color.parseColor("#ffb74d");
            }
        }
    }
}
