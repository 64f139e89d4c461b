/*
 * Supplies the DCoordinate.EType values and their names from DCoordinate.TypesMap as two arrays,
 * built fresh on each call and kept in one fixed order, so the name at index i belongs to the type
 * at index i.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Helpers.Defines;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Defines.Coordinates.DCoordinate;

public abstract class DCoordinateHelper {

    /*
    * ******************************************************************************************
    * GETTERs and SETTERs
    * ******************************************************************************************
    * */

    public static DCoordinate.EType[] getOrderedTypesEnums() {
        return new DCoordinate.EType[]
        {
            DCoordinate.EType.UNKNOWN,
            DCoordinate.EType.GEOGRAPHIC,
            DCoordinate.EType.GEOCENTRIC,
            DCoordinate.EType.CARTESIAN
        };
    }
    public static String[] getOrderedTypesNames() {
        // This must keep the order of getOrderedTypesEnums, with UNKNOWN first in both, or
        // index-based pairing breaks.
        return new String[]{
            DCoordinate.TypesMap.get(DCoordinate.EType.UNKNOWN),
            DCoordinate.TypesMap.get(DCoordinate.EType.GEOGRAPHIC),
            DCoordinate.TypesMap.get(DCoordinate.EType.GEOCENTRIC),
            DCoordinate.TypesMap.get(DCoordinate.EType.CARTESIAN)
        };
    }
}
