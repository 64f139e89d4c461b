/*
 * Three constants; _3D_BUILDINGS needs the underscore because identifiers cannot start with
 * digits.
 */
package it.quatalia.tpad.Modules.Root.Enums.Maps;

public enum EMDetail {

    UNKNOWN,
    TRAFFIC,
    _3D_BUILDINGS;

}
