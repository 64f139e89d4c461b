/*
 * Maps a signal category label to a display colour and a short suffix. Both lookups lowercase the
 * label and test for keyword substrings in a fixed order. The first match wins.
 */
package it.quatalia.sima.Helpers.Signals.Categories;

import androidx.annotation.Nullable;

import it.quatalia.tpad.Application;

abstract public class SCategoryHelper
{
    @Nullable public static Integer findColor(String param_sCategoryLabel)
    {
        if (param_sCategoryLabel == null)
            return null;

        // Lowercasing makes the keyword tests ignore case, so "Segnali di Pericolo" matches
        // "pericolo".
        param_sCategoryLabel = param_sCategoryLabel.toLowerCase();

        // Order matters: a label containing both "divieto" and "sosta" stops here with
        // INTERNATIONAL_ORANGE and never reaches the BLUE_GREEN test.
        if (param_sCategoryLabel.contains("pericolo") || param_sCategoryLabel.contains("divieto"))
            return Application.Color.INTERNATIONAL_ORANGE;

        if (param_sCategoryLabel.contains("temporanei") || param_sCategoryLabel.contains("cantiere"))
            return Application.Color.SPANISH_ORANGE;

        if (param_sCategoryLabel.contains("precedenza") || param_sCategoryLabel.contains("integrativi") || param_sCategoryLabel.contains("sosta") || param_sCategoryLabel.contains("fermata") || param_sCategoryLabel.contains("parcheggio") || param_sCategoryLabel.contains("indicazione") || param_sCategoryLabel.contains("obbligo"))
            return Application.Color.BLUE_GREEN;

        // Any non-null label with no keyword falls back to OXFORD_BLUE, so findColor returns null
        // only for a null label.
        return Application.Color.OXFORD_BLUE;
    }

    @Nullable public static String findSuffix(String param_sCategoryLabel)
    {
        if (param_sCategoryLabel == null)
            return null;

        param_sCategoryLabel = param_sCategoryLabel.toLowerCase();

        // "pericolo" is tested before "divieto", so a label holding both gets "Pericolo".
        if (param_sCategoryLabel.contains("pericolo"))
            return "Pericolo";

        if (param_sCategoryLabel.contains("divieto"))
            return "Divieto";

        if (param_sCategoryLabel.contains("precedenza"))
            return "Precedenza";

        // Only three categories get a suffix. A label such as "cantiere" returns null here even
        // though findColor gives it a colour.
        return null;
    }
}
