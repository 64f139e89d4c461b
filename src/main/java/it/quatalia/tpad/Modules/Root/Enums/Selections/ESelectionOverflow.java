/*
 * Three constants, UNKNOWN first; no logic here applies either removal choice.
 */
package it.quatalia.tpad.Modules.Root.Enums.Selections;

public enum ESelectionOverflow {

    UNKNOWN,
    REMOVE_FIRST,
    REMOVE_LAST
    ;
}
