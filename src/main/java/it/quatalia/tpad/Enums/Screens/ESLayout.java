/*
 * Screen size classes from SMALL to XLARGE in increasing order, with UNKNOWN first.
 */
package it.quatalia.tpad.Enums.Screens;

/**
 * Screen Layout
 * */
public enum ESLayout {
    UNKNOWN,
    SMALL,
    NORMAL,
    LARGE,
    XLARGE;

    /**
     * New array each call, mirroring the declaration.
     */
    public static ESLayout[] getAll() {
        return new ESLayout[] {
                ESLayout.UNKNOWN,
                ESLayout.SMALL,
                ESLayout.NORMAL,
                ESLayout.LARGE,
                ESLayout.XLARGE
        };
    }
}
