/*
 * Geoid model choices with UNKNOWN first; allValues returns a newly built array of the four
 * constants in declaration order.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.GNSSModule.Enums.Geoids;

public enum EGType {
    UNKNOWN,
    EGM2008,
    ITG2009,
    ITALGEO90,
    ;

    public static EGType[] allValues(){
        return new EGType[]{
                UNKNOWN,
                EGM2008,
                ITG2009,
                ITALGEO90,
        };
    }

}
