/*
 * Screen orientation, portrait or landscape, with UNKNOWN for anything else.
 */
package it.quatalia.tpad.Enums.Screens;

/**
 * Screen Orientation
 * */
public enum ESOrientation {
    UNKNOWN,
    PORTRAIT,
    LANDSCAPE;

    /**
     * Returns a fresh array per call.
     */
    public static ESOrientation[] getAll() {
        return new ESOrientation[]{
                ESOrientation.UNKNOWN,
                ESOrientation.PORTRAIT,
                ESOrientation.LANDSCAPE
        };
    }
}
