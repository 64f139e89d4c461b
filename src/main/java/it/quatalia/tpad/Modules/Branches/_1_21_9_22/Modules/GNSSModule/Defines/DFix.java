/*
 * Holds colour ints for GNSS fix quality (RTK, float RTK, no RTK and unknown) as a dark and a
 * light set, parsed from hex strings when the class initialises.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.GNSSModule.Defines;

public abstract class DFix {
    public static class Quality {
        public static class Color {
            public static class Dark {
                /**
                 * Dark and Light use the same four keys, so code that picks a palette can read
                 * either one with the same field name.
                 */
                public static final int RTK = android.graphics.Color.parseColor("#1b5e20");
                public static final int FLOAT_RTK = android.graphics.Color.parseColor("#f57f17");
                public static final int NO_RTK = android.graphics.Color.parseColor("#e65100");
                public static final int UNKNOWN = android.graphics.Color.parseColor("#b71c1c");
            }

            public static class Light {
                public static final int RTK = android.graphics.Color.parseColor("#81c784");
                public static final int FLOAT_RTK = android.graphics.Color.parseColor("#fff176");
                public static final int NO_RTK = android.graphics.Color.parseColor("#ffb74d");
                public static final int UNKNOWN = android.graphics.Color.parseColor("#e57373");
            }
        }
    }
}
