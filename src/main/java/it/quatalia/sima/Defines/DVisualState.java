/*
 * Maps each EVisualState constant handled here to its Italian display label. UNKNOWN still gets a
 * label.
 */
package it.quatalia.sima.Defines;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import it.quatalia.sima.Enums.EVisualState;

public abstract class DVisualState
{
    @Nullable
    public static String parse(@NonNull EVisualState pe)
    {
        switch (pe)
        {
            case GOOD:
                return "Buono";

            case NOT_GOOD:
                return "Non buono";

            case INEXISTENT:
                return "Inesistente";

            case UNKNOWN:
                return "Sconosciuto";
        }

        // Reached only for a constant without a case above; a null argument never gets here, since
        // the switch throws NullPointerException first.
        return null;
    }
}
