/*
 * Supplies the DAngle.EType values and their names from DAngle.AnglesMap as two arrays, built
 * fresh on each call and kept in the same fixed order, so the name at index i belongs to the type
 * at index i.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Helpers.Defines;

import it.quatalia.tpad.Modules.CADModule.Enums.Geometrics.Angles.DAngle;

public abstract class DAngleHelper {

    /*
    * ******************************************************************************************
    * GETTERs and SETTERs
    * ******************************************************************************************
    * */

    public static DAngle.EType[] getOrderedTypesEnums() {
        return new DAngle.EType[]
        {
            DAngle.EType.UNKNOWN,
            DAngle.EType.DEGREES_MINUTES_SECONDS,
            DAngle.EType.DECIMAL_DEGREES,
            DAngle.EType.GRADIANTS,
            DAngle.EType.RADIANTS
        };
    }
    public static String[] getOrderedTypesNames() {
        // This order must stay in step with getOrderedTypesEnums. Otherwise a name would be paired
        // with the wrong angle type.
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
