/*
 * Declares one string key constant whose value is its own qualified name.
 */
package it.quatalia.connector.Defines.Services.MockPositions;

public abstract class DMPSKey {
    public static final String ACTION                                           = "DMPSKey.ACTION";
}
