/*
 * Accepts a nullable port only when it lies between 1 and 65535 inclusive.
 */
package it.quatalia.gsark.Utils.Networks;

import androidx.annotation.Nullable;

@SuppressWarnings("ALL")
public abstract class TransportUtils {
    public static boolean isValidPort(@Nullable Integer i) { return (i != null && i > 0 && i < 65536); }
}
