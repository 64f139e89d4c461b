/*
 * Geoid model choices, with UNKNOWN first. allValues returns a freshly built array in declaration
 * order, so callers may modify it.
 */
package it.quatalia.tpad.Modules.Root.Modules.GNSSModule.Enums.Geoids;

public enum EGType {
    /* Enumeration */
    UNKNOWN,
    EGM2008,
    ITG2009,
    ITALGEO90;

    /* Static calls */
    public static EGType[] allValues() {
        return new EGType[] {
            EGType.UNKNOWN,
            EGType.EGM2008,
            EGType.ITG2009,
            EGType.ITALGEO90
        };
    }
}
