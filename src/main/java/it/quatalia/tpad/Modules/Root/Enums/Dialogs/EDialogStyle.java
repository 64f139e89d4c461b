/*
 * Dialog sizing styles: fill the width, the height, or the whole screen, with UNKNOWN first in
 * declaration order.
 */
package it.quatalia.tpad.Modules.Root.Enums.Dialogs;

public enum EDialogStyle {
    UNKNOWN,
    FULL_SCREEN_ON_WIDTH,
    FULL_SCREEN_ON_HEIGHT,
    FULL_SCREEN;


    public static EDialogStyle[] allValues() {
        return new EDialogStyle[]{
            UNKNOWN,
            FULL_SCREEN_ON_WIDTH,
            FULL_SCREEN_ON_HEIGHT,
            FULL_SCREEN,
        };
    }
}
