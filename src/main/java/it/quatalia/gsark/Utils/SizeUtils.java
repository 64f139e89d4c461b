/*
 * Formats a byte count as a rounded whole number of GB, MB, KB or B, using powers of 1024.
 */
package it.quatalia.gsark.Utils;

import androidx.annotation.Nullable;

public abstract class SizeUtils
{
    @Nullable
    public static String parse(Long bytes)
    {
        if (bytes == null)
            return null;


        //<editor-fold desc="Calculate amount considering values
        double kilobytes = bytes.longValue() / 1024d;
        double megabytes = bytes.longValue() / 1048576d;
        // The comparisons are strict, so an exact unit stays in the smaller one: 1024 bytes gives
        // "1024 B", 1536 gives "2 KB" after 1.5 rounds up, and 1048576 gives "1024 KB".
        double gigabytes = bytes.longValue() / 1073741824d;
        //</editor-fold>



        //use the largest unit whose amount is greater than 1
        if (gigabytes > 1)
            return Math.round(gigabytes) + " GB";
        else if (megabytes > 1)
            return Math.round(megabytes) + " MB";
        else if (kilobytes > 1)
            return Math.round(kilobytes) + " KB";
        else
            return Math.round(bytes.longValue()) + " B";
    }
}
