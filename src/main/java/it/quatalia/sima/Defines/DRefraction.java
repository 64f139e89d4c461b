/*
 * Maps each EPPSRefraction class handled here to its Italian label text; any other constant falls
 * through to null, and a null argument throws NullPointerException at the switch.
 */
package it.quatalia.sima.Defines;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import it.quatalia.sima.Enums.Projects.Plants.Signals.EPPSRefraction;

public abstract class DRefraction
{
    @Nullable
    public static String parse(@NonNull EPPSRefraction pe)
    {
        switch (pe)
        {
            case CLASS_I:
                return "Classe I";

            case CLASS_II:
                return "Classe II";

            case CLASS_II_SUPERIOR:
                return "Classe II Superior";
        }

        return null;
    }
}
