/*
 * Loads a geoid grid from a raw text resource and keeps each parsed grid in a static map keyed by
 * resource id, so a resource is read and parsed only on its first successful request. The text
 * holds six header lines (latitude count, longitude count, latitude start, longitude start,
 * latitude step, longitude step), then one value per line, filled row by row into a GGridModel.
 */
package it.quatalia.tpad.Controllers;

import android.content.res.Resources;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Controllers.RawController;
import it.quatalia.gsark.Utils.ArrayUtils;
import it.quatalia.gsark.Utils.Numerics.DoubleUtils;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Models.Geoids.Grids.GGridModel;

import java.util.HashMap;

public class GeoidController {

    // Cache: fileResId → grid già parsata
    public static final HashMap<Integer, GGridModel> gridCache = new HashMap<>();

    /**
     * Restituisce la griglia geoidica richiesta dal file di risorse (con caching)
     */
    @Nullable
    public static GGridModel getGrid(@Nullable Integer fileResId) {
        return getGrid(Application.getResources(), fileResId);
    }

    /**
     * Verifica se la griglia è già in memoria
     */
    public static boolean isGridLoaded(@Nullable Integer rid) {
        return rid != null && gridCache.get(rid) != null;
    }

    /**
     * Restituisce la griglia geoidica richiesta dal file di risorse (con caching)
     */
    @Nullable
    public static GGridModel getGrid(Resources resources, Integer fileResId) {
        if (fileResId == null)
            return null;
        GGridModel cached = gridCache.get(fileResId);
        // A cache hit returns the same model instance already handed to earlier callers.
        if (cached != null)
            return cached; // ✅ già caricata

        String content = RawController.readContentAsString(resources, fileResId, 8192);
        if (StringUtils.isNullOrEmpty(content))
            return null;
        String[] lines = content.split("\n");
        // Intestazione: conteggi e parametri della griglia nelle prime 6 righe
        if (lines == null || lines.length < 6)
            return null;
        int latCount = IntegerUtils.parseToNotNullable(lines[0]);
        int lonCount = IntegerUtils.parseToNotNullable(lines[1]);
        Double latStart = DoubleUtils.parse(lines[2]);
        Double lonStart = DoubleUtils.parse(lines[3]);
        Double latStep = DoubleUtils.parse(lines[4]);
        Double lonStep = DoubleUtils.parse(lines[5]);
        // Arrays are one larger in each dimension and filled from index 1, so row 0 and column 0
        // stay null; e.g. counts 2 and 3 give a 3x4 array with values at [1..2][1..3].
        Double[][] gridData = new Double[latCount + 1][lonCount + 1];
        int dataIndex = 6;
        for (int row = 0; row < latCount; row++) {
            for (int col = 0; col < lonCount; col++) {
                // A missing value line leaves its cell null instead of throwing, and the index
                // still advances so later values keep their row-major positions.
                if (ArrayUtils.isValidIndex(lines, dataIndex))
                    gridData[row + 1][col + 1] = DoubleUtils.parse(lines[dataIndex]);
                dataIndex++;
            }
        }
        GGridModel gridModel = new GGridModel(latStart, lonStart, latStep, lonStep, gridData);

        // ✅ salva in cache
        gridCache.put(fileResId, gridModel);
        return gridModel;
    }
}
