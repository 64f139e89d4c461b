/*
 * Multiplying degrees by PI_ABOVE_180 gives radians; PI_BELOW_180 converts radians back.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.GNSSModule.Defines;

public final class DGeometric {
    public static Double PI_ABOVE_180   = 0.017453292519943295;
    public static Double PI_BELOW_180   = 57.29577951308232;
}
