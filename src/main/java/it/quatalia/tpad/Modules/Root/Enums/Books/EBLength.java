/*
 * Chooses which part of a book's size is measured, from one category up to ALL, with UNKNOWN
 * first.
 */
package it.quatalia.tpad.Modules.Root.Enums.Books;

public enum EBLength {
    UNKNOWN,
    DATABASES,
    SCREEN_SHOTS,
    ATTACHMENTS,
    ALL;

    public static EBLength[] allValues() {
        return new EBLength[]{
            UNKNOWN,
            DATABASES,
            SCREEN_SHOTS,
            ATTACHMENTS,
            ALL,
        };
    }
}
