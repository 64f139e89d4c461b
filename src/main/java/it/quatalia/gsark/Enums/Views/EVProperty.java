/*
 * Lists view property constants UNKNOWN, HEIGHT and WIDTH, holding no values.
 */
package it.quatalia.gsark.Enums.Views;

public enum EVProperty
{
    UNKNOWN,
    HEIGHT,
    WIDTH,
}
