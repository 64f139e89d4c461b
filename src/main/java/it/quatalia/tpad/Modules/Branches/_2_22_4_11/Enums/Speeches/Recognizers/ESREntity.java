/*
 * Lists entity kinds; getAll returns a new array of its three constants in declaration order.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Enums.Speeches.Recognizers;

public enum ESREntity {

    UNKNOWN,
    BOOK,
    ANTENNA;

    public static ESREntity[] getAll() {
        return new ESREntity[]{
                UNKNOWN,
                BOOK,
                ANTENNA
        };
    }

}
