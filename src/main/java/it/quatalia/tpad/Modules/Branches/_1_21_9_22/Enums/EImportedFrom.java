/*
 * Records where imported data came from, with conversion from stored ordinals or constant names
 * that falls back to UNKNOWN.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Enums;

import it.quatalia.gsark.Utils.ArrayUtils;
import it.quatalia.gsark.Utils.StringUtils;

public enum EImportedFrom {

    UNKNOWN,
    ASCII_FILE,
    DXF_FILE,
    OLD_FILE,
    RECHARGE_FILE;

    /**
     * In declaration order, so parse(Integer) maps 0 to UNKNOWN and 4 to RECHARGE_FILE.
     */
    public static final EImportedFrom[] VALUES = EImportedFrom.values();

    /**
     * A new array on each call, independent of VALUES.
     */
    public static EImportedFrom[] getAll()
    {
        EImportedFrom[] all = new EImportedFrom[]
                {
                        UNKNOWN,
                        ASCII_FILE,
                        DXF_FILE,
                        OLD_FILE,
                        RECHARGE_FILE
                };
        return all;
    }

    public static EImportedFrom parse(Integer value) {
        // Any index ArrayUtils.isValidIndex rejects, such as 5, gives UNKNOWN.
        return ArrayUtils.isValidIndex(VALUES, value) ? VALUES[value] : UNKNOWN;
    }

    public static EImportedFrom parse(String value) {
        EImportedFrom result = EImportedFrom.UNKNOWN;
        if (!StringUtils.isNullOrEmpty(value)) {
            // Only an exact constant name such as "DXF_FILE" parses; any other text makes valueOf
            // throw, and the catch returns UNKNOWN.
            try {
                result = EImportedFrom.valueOf(value);
            } catch (Exception ex) {
                result = EImportedFrom.UNKNOWN;
            }
        }
        return result;
    }

}
