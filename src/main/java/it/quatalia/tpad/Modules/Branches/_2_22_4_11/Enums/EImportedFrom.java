/*
 * Records the source an item was imported from and restores it from a stored ordinal or name,
 * defaulting to UNKNOWN.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Enums;

import it.quatalia.gsark.Utils.ArrayUtils;
import it.quatalia.gsark.Utils.StringUtils;

public enum EImportedFrom {
    UNKNOWN,
    ASCII_FILE,
    DXF_FILE,
    OLD_FILE,
    RECHARGE_FILE;

    /**
     * Cached once, so each index equals that constant's ordinal.
     */
    public static final EImportedFrom[] VALUES = EImportedFrom.values();

    public static EImportedFrom[] valueArray() {
        return new EImportedFrom[] {
                UNKNOWN,
                ASCII_FILE,
                DXF_FILE,
                OLD_FILE,
                RECHARGE_FILE,
        };
    }

    /**
     * An index of 4 gives RECHARGE_FILE; 5, or any other index ArrayUtils rejects, gives UNKNOWN.
     */
    public static EImportedFrom parse(Integer value) {
        return ArrayUtils.isValidIndex(EImportedFrom.VALUES, value) ? EImportedFrom.VALUES[value] : UNKNOWN;
    }

    /**
     * Matches the name case-sensitively; a failing valueOf is caught and UNKNOWN is returned.
     */
    public static EImportedFrom parse(String name) {
        if (!StringUtils.isNullOrEmpty(name)) try {
            return EImportedFrom.valueOf(name);
        } catch (Exception t) {
        }
        return UNKNOWN;
    }
}
