/*
 * Colour constants for dilution-of-precision confidence levels, in a dark and a light palette.
 * Each palette has four distinct colours: IDEAL and EXCELLENT share one, GOOD and MODERATE share
 * one, FAIR and POOR share one, and UNKNOWN has its own. The strings are parsed once, when the
 * class loads, and the same four strings per palette recur in DFix and DRMS.
 */
package it.quatalia.tpad.Modules.Root.Modules.GNSSModule.Defines;

public class DDoP {
    /* Enumeration */
    public static class ConfidenceLevel {
        /* Enumeration */
        public static class Color {
            /* Enumeration */
            public static class Dark {
                /* Variables */
                public static final int UNKNOWN = android.graphics.Color.parseColor("#b71c1c");
                /**
                 * Ideal and excellent confidence use one colour; a UI cannot tell them apart by
                 * colour alone.
                 */
                public static final int IDEAL = android.graphics.Color.parseColor("#1b5e20");
                public static final int EXCELLENT = android.graphics.Color.parseColor("#1b5e20");
                /**
                 * Good and moderate share a colour, the same string DFix uses for FLOAT_RTK and
                 * DRMS for NEARLY_REACHED.
                 */
                public static final int GOOD = android.graphics.Color.parseColor("#f57f17");
                public static final int MODERATE = android.graphics.Color.parseColor("#f57f17");
                /**
                 * Fair and poor share a colour, matching NO_RTK in DFix and FARLY_REACHED in DRMS.
                 */
                public static final int FAIR = android.graphics.Color.parseColor("#e65100");
                public static final int POOR = android.graphics.Color.parseColor("#e65100");
            }

            /* Enumeration */
            public static class Light {
                /* Variables */
                public static final int UNKNOWN = android.graphics.Color.parseColor("#e57373");
                /**
                 * The light palette keeps the same pairing as the dark one, so a theme switch
                 * changes only the tones and not the grouping of levels.
                 */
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
