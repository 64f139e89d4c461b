/*
 * Lists the DDecimal.EPrecision values with their names from DDecimal.PrecisionsMap as two
 * parallel arrays in one fixed order, and turns a precision into its count of decimal places. Both
 * arrays are rebuilt on every call, so a caller may change its copy without affecting others. The
 * name at index i belongs to the precision at index i.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Helpers.Defines;

import androidx.annotation.Nullable;

import it.quatalia.tpad.Defines.Decimals.DDecimal;

public class DDecimalHelper {

    /*
    * ******************************************************************************************
    * GETTERs and SETTERs
    * ******************************************************************************************
    * */

    public static DDecimal.EPrecision[] getOrderedPrecisionsEnums() {
        // The order runs from UNKNOWN through NO_DOT up to ten places, so each index minus one
        // equals the value parsePlaces returns. For example, DOT_000 sits at index 4 and gives 3,
        // and NO_DOT sits at index 1 and gives 0.
        return new DDecimal.EPrecision[]
        {
            DDecimal.EPrecision.UNKNOWN,
            DDecimal.EPrecision.NO_DOT,
            DDecimal.EPrecision.DOT_0,
            DDecimal.EPrecision.DOT_00,
            DDecimal.EPrecision.DOT_000,
            DDecimal.EPrecision.DOT_0000,
            DDecimal.EPrecision.DOT_00000,
            DDecimal.EPrecision.DOT_000000,
            DDecimal.EPrecision.DOT_0000000,
            DDecimal.EPrecision.DOT_00000000,
            DDecimal.EPrecision.DOT_000000000,
            DDecimal.EPrecision.DOT_0000000000
        };
    }
    /**
     * This order must match getOrderedPrecisionsEnums exactly. Callers pair the two arrays by
     * position.
     */
    public static String[] getOrderedPrecisionsNames() {
        return new String[]{
            DDecimal.PrecisionsMap.get(DDecimal.EPrecision.UNKNOWN),
            DDecimal.PrecisionsMap.get(DDecimal.EPrecision.NO_DOT),
            DDecimal.PrecisionsMap.get(DDecimal.EPrecision.DOT_0),
            DDecimal.PrecisionsMap.get(DDecimal.EPrecision.DOT_00),
            DDecimal.PrecisionsMap.get(DDecimal.EPrecision.DOT_000),
            DDecimal.PrecisionsMap.get(DDecimal.EPrecision.DOT_0000),
            DDecimal.PrecisionsMap.get(DDecimal.EPrecision.DOT_00000),
            DDecimal.PrecisionsMap.get(DDecimal.EPrecision.DOT_000000),
            DDecimal.PrecisionsMap.get(DDecimal.EPrecision.DOT_0000000),
            DDecimal.PrecisionsMap.get(DDecimal.EPrecision.DOT_00000000),
            DDecimal.PrecisionsMap.get(DDecimal.EPrecision.DOT_000000000),
            DDecimal.PrecisionsMap.get(DDecimal.EPrecision.DOT_0000000000),
        };
    }


    /**
     * Parse the number of decimal places chosen by the user.
     * @param precision Number of decimal places chosen by the user.
     */
    @Nullable
    public static Integer parsePlaces(DDecimal.EPrecision precision) {
        // The count equals the number of zeros after the dot in the constant name. UNKNOWN and any
        // constant not listed fall to default and give null. A null precision throws
        // NullPointerException from the switch itself.
        switch (precision) {
            case NO_DOT:            return 0;
            case DOT_0:             return 1;
            case DOT_00:            return 2;
            case DOT_000:           return 3;
            case DOT_0000:          return 4;
            case DOT_00000:         return 5;
            case DOT_000000:        return 6;
            case DOT_0000000:       return 7;
            case DOT_00000000:      return 8;
            case DOT_000000000:     return 9;
            case DOT_0000000000:    return 10;
            default:                return null;
        }
    }
}
