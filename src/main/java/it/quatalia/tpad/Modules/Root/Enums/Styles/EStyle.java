/*
 * Three constants, UNKNOWN first at ordinal zero, with no behaviour attached.
 */
package it.quatalia.tpad.Modules.Root.Enums.Styles;

public enum EStyle {

    UNKNOWN,
    NORMAL,
    HISTORY
    ;
}
