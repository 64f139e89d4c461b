/*
 * Lists thread vitality constants UNKNOWN, IMMORTAL and MORTAL, with no attached data.
 */
package it.quatalia.gsark.Enums.Threads;

public enum ETVitality
{
    UNKNOWN,
    IMMORTAL,
    MORTAL,
}
