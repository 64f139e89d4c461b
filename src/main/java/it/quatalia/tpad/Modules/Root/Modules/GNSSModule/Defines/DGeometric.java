/*
 * Degree and radian factors: degrees times PI_ABOVE_180 give radians, and radians times
 * PI_BELOW_180 give degrees.
 */
package it.quatalia.tpad.Modules.Root.Modules.GNSSModule.Defines;

public final class DGeometric {
    /* Variables */
    public static Double PI_ABOVE_180 = 2 * Math.PI / 360;
    public static Double PI_BELOW_180 = 360 / (2 * Math.PI);
}
