/*
 * Lists view animation constants; FADE_IN is the only one besides UNKNOWN.
 */
package it.quatalia.gsark.Enums.Views;

public enum EVAnimation
{
    UNKNOWN,
    FADE_IN,
}
