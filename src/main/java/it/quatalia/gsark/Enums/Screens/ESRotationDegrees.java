/*
 * Rotation constants carry an underscore because Java identifiers cannot start with digits.
 */
package it.quatalia.gsark.Enums.Screens;

public enum ESRotationDegrees
{
    UNKNOWN,
    _0,
    _90,
    _180,
    _270,
    _360,
}
