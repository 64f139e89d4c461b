/*
 * Supplies the angle types and their display names as two parallel arrays in one fixed order, so
 * position i of one matches position i of the other. Each call builds a new array.
 */
package it.quatalia.tpad.Modules.Root.Helpers.Defines;

import it.quatalia.tpad.Modules.CADModule.Enums.Geometrics.Angles.DAngle;

public abstract class DAngleHelper {

    public static DAngle.EType[] getOrderedTypesEnums() {
        DAngle.EType[] types = new DAngle.EType[] {
                DAngle.EType.UNKNOWN,
                DAngle.EType.DEGREES_MINUTES_SECONDS,
                DAngle.EType.DECIMAL_DEGREES,
                DAngle.EType.GRADIANTS,
                DAngle.EType.RADIANTS
        };
        return types;
    }
    /**
     * Names come from DAngle.AnglesMap in the same order as getOrderedTypesEnums; a new type must
     * go into both lists at the same position.
     */
    public static String[] getOrderedTypesNames() {
        String[] names = new String[] {
                DAngle.AnglesMap.get(DAngle.EType.UNKNOWN),
                DAngle.AnglesMap.get(DAngle.EType.DEGREES_MINUTES_SECONDS),
                DAngle.AnglesMap.get(DAngle.EType.DECIMAL_DEGREES),
                DAngle.AnglesMap.get(DAngle.EType.GRADIANTS),
                DAngle.AnglesMap.get(DAngle.EType.RADIANTS),
        };
        return names;
    }
}
