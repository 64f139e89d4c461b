/*
 * Screen density buckets declared from LOW to XXXHIGH by rising density, so ordinal comparisons
 * follow density, with UNKNOWN first.
 */
package it.quatalia.tpad.Enums.Screens;

/**
 * Screen DPI (Dot Per Inch)
 * */
public enum ESDensityDPI {
    UNKNOWN,
    LOW,
    MEDIUM,
    HIGH,
    XHIGH,
    XXHIGH,
    XXXHIGH;

    /**
     * Returns a newly built array in declaration order.
     */
    public static ESDensityDPI[] getAll(){
        return new ESDensityDPI[] {
                ESDensityDPI.UNKNOWN,
                ESDensityDPI.LOW,
                ESDensityDPI.MEDIUM,
                ESDensityDPI.HIGH,
                ESDensityDPI.XHIGH,
                ESDensityDPI.XXHIGH,
                ESDensityDPI.XXXHIGH,
        };
    }
}
