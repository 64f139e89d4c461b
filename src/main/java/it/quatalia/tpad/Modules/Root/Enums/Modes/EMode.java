/*
 * Three constants; UNKNOWN and NONE stay separate, at ordinals zero and one.
 */
package it.quatalia.tpad.Modules.Root.Enums.Modes;

public enum EMode {

    UNKNOWN,
    NONE,
    SELECTION
    ;
}
