/*
 * Colour constants for how far an RMS target has been met, in a dark and a light palette, parsed
 * once at class load.
 */
package it.quatalia.tpad.Modules.Root.Modules.GNSSModule.Defines;

public class DRMS {
    /* Enumeration */
    public static class Status {
        /* Enumeration */
        public static class Color {
            /* Enumeration */
            public static class Dark {
                /* Variables */
                public static final int NEARLY_REACHED = android.graphics.Color.parseColor("#f57f17");
                /**
                 * REACHED uses the colour that DFix gives to RTK and DDoP to IDEAL/EXCELLENT;
                 * NEARLY_REACHED uses the next colour in that shared set.
                 */
                public static final int REACHED = android.graphics.Color.parseColor("#1b5e20");
                /**
                 * FARLY_REACHED uses the colour of NO_RTK and FAIR/POOR, the last before UNKNOWN.
                 */
                public static final int FARLY_REACHED = android.graphics.Color.parseColor("#e65100");
                public static final int UNKNOWN = android.graphics.Color.parseColor("#b71c1c");
            }

            /* Enumeration */
            public static class Light {
                /* Variables */
                public static final int NEARLY_REACHED = android.graphics.Color.parseColor("#fff176");
                /**
                 * The light entries mirror the dark ones field for field, so switching palettes
                 * keeps each status in the same colour slot.
                 */
                public static final int REACHED = android.graphics.Color.parseColor("#81c784");
                public static final int FARLY_REACHED = android.graphics.Color.parseColor("#ffb74d");
                public static final int UNKNOWN = android.graphics.Color.parseColor("#e57373");
            }
        }
    }
}
