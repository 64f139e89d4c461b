/*
 * Names the sizing styles for dialogs: full screen on width, on height, or on both.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Enums.Dialogs;

public enum EDialogStyle {
    UNKNOWN,
    FULL_SCREEN_ON_WIDTH,
    FULL_SCREEN_ON_HEIGHT,
    FULL_SCREEN;

    /**
     * Returns a new array in declaration order.
     */
    public static EDialogStyle[] valueArray() {
        return new EDialogStyle[] {
                UNKNOWN,
                FULL_SCREEN_ON_WIDTH,
                FULL_SCREEN_ON_HEIGHT,
                FULL_SCREEN
        };
    }
}
