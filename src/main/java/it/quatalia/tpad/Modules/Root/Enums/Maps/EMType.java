/*
 * Six constants; UNKNOWN and NONE are distinct values with separate ordinals.
 */
package it.quatalia.tpad.Modules.Root.Enums.Maps;

public enum EMType {

    UNKNOWN,
    NONE,
    NORMAL,
    SATELLITE,
    TERRAIN,
    INVISIBLE;

}
