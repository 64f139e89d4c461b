/*
 * Gathers the entities fetched for one layer, under that layer's name and color. There is one list
 * per entity kind: inserts, texts, points, lines, polylines and circles. Every add and addAll
 * skips null input, returns this so calls can be chained, and clears the cached total when a list
 * changes. getLength rebuilds that total lazily on its next call.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.DXFModule.Models.Fetches;

import androidx.annotation.NonNull;

import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.DXFModule.Models.DXFInsertModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.kabeja.dxf.DXFCircle;
import org.kabeja.dxf.DXFLine;
import org.kabeja.dxf.DXFPoint;
import org.kabeja.dxf.DXFPolyline;
import org.kabeja.dxf.DXFText;

public class DXFFLayeredResultModel {

    private final int _iColor;
    private final String _sName;
    private final List<DXFInsertModel> _lInserts;
    private final List<DXFPoint> _lPoints;
    private final List<DXFLine> _lLines;
    private final List<DXFPolyline> _lPolyLines;
    private final List<DXFCircle> _lCircles;
    private final List<DXFText> _lTexts;
    /**
     * Cached sum of all six list sizes; null means stale, so getLength must recompute it.
     */
    private Integer _iLength;

    public DXFFLayeredResultModel(String sName, Integer iColor) {
        _sName = StringUtils.parseToNotNullable(sName);
        _iColor = IntegerUtils.parseToNotNullable(iColor);

        _lInserts = new ArrayList<>();
        _lPoints = new ArrayList<>();
        _lLines = new ArrayList<>();
        _lPolyLines = new ArrayList<>();
        _lCircles = new ArrayList<>();
        _lTexts = new ArrayList<>();
    }

    @NonNull
    public DXFFLayeredResultModel add(DXFInsertModel insertModel) {
        if (insertModel != null) {
            // ArrayList.add always returns true, so every non-null add clears the cache.
            if (_lInserts.add(insertModel)) {
                _iLength = null;
            }
        }
        return this;
    }

    @NonNull
    public DXFFLayeredResultModel addAll(DXFInsertModel[] insertModels) {
        if (insertModels != null) {
            // addAll returns false for an empty array, which leaves the cached total valid; null
            // elements inside a non-empty array are kept and counted.
            if (_lInserts.addAll(Arrays.asList(insertModels))) {
                _iLength = null;
            }
        }
        return this;
    }

    public int getLength() {
        // Example: 2 inserts and 3 lines give 5, which is reused until the next successful add or
        // addAll.
        if (_iLength == null) {
            _iLength = _lInserts.size() +
                    _lTexts.size() +
                    _lPoints.size() +
                    _lLines.size() +
                    _lPolyLines.size() +
                    _lCircles.size();
        }

        return _iLength;
    }

    /**
     * The text, point, line, polyline and circle overloads below follow the same null skip and
     * cache reset as the insert ones.
     */
    @NonNull
    public DXFFLayeredResultModel add(DXFText text) {
        if (text != null) {
            if (_lTexts.add(text)) {
                _iLength = null;
            }
        }
        return this;
    }

    @NonNull
    public DXFFLayeredResultModel addAll(DXFText[] texts) {
        if (texts != null) {
            if (_lTexts.addAll(Arrays.asList(texts))) {
                _iLength = null;
            }
        }
        return this;
    }

    @NonNull
    public DXFFLayeredResultModel add(DXFPoint point) {
        if (point != null) {
            if (_lPoints.add(point)) {
                _iLength = null;
            }
        }
        return this;
    }

    @NonNull
    public DXFFLayeredResultModel addAll(DXFPoint[] points) {
        if (points != null) {
            if (_lPoints.addAll(Arrays.asList(points))) {
                _iLength = null;
            }
        }
        return this;
    }

    @NonNull
    public DXFFLayeredResultModel add(DXFLine line) {
        if (line != null) {
            if (_lLines.add(line)) {
                _iLength = null;
            }
        }
        return this;
    }

    @NonNull
    public DXFFLayeredResultModel addAll(DXFLine[] lines) {
        if (lines != null) {
            if (_lLines.addAll(Arrays.asList(lines))) {
                _iLength = null;
            }
        }
        return this;
    }

    @NonNull
    public DXFFLayeredResultModel add(DXFPolyline polyLine) {
        if (polyLine != null) {
            if (_lPolyLines.add(polyLine)) {
                _iLength = null;
            }
        }
        return this;
    }

    @NonNull
    public DXFFLayeredResultModel addAll(DXFPolyline[] polyLines) {
        if (polyLines != null) {
            if (_lPolyLines.addAll(Arrays.asList(polyLines))) {
                _iLength = null;
            }
        }
        return this;
    }

    @NonNull
    public DXFFLayeredResultModel add(DXFCircle circle) {
        if (circle != null) {
            if (_lCircles.add(circle)) {
                _iLength = null;
            }
        }
        return this;
    }

    @NonNull
    public DXFFLayeredResultModel addAll(DXFCircle[] circles) {
        if (circles != null) {
            if (_lCircles.addAll(Arrays.asList(circles))) {
                _iLength = null;
            }
        }
        return this;
    }

    public Integer getColor() { return _iColor; }

    /**
     * Returns a new array, so changing it does not change the stored list, though the elements are
     * shared references.
     */
    public DXFInsertModel[] getInserts() { return _lInserts.toArray(new DXFInsertModel[0]); }

    public String getName() { return _sName; }
}
