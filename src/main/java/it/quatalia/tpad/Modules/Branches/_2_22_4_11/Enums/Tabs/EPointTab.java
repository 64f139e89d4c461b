/*
 * Lists point tab kinds; getAll returns a new array of all five constants in declaration order.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Enums.Tabs;

public enum EPointTab {

    UNKNOWN,
    DETAILS,
    COORDINATE,
    IMAGES,
    VIDEOS;

    public static EPointTab[] getAll() {
        return new EPointTab[]{
                UNKNOWN,
                DETAILS,
                COORDINATE,
                IMAGES,
                VIDEOS
        };
    }

}
