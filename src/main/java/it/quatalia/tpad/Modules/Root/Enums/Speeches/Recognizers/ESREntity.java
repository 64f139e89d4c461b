/*
 * Three constants, UNKNOWN first at ordinal zero, plain values without methods.
 */
package it.quatalia.tpad.Modules.Root.Enums.Speeches.Recognizers;

public enum ESREntity {

    UNKNOWN,
    BOOK,
    ANTENNA
    ;
}
