/*
 * Lists the decimal precisions and their display names as two parallel arrays in a fixed order,
 * from UNKNOWN and no decimals up to ten decimal places. It also turns a precision into its number
 * of places. Index i of the enum array matches index i of the name array, and each call builds a
 * fresh array.
 */
package it.quatalia.tpad.Modules.Root.Helpers.Defines;

import androidx.annotation.Nullable;

import it.quatalia.tpad.Defines.Decimals.DDecimal;

public class DDecimalHelper {

    public static DDecimal.EPrecision[] getOrderedPrecisionsEnums() {
        DDecimal.EPrecision[] precision = new DDecimal.EPrecision[] {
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
        return precision;
    }
    /**
     * Names come from DDecimal.PrecisionsMap in the same order as getOrderedPrecisionsEnums; a
     * precision added to one list must be added to the other at the same index.
     */
    public static String[] getOrderedPrecisionsNames() {
        String[] names = new String[] {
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
                DDecimal.PrecisionsMap.get(DDecimal.EPrecision.DOT_0000000000)
        };
        return names;
    }

    @Nullable
    public static Integer parsePlaces(DDecimal.EPrecision ePrecision) {
        // Maps each precision to the count of digits after the decimal point: NO_DOT gives 0 and
        // DOT_000 gives 3. A null argument makes the enum switch throw NullPointerException.
        switch (ePrecision) {
            // UNKNOWN, and any constant not listed below, falls here and yields null instead of a
            // place count.
            default: return null;
            case NO_DOT: return 0;
            case DOT_0: return 1;
            case DOT_00: return 2;
            case DOT_000: return 3;
            case DOT_0000: return 4;
            case DOT_00000: return 5;
            case DOT_000000: return 6;
            case DOT_0000000: return 7;
            case DOT_00000000: return 8;
            case DOT_000000000: return 9;
            case DOT_0000000000: return 10;
        }
    }
}
