/*
 * Lists path type constants UNKNOWN, FILE, DIRECTORY and ALL, without data.
 */
package it.quatalia.gsark.Enums.Paths;

public enum EPType
{
    UNKNOWN,
    FILE,
    DIRECTORY,
    ALL,
}
