/*
 * Records the source a book's data was imported from. It can be parsed back from an ordinal index
 * or a constant name, and UNKNOWN is returned for any input that does not match.
 */
package it.quatalia.tpad.Modules.Root.Enums;

import it.quatalia.gsark.Utils.ArrayUtils;
import it.quatalia.gsark.Utils.StringUtils;

public enum EImportedFrom {
    UNKNOWN,
    ASCII_FILE,
    DXF_FILE,
    OLD_FILE,
    RECHARGE_FILE;


    /**
     * Built once at class load and shared by parse(Integer), so lookups do not copy values() each
     * time.
     */
    public final static EImportedFrom[] cachedValues = values();

    public static EImportedFrom[] allValues() {
        return new EImportedFrom[]{
            UNKNOWN,
            ASCII_FILE,
            DXF_FILE,
            OLD_FILE,
            RECHARGE_FILE,
        };
    }

    /**
     * Returns the constant at the given ordinal, so 2 gives DXF_FILE; an index that fails the
     * bounds check gives UNKNOWN.
     */
    public static EImportedFrom parse(Integer valueIndex) {
        return (ArrayUtils.isValidIndex(cachedValues, valueIndex)) ?
            cachedValues[valueIndex] : EImportedFrom.UNKNOWN;
    }

    public static EImportedFrom parse(String valueName) {
        if (StringUtils.isNullOrEmpty(valueName)) {
            return EImportedFrom.UNKNOWN;
        }
        // Names must match exactly, so "DXF_FILE" parses while "dxf_file" or "DXF" throws inside
        // valueOf and the method returns UNKNOWN.
        try { return EImportedFrom.valueOf(valueName); } catch (Exception ignore) { }
        return EImportedFrom.UNKNOWN;
    }
}
