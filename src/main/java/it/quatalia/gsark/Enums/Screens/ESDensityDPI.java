/*
 * Lists seven density DPI levels, from UNKNOWN and LOW up to XXXHIGH.
 */
package it.quatalia.gsark.Enums.Screens;

public enum ESDensityDPI
{
    UNKNOWN,
    LOW,
    MEDIUM,
    HIGH,
    XHIGH,
    XXHIGH,
    XXXHIGH,
}
