package it.quatalia.tpad.Modules.Root.Enums.Selections;

/**
 * Singola selezione o multipla.
 */
public enum ESelection {

    /**
     * UNKNOWN is declared first, so it has ordinal 0; reordering shifts every ordinal.
     */
    UNKNOWN
    , SINGLE
    , MULTIPLE
    ;

}
