/*
 * Looks up a resource ID by type and name. The context defaults to gsArk.getContext(), and the
 * package defaults to the context's own package name. Any null input or failed lookup yields 0,
 * the value Resources.getIdentifier also returns when nothing matches.
 */
package it.quatalia.gsark.Utils;

import android.content.Context;
import android.content.res.Resources;

import it.quatalia.gsark.gsArk;

public abstract class ResourcesUtils
{
    public static int getIdentifier(String identifierType, String identifierName)
    {
        return getIdentifier(gsArk.getContext(), identifierType, identifierName);
    }

    public static int getIdentifier(Context context,
                                    String identifierType, String identifierName)
    {
        if (context == null)
            return 0;

        return getIdentifier(context.getResources(), identifierType,
                identifierName, context.getPackageName());
    }

    public static int getIdentifier(Resources resources,
                                    String identifierType, String identifierName, String packageName)
    {
        if (resources == null ||
                identifierType == null ||
                identifierName == null ||
                packageName == null
                )
            return 0;

        int result = 0;

        try
        {
            // Android takes the name before the type, so the arguments are swapped here: type
            // "drawable" and name "icon" find the drawable named icon in packageName.
            result = resources.getIdentifier(identifierName, identifierType, packageName);
        }
        catch (Exception e) {}

        return result;
    }
}
