/*
 * Lists the decimal precisions from UNKNOWN through NO_DOT and DOT_0 up to DOT_0000000000, with a
 * name array from DDecimal.PrecisionsMap in matching positions, and maps each precision to its
 * number of decimal places.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Helpers.Defines;

import androidx.annotation.Nullable;

import it.quatalia.tpad.Defines.Decimals.DDecimal;

public class DDecimalHelper
{
    /**
     * After UNKNOWN the entries run by growing decimal places, so for any index i above zero
     * parsePlaces gives i - 1; for example index 4 is DOT_000, which gives 3.
     */
    public static DDecimal.EPrecision[] getOrderedPrecisionsEnums()
    {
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
     * Entries sit in the same positions as in getOrderedPrecisionsEnums, so one index selects both
     * a precision and its name.
     */
    public static String[] getOrderedPrecisionsNames()
    {
        return new String[]
        {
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
    }

    /**
     * Maps each precision to its place count, for example DOT_0000 to 4 and NO_DOT to 0, while
     * UNKNOWN gives null; a null precision makes the switch throw NullPointerException.
     */
    @Nullable
    public static Integer parsePlaces(DDecimal.EPrecision precision)
    {
        switch (precision)
        {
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

            case UNKNOWN:
            default:
                return null;
        }
    }
}
