package it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers;

import android.content.Context;
import android.graphics.Color;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Controller of the application standard colors.
 * The colors are read from a raw resource file and
 * cached in a static array.
 */
public final class ColorsController {

    /**
     * Dynamically created 'internal' singleton
     */
    public static Integer aCachedColors[];

    /**
     * Populate the internal cached array from the raw
     * resource file, using the Application context.
     *
     * @return Integer[] | null
     */
    @Nullable
    public static Integer[] get() {
        return get(Application.getContext());
    }

    /**
     * Populate the internal cached array from the raw
     * resource file, using the context passed as argument.
     * Returns null if the context is not valid or the file
     * cannot be opened; an already cached array is returned
     * without reading the file again.
     *
     * @param context Context
     * @return Integer[] | null
     */
    @Nullable
    public static Integer[] get(Context context) {
        // The null check comes before the cache, so a null context returns null even when colors
        // are already cached.
        if (context == null)
            return null;
        // Once filled, the cache is always returned as is. Nothing here clears or reloads it.
        if (aCachedColors != null)
            return aCachedColors;
        // Read a file source
        BufferedReader oFileReader = null;
        try {
            oFileReader = new BufferedReader(new InputStreamReader(
                    context.getResources().openRawResource(R.raw.colors)),
                    8 * 1024);
        } catch (Exception e) {
            /* Not high priority here */
        }
        // If the read file cannot be started, returns null
        if (oFileReader == null) return null;
        List<Integer> listColors = null;
        ArrayList<Integer> listRead = new ArrayList<Integer>();
        // The standard RGB values here are:
        // - position 0 -> ID (index)
        // - position 1 -> R
        // - position 2 -> G
        // - position 3 -> B
        try {
            String sLine;
            String aData[];
            while ((sLine = oFileReader.readLine()) != null) {
                if (sLine.length() < 1) continue;
                // Fields are split on ';' and lines with fewer than four fields are skipped. Field
                // 0 (the ID) is not read, so a color's index is its position among accepted lines,
                // not its ID.
                aData = sLine.split("\\;");
                if (aData == null || aData.length < 4)
                    continue;
                // A line whose channels fail to convert is dropped. Every later color then moves
                // down one index.
                try {
                    listRead.add(
                            Color.rgb(
                                    IntegerUtils.parseToNotNullable(aData[1]),
                                    IntegerUtils.parseToNotNullable(aData[2]),
                                    IntegerUtils.parseToNotNullable(aData[3])
                            )
                    );
                } catch (Exception e) {

                }
            }
            // The cache is filled only if the whole file has been read
            listColors = listRead;
        } catch (Exception e) {

        } finally {
            try {
                oFileReader.close();
            } catch (Exception e) {
                /* Not high priority here */
            }
        }
        // If reading fails midway, listColors stays null and the cache stays unset, so the next
        // call reads the file again.
        if (listColors != null) {
            aCachedColors = new Integer[listColors.size()];
            Integer nColorTmp;
            for (int i = 0; i < listColors.size(); i++) {
                nColorTmp = listColors.get(i);
                if (nColorTmp != null)
                    aCachedColors[i] = nColorTmp;
            }
        }
        // Null when the file could not be read.
        return aCachedColors;
    }

}
