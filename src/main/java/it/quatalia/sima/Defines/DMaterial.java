/*
 * Maps each EMaterial constant handled here to its Italian display label; any other constant
 * yields null, and a null argument throws NullPointerException at the switch.
 */
package it.quatalia.sima.Defines;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import it.quatalia.sima.Enums.EMaterial;

public abstract class DMaterial
{
    @Nullable
    public static String parse(@NonNull EMaterial pe)
    {
        switch (pe)
        {
            case ALUMINIUM:
                return "Alluminio";

            case IRON:
                return "Ferro";

            case OTHER:
                return "Altro";
        }

        return null;
    }
}
