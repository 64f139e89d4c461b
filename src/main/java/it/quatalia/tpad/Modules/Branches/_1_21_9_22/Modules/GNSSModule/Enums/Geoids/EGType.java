/*
 * Geoid type constants; getAllGeoidTypes builds a new two-element array on every call.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.GNSSModule.Enums.Geoids;

public enum EGType {
    UNKNOWN,
    EGM_2008;

    public static EGType[] getAllGeoidTypes ()
    {
        return new EGType[]{UNKNOWN , EGM_2008};
    }
}
