/*
 * Lists orientation constants UNKNOWN, PORTRAIT and LANDSCAPE, holding no extra data.
 */
package it.quatalia.gsark.Enums.Screens;

public enum ESOrientation
{
    UNKNOWN,
    PORTRAIT,
    LANDSCAPE,
}
