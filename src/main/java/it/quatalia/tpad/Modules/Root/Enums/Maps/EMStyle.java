/*
 * Three constants, UNKNOWN first at ordinal zero, with no behaviour attached.
 */
package it.quatalia.tpad.Modules.Root.Enums.Maps;

public enum EMStyle {

    UNKNOWN,
    DAY,
    NIGHT;

}
