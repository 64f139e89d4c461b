/*
 * Loads the color palette from the raw colors resource once and caches it in the static colors
 * array. Each line is split on semicolons, and fields 1 to 3 are read as red, green and blue.
 * Later calls return the cached array. A failed read leaves the cache as it was, so a null cache
 * is loaded again on the next call.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers;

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

public final class ColorsController {

    public static Integer[] colors = null;

    @Nullable
    public static Integer[] get() {
        return get(Application.getContext());
    }

    @Nullable
    public static Integer[] get(Context context) {
        // A null context gives null even when a palette is already cached.
        if (context == null) return null;
        if (colors != null) return colors;
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(
                    new InputStreamReader(
                            context.getResources().openRawResource(R.raw.colors)),
                    8192
            );
        } catch (Exception e) {

        }
        // If the resource could not be opened, the error is swallowed and null is returned.
        if (reader == null) return null;
        String line;
        List<Integer> colorList = null;
        try {
            colorList = new ArrayList<>();
            while ((line = reader.readLine()) != null) {
                if (line.length() < 1) continue;
                // Example: the line "x;12;34;56" gives rgb(12, 34, 56), and field 0 is ignored.
                // Lines with fewer than four fields are skipped.
                String[] rgb = line.split("\\;");
                if (rgb == null || rgb.length < 4) continue;
                // A line that throws while being parsed is skipped alone, without stopping the
                // rest of the read.
                try {
                    colorList.add(Color.rgb(
                            IntegerUtils.parseToNotNullable(rgb[1]),
                            IntegerUtils.parseToNotNullable(rgb[2]),
                            IntegerUtils.parseToNotNullable(rgb[3])));
                } catch (Exception e) {

                }
            }
        } catch (Exception e) {
            // a failed read discards the partially read colors
            colorList = null;
        } finally {
            try {
                reader.close();
            } catch (Exception e) {

            }
        }
        if (colorList != null) {
            // The array has the list's size, so an empty resource caches an empty array rather
            // than null.
            colors = new Integer[colorList.size()];
            for (int i = 0; i < colorList.size(); i++) {
                Integer color = colorList.get(i);
                if (color != null) {
                    colors[i] = color;
                }
            }
        }
        return colors;
    }
}
