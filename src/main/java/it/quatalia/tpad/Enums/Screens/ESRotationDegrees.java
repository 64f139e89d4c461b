/*
 * Screen rotation in degrees; the leading underscore is needed because a Java identifier cannot
 * start with a digit, so _90 means 90 degrees.
 */
package it.quatalia.tpad.Enums.Screens;

/**
 * Screen Rotation Degrees
 * */
public enum ESRotationDegrees {
    UNKNOWN,
    _0,
    _90,
    _180,
    _270,
    _360;

    /**
     * New array per call in declaration order.
     */
    public static ESRotationDegrees[] getAll() {
        return new ESRotationDegrees[]{
                ESRotationDegrees.UNKNOWN,
                ESRotationDegrees._0,
                ESRotationDegrees._90,
                ESRotationDegrees._180,
                ESRotationDegrees._270,
                ESRotationDegrees._360
        };
    }
}
