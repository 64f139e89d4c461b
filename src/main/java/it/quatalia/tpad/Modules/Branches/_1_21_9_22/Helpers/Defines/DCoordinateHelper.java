/*
 * Gives the coordinate types in a fixed order, UNKNOWN first, and a parallel array of their names
 * from DCoordinate.TypesMap, so both arrays share indexes.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Helpers.Defines;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Defines.Coordinates.DCoordinate;

public abstract class DCoordinateHelper
{
    public static DCoordinate.EType[] getOrderedTypesEnums()
    {
        return new DCoordinate.EType[]
        {
            DCoordinate.EType.UNKNOWN,
            DCoordinate.EType.GEOGRAPHIC,
            DCoordinate.EType.GEOCENTRIC,
            DCoordinate.EType.CARTESIAN
        };
    }

    /**
     * The order here must stay in step with getOrderedTypesEnums, so that a position keeps pairing
     * a name with its type.
     */
    public static String[] getOrderedTypesNames()
    {
        return new String[]
        {
            DCoordinate.TypesMap.get(DCoordinate.EType.UNKNOWN),
            DCoordinate.TypesMap.get(DCoordinate.EType.GEOGRAPHIC),
            DCoordinate.TypesMap.get(DCoordinate.EType.GEOCENTRIC),
            DCoordinate.TypesMap.get(DCoordinate.EType.CARTESIAN)
        };
    }
}
