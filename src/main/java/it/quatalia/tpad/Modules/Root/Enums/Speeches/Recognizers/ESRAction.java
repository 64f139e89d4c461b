/*
 * Five constants, UNKNOWN first at ordinal zero, with no behaviour of their own.
 */
package it.quatalia.tpad.Modules.Root.Enums.Speeches.Recognizers;

public enum ESRAction {

    UNKNOWN,
    EHI,
    OPEN,
    EDIT,
    SEND
    ;

}
