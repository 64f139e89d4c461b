/*
 * Status values for a configuration result, with UNKNOWN first; allValues builds a new array in
 * declaration order on every call.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.GNSSModule.Enums.Configurations;

public enum ECStatus {
    UNKNOWN,
    OKAY,
    ERROR,
    ;

    public static ECStatus[] allValues(){
        return new ECStatus[]{
                UNKNOWN,
                OKAY,
                ERROR,
        };
    }

}
