/*
 * Colour constants for fix quality (RTK, float RTK, no RTK, unknown), in a dark and a light
 * palette, parsed once at class load. The outer class is abstract and is used only as a namespace
 * for the nested constants.
 */
package it.quatalia.tpad.Modules.Root.Modules.GNSSModule.Defines;

public abstract class DFix {
    /* Enumeration */
    public static class Quality {
        /* Enumeration */
        public static class Color {
            /* Enumeration */
            public static class Dark {
                /* Variables */
                public static final int RTK = android.graphics.Color.parseColor("#1b5e20");
                /**
                 * Float RTK uses the same colour as GOOD/MODERATE in DDoP and NEARLY_REACHED in
                 * DRMS.
                 */
                public static final int FLOAT_RTK = android.graphics.Color.parseColor("#f57f17");
                public static final int NO_RTK = android.graphics.Color.parseColor("#e65100");
                /**
                 * UNKNOWN has its own colour in each palette and is never shared with a known
                 * quality.
                 */
                public static final int UNKNOWN = android.graphics.Color.parseColor("#b71c1c");
            }

            /* Enumeration */
            public static class Light {
                /* Variables */
                public static final int RTK = android.graphics.Color.parseColor("#81c784");
                /**
                 * Each light colour sits in the same slot as its dark counterpart, so code can
                 * pick a palette by theme and keep the same field name.
                 */
                public static final int FLOAT_RTK = android.graphics.Color.parseColor("#fff176");
                public static final int NO_RTK = android.graphics.Color.parseColor("#ffb74d");
                public static final int UNKNOWN = android.graphics.Color.parseColor("#e57373");
            }
        }
    }
}
