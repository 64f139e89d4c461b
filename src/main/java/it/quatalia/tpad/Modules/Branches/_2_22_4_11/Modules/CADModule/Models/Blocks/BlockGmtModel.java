/*
 * Collects the points, lines, texts, polylines, circles and rectangles of one drawing block and
 * can rescale them all into a numeric range. Each add call stores a non-null entity and drops the
 * cached bounds, middle point and point list. getBounds, getMiddlePoint and normalize rebuild
 * those caches through invalidate when they are missing. normalize reads the cached point list and
 * a circle lookup built in the same rebuild, moves every point in place and resizes circles. It
 * then drops the caches again, since the coordinates they describe have changed. Only add and
 * normalize reset the caches, so editing an entity already in the block leaves them stale.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Blocks;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.Numerics.DoubleUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Models.AModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Circles.CircleGmtModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Lines.LineGmtModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.PolyLines.PolyLineGmtModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Rectangles.RectangleGmtModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Texts.TextGmtModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Utils.MathUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BlockGmtModel extends AModel {
    private String _sName = "";
    private final List<PointGmtModel> _lPoints = new ArrayList<>();
    private final List<LineGmtModel> _lLines = new ArrayList<>();
    private final List<TextGmtModel> _lTexts = new ArrayList<>();
    private final List<PolyLineGmtModel> _lPolyLines = new ArrayList<>();
    private final List<CircleGmtModel> _lCircles = new ArrayList<>();
    private final List<RectangleGmtModel> _lRectangles = new ArrayList<>();
    /**
     * Maps the transient ID of each circle's center point to that circle. invalidate fills it so
     * that normalize can tell which cached points are circle centers.
     */
    private final HashMap<Integer, CircleGmtModel> _hmPointsTIDs2Circles = new HashMap<>();
    /**
     * Bounding rectangle, middle point and flat point list. Null means they are rebuilt on next
     * use, and invalidate sets all three in one pass.
     */
    private RectangleGmtModel _mBoundsCache = null;
    private PointGmtModel _mMiddlePointCache = null;
    private List<PointGmtModel> _lPointsCache = null;

    /**
     * Each add overload ignores null, appends to its own list and resets the caches, returning
     * this for chaining.
     */
    public BlockGmtModel add(CircleGmtModel circle) {
        if (circle != null) {
            this._lCircles.add(circle);
            clearCache();
        }

        return this;
    }

    public BlockGmtModel add(LineGmtModel line) {
        if (line != null) {
            this._lLines.add(line);
            clearCache();
        }

        return this;
    }

    public BlockGmtModel add(PointGmtModel point) {
        if (point != null) {
            this._lPoints.add(point);
            clearCache();
        }

        return this;
    }

    public BlockGmtModel add(PolyLineGmtModel polyline) {
        if (polyline != null) {
            this._lPolyLines.add(polyline);
            clearCache();
        }

        return this;
    }

    public BlockGmtModel add(RectangleGmtModel rectangle) {
        if (rectangle != null) {
            this._lRectangles.add(rectangle);
            clearCache();
        }

        return this;
    }

    public BlockGmtModel add(TextGmtModel text) {
        if (text != null) {
            this._lTexts.add(text);
            clearCache();
        }

        return this;
    }

    /**
     * Nulls the three caches together; the circle lookup is left as it is.
     */
    private void clearCache() {
        this._mBoundsCache = null;
        this._mMiddlePointCache = null;
        this._lPointsCache = null;
    }

    /**
     * Rebuilds every cache from the current entities. Polyline vertices widen the bounds and get
     * normalized as points do.
     */
    private void invalidate() {
        // Every x and y that the bounds must cover is gathered here, while the points that
        // normalize will move go into the point list; the two need not match, as circles show.
        ArrayList<Double> list_x = new ArrayList<>();
        ArrayList<Double> list_y = new ArrayList<>();
        this._lPointsCache = new ArrayList<>();
        for (PointGmtModel p : this._lPoints) {
            list_x.add(p.getX());
            list_y.add(p.getY());
            this._lPointsCache.add(p);
        }
        for (LineGmtModel l : this._lLines) {
            PointGmtModel p1 = l.getPoint0();
            PointGmtModel p2 = l.getPoint1();
            list_x.add(p1.getX());
            list_y.add(p1.getY());
            this._lPointsCache.add(p1);
            list_x.add(p2.getX());
            list_y.add(p2.getY());
            this._lPointsCache.add(p2);
        }
        // A circle adds only its center to the point list but widens the bounds by its radius: a
        // center (1,1) with radius 3 contributes x and y from -2 to 4.
        for (CircleGmtModel c : this._lCircles) {
            PointGmtModel middle = c.getCenterPoint();
            this._hmPointsTIDs2Circles.put(middle.getTransientID(), c);
            this._lPointsCache.add(middle);
            double x = middle.getX();
            double y = middle.getY();
            double r = c.getRadius();
            list_x.add(x - r);
            list_y.add(y - r);
            list_x.add(x + r);
            list_y.add(y + r);
        }
        for (RectangleGmtModel rectangle : this._lRectangles) {
            for (LineGmtModel l : rectangle.getLines()) {
                PointGmtModel p1 = l.getPoint0();
                PointGmtModel p2 = l.getPoint1();
                list_x.add(p1.getX());
                list_y.add(p1.getY());
                this._lPointsCache.add(p1);
                list_x.add(p2.getX());
                list_y.add(p2.getY());
                this._lPointsCache.add(p2);
            }
        }
        for (PolyLineGmtModel polyline : this._lPolyLines) {
            for (PointGmtModel p : polyline.getVertexs()) {
                list_x.add(p.getX());
                list_y.add(p.getY());
                this._lPointsCache.add(p);
            }
        }
        for (TextGmtModel text : this._lTexts) {
            list_x.add(text.getX());
            list_y.add(text.getY());
            // A text is its own anchor point, so normalize() rewrites the text itself.
            this._lPointsCache.add(text);
        }
        // Plain minimum and maximum scans, where null marks that no value has been seen yet.
        Double min_x = null, min_y = null, max_x = null, max_y = null;
        for (Double x : list_x) {
            if (min_x == null || min_x > x) {
                min_x = x;
            }
            if (max_x == null || max_x < x) {
                max_x = x;
            }
        }
        for (Double y : list_y) {
            if (min_y == null || min_y > y) {
                min_y = y;
            }
            if (max_y == null || max_y < y) {
                max_y = y;
            }
        }
        this._mBoundsCache = new RectangleGmtModel();
        PointGmtModel nord_est_point = this._mBoundsCache.getNordEstPoint(),
                sud_ovest_point = this._mBoundsCache.getSouthWestPoint();
        nord_est_point.setX(max_x).setY(max_y);
        sud_ovest_point.setX(min_x).setY(min_y);
        // The middle point is the center of the bounds: with south-west (0,0) and north-east (4,2)
        // it is (2,1).
        this._mMiddlePointCache = new PointGmtModel().setX((nord_est_point.getX() + sud_ovest_point.getX()) / 2d)
                .setY((nord_est_point.getY() + sud_ovest_point.getY()) / 2d);
    }

    /**
     * Each getter copies its list into a new array, so changing the array doesn't change the
     * block, though the entities themselves are shared.
     */
    public CircleGmtModel[] getCircles() {
        return this._lCircles.toArray(new CircleGmtModel[0]);
    }

    /**
     * Rebuilds the caches only when the bounds are missing.
     */
    @Nullable
    public RectangleGmtModel getBounds() {
        if (this._mBoundsCache == null) {
            this.invalidate();
        }

        return this._mBoundsCache;
    }

    @Nullable
    public PointGmtModel getMiddlePoint() {
        if (this._mMiddlePointCache == null) {
            this.invalidate();
        }
        return this._mMiddlePointCache;
    }

    public LineGmtModel[] getLines() {
        return this._lLines.toArray(new LineGmtModel[0]);
    }

    public String getName() {
        return this._sName;
    }

    public PointGmtModel[] getPoints() {
        return this._lPoints.toArray(new PointGmtModel[0]);
    }

    public PolyLineGmtModel[] getPolyLines() {
        return this._lPolyLines.toArray(new PolyLineGmtModel[0]);
    }

    public RectangleGmtModel[] getRectangles() {
        return this._lRectangles.toArray(new RectangleGmtModel[0]);
    }

    public TextGmtModel[] getTexts() {
        return this._lTexts.toArray(new TextGmtModel[0]);
    }

    public BlockGmtModel setName(String name) {
        this._sName = StringUtils.parseToNotNullable(name);
        return this;
    }

    /**
     * Normalizza nel range indicato tutti i punti rilevanti, tipo centro
     * cerchi
     *
     * @param min_value Valore minimo del range
     * @param max_value Valore massimo del range
     * @return Restituisce true se l'operazione e' andata a buon fine
     */
    public boolean normalize(Double min_value, Double max_value) {
        // Null limits go through parseToNotNullable before use.
        min_value = DoubleUtils.parseToNotNullable(min_value);
        max_value = DoubleUtils.parseToNotNullable(max_value);
        // An empty target range is refused with false, and nothing is moved.
        if (min_value.equals(max_value)) {
            return false;
        }
        // Reversed limits are swapped, so normalize(1, -1) works like normalize(-1, 1).
        if (min_value > max_value) {
            final double temp = min_value;
            min_value = max_value;
            max_value = temp;
        }
        // ricalcolo la cache
        if (this._mBoundsCache == null || this._mMiddlePointCache == null) {
            this.invalidate();
        }
        if (this._mBoundsCache == null || this._mMiddlePointCache == null) {
            return false;
        }
        PointGmtModel p0 = this._mBoundsCache.getSouthWestPoint();
        PointGmtModel p1 = this._mBoundsCache.getNordEstPoint();
        // The larger half-extent of the bounds becomes w, so x and y are both taken from windows
        // of the same size 2w centered on the middle point, even when the block is wider than it
        // is tall.
        double w = Math.max(MathUtils.calcDistanceUsingPitagora(p1.getX(), p0.getX()) / 2d,
                MathUtils.calcDistanceUsingPitagora(p1.getY(), p0.getY()) / 2d);
        double min_x = this._mMiddlePointCache.getX() - w,
                max_x = this._mMiddlePointCache.getX() + w,
                min_y = this._mMiddlePointCache.getY() - w,
                max_y = this._mMiddlePointCache.getY() + w;
        if (this._lPointsCache != null) {
            for (PointGmtModel p : this._lPointsCache) {
                // A point found in the lookup is a circle center. Its radius is recomputed before
                // the center is moved, because both mappings below read the center's current
                // coordinates.
                CircleGmtModel cerchio = this._hmPointsTIDs2Circles.get(p.getTransientID());
                if (cerchio != null) {
                    // The new radius is the larger of the mapped distances between center and
                    // center plus radius, measured on each axis.
                    double _radius_x = Math.abs(
                            MathUtils.normalize(min_value, max_value, min_x, cerchio.getRadius() + p.getX(), max_x)
                                    -
                                    MathUtils.normalize(min_value, max_value, min_x, p.getX(), max_x));
                    double _radius_y = Math.abs(
                            MathUtils.normalize(min_value, max_value, min_y, cerchio.getRadius() + p.getY(), max_y)
                                    -
                                    MathUtils.normalize(min_value, max_value, min_y, p.getY(), max_y));
                    cerchio.setRadius(Math.max(_radius_x, _radius_y));
                }
                // Points are changed in place, so every line, polyline, rectangle, circle or text
                // holding them moves too.
                p.setX(MathUtils.normalize(min_value, max_value, min_x, p.getX(), max_x));
                p.setY(MathUtils.normalize(min_value, max_value, min_y, p.getY(), max_y));
            }
        }
        // The stored bounds and middle point describe the old coordinates, so they are dropped.
        this.clearCache();
        // return
        return true;
    }

    /**
     * The default target range is -1 to 1.
     */
    public boolean normalize() {
        return this.normalize(-1d, 1d);
    }
}
