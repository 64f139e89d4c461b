/*
 * Enumerates two directory kinds: UNKNOWN and LANGUAGES.
 */
package it.quatalia.gslocalization.Enums;

public enum EDirectory {
    UNKNOWN,
    LANGUAGES
}
