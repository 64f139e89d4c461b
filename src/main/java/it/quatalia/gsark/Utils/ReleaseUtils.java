/*
 * Turns a dotted version string into a four-part form, then into a Long whose digits line up part
 * by part, so versions can be compared as numbers. normalizeVersion fills in missing parts with 0
 * and pads the last three. toAlignedLong strips the dots from that result and parses it.
 */
package it.quatalia.gsark.Utils;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.Numerics.LongUtils;

public abstract class ReleaseUtils
{
    @Nullable
    public static Long toAlignedLong(String versionString)
    {
        String versionNumber = normalizeVersion(versionString);
        if (versionNumber == null)
            return null;

        return LongUtils.parse(versionNumber.replace(".", ""));
    }

    @Nullable
    public static String normalizeVersion(String versionString)
    {
        if (versionString == null)
            return null;

        String[] versionItems = versionString.split("\\.");
        int versionItemsLength = versionItems.length;

        String currentVersionString = null;

        if (versionItemsLength > 3 && !StringUtils.isNullOrEmpty(versionItems[3]))//if patch & build items are present...
            currentVersionString =
                    versionItems[0] + "." +
                    versionItems[1] + "." +
                    versionItems[2] + "." +
                    versionItems[3]
            ;
        else if (versionItemsLength > 2 && !StringUtils.isNullOrEmpty(versionItems[2]))//if only patch item is present...
            currentVersionString =
                    versionItems[0] + "." +
                    versionItems[1] + "." +
                    versionItems[2] + ".0"
            ;
        else if (versionItemsLength > 1 && !StringUtils.isNullOrEmpty(versionItems[1]))//if only minor item is present...
            currentVersionString =
                    versionItems[0] + "." +
                    versionItems[1] + ".0.0"
            ;
        else if (versionItemsLength > 0 && !StringUtils.isNullOrEmpty(versionItems[0]))//if only major item is present...
            currentVersionString =
                    versionItems[0] + ".0.0.0"
            ;
        else
            currentVersionString = "0.0.0.0";



        StringBuilder fullVersionStringBuilder = new StringBuilder();

        String[] currentVersionItems =
                currentVersionString.split("\\.");
        for (int ctr = 0; ctr < 4; ctr++)
        {
            if (currentVersionItems.length > ctr)
            {
                if (ctr < 1)
                    fullVersionStringBuilder.append(currentVersionItems[ctr]);
                else
                    fullVersionStringBuilder.append(
                            StringUtils.padLeft(currentVersionItems[ctr], "0", 3)
                    );
            }
            else
                fullVersionStringBuilder.append("000");

            if (ctr < 3)
                fullVersionStringBuilder.append('.');
        }

        return fullVersionStringBuilder.toString();
    }
}
