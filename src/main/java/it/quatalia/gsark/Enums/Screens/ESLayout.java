/*
 * Lists screen layout constants UNKNOWN, then SMALL through XLARGE in declared order.
 */
package it.quatalia.gsark.Enums.Screens;

public enum ESLayout
{
    UNKNOWN,
    SMALL,
    NORMAL,
    LARGE,
    XLARGE,
}
