/*
 * Supplies the coordinate types and their display names as parallel arrays in one fixed order, so
 * index i of one matches index i of the other. Each call returns a newly built array.
 */
package it.quatalia.tpad.Modules.Root.Helpers.Defines;

import it.quatalia.tpad.Modules.Root.Defines.Coordinates.DCoordinate;

public abstract class DCoordinateHelper {

    public static DCoordinate.EType[] getOrderedTypesEnums() {
        DCoordinate.EType[] types = new DCoordinate.EType[] {
                DCoordinate.EType.UNKNOWN,
                DCoordinate.EType.GEOGRAPHIC,
                DCoordinate.EType.GEOCENTRIC,
                DCoordinate.EType.CARTESIAN
        };
        return types;
    }
    /**
     * Names are read from DCoordinate.TypesMap in the same order as getOrderedTypesEnums; keep
     * both lists aligned.
     */
    public static String[] getOrderedTypesNames() {
        String[] names = new String[] {
                DCoordinate.TypesMap.get(DCoordinate.EType.UNKNOWN),
                DCoordinate.TypesMap.get(DCoordinate.EType.GEOGRAPHIC),
                DCoordinate.TypesMap.get(DCoordinate.EType.GEOCENTRIC),
                DCoordinate.TypesMap.get(DCoordinate.EType.CARTESIAN)
        };
        return names;
    }
}
