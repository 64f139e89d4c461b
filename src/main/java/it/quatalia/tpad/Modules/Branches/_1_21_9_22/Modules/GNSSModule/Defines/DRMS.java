/*
 * Holds colour ints for an RMS target status in a dark and a light set with the same four keys,
 * parsed when the class initialises.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.GNSSModule.Defines;

public class DRMS {
    public static class Status {
        public static class Color {
            public static class Dark {
                /**
                 * REACHED reuses the RTK green from DFix, and NEARLY_REACHED and FARLY_REACHED
                 * reuse its float and no-RTK shades, so a status and a fix quality render alike.
                 */
                public static final int NEARLY_REACHED = android.graphics.Color.parseColor("#f57f17");
                public static final int REACHED = android.graphics.Color.parseColor("#1b5e20");
                public static final int FARLY_REACHED = android.graphics.Color.parseColor("#e65100");
                public static final int UNKNOWN = android.graphics.Color.parseColor("#b71c1c");
            }

            public static class Light {
                public static final int NEARLY_REACHED = android.graphics.Color.parseColor("#fff176");
                public static final int REACHED = android.graphics.Color.parseColor("#81c784");
                public static final int FARLY_REACHED = android.graphics.Color.parseColor("#ffb74d");
                public static final int UNKNOWN = android.graphics.Color.parseColor("#e57373");
            }
        }
    }
}
