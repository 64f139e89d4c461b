/*
 * Lists the angle types in one fixed order, UNKNOWN first, and their names from DAngle.AnglesMap
 * in that same order, so index i of one array matches index i of the other.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Helpers.Defines;

import it.quatalia.tpad.Modules.CADModule.Enums.Geometrics.Angles.DAngle;

public abstract class DAngleHelper
{
    public static DAngle.EType[] getOrderedTypesEnums()
    {
        return new DAngle.EType[]
        {
            DAngle.EType.UNKNOWN,
            DAngle.EType.DEGREES_MINUTES_SECONDS,
            DAngle.EType.DECIMAL_DEGREES,
            DAngle.EType.GRADIANTS,
            DAngle.EType.RADIANTS
        };
    }

    /**
     * Each call builds a new array, and each entry is whatever AnglesMap holds for that type.
     */
    public static String[] getOrderedTypesNames()
    {
        return new String[]
        {
            DAngle.AnglesMap.get(DAngle.EType.UNKNOWN),
            DAngle.AnglesMap.get(DAngle.EType.DEGREES_MINUTES_SECONDS),
            DAngle.AnglesMap.get(DAngle.EType.DECIMAL_DEGREES),
            DAngle.AnglesMap.get(DAngle.EType.GRADIANTS),
            DAngle.AnglesMap.get(DAngle.EType.RADIANTS)
        };
    }
}
