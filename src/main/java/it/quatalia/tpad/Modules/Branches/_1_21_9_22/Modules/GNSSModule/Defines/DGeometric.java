/*
 * Holds π/180 and 180/π as mutable Double statics for converting between degrees and radians.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.GNSSModule.Defines;

public final class DGeometric {
    public static Double PI_ABOVE_180 = 0.017453292519943_295;
    public static Double PI_BELOW_180 = 57.295_779_513_082_32;
}
