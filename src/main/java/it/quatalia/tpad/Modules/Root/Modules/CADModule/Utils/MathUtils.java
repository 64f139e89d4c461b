/*
 * Static 2D geometry helpers for hit testing: distances, point-to-segment distance,
 * tolerance-based overlap tests, segment intersection and linear rescaling. The tests are layered.
 * Rectangle against rectangle reduces to rectangle against segment. That reduces to rectangle
 * against point and segment against segment, and the segment test is built on
 * findIntersectionPointBetween2Lines. Rectangle arguments expect (x0,y0) to be the larger corner
 * and (x1,y1) the smaller one.
 */
package it.quatalia.tpad.Modules.Root.Modules.CADModule.Utils;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.Numerics.DoubleUtils;

public abstract class MathUtils {

    /**
     * Averages only the non-null entries; an array that is null, empty or all nulls gives null.
     * Example: {1, null, 3} sums to 4 over a count of 2 and returns 2.
     */
    public static Double calcAveragePoint(Double[] points) {
        Double sum = null;

        if (points == null || points.length < 1) {
            return sum;
        }

        int count = 0;
        for (int C = 0; C < points.length; C++) {
            Double point = points[C];
            if (point == null) {
                continue;
            }
            if (sum == null)
                sum = 0d;
            sum += point;
            count++;
        }

        if (count == 0)
            return null;

        return sum / (double)count;
    }

    /**
     * Distance of (x0,y0) from the origin; for (3,4) it is 5.
     */
    public static double calcDistanceUsingPitagora(double x0, double y0) {
        return calcDistanceUsingPitagora(x0, y0, 0, 0);
    }

    public static double calcDistanceUsingPitagora(double x0, double y0, double x1, double y1) {
        return Math.sqrt(
                Math.pow(x1 - x0, 2)
                        +
                        Math.pow(y1 - y0, 2)
        );
    }

    public static double calcMinimumDistanceOfLineFromPoint(double x0, double y0, double x1, double y1, double x2, double y2) {
        // The distances from the point to each endpoint serve both as triangle sides for Heron's
        // formula and as the nearest-endpoint fallback.
        double a = calcDistanceUsingPitagora(x0, y0, x2, y2);
        double b = calcDistanceUsingPitagora(x1, y1, x2, y2);
        // Position of the point's projection along the segment: 0 at (x0,y0), 1 at (x1,y1).
        double t = ((x2 - x0) * (x1 - x0) + (y2 - y0) * (y1 - y0)) / ((x1 - x0) * (x1 - x0) + (y1 - y0) * (y1 - y0));

        // When the projection falls within the segment, uses the triangle height via Heron's
        // formula (height = 2 * area / base). Example: segment (0,0)-(4,0) and point (2,3) give
        // a = b ≈ 3.606, s ≈ 5.606, height 3. Otherwise the nearer endpoint is used.
        if (0 <= t && t <= 1) {
            double lineLen = calcDistanceUsingPitagora(x0, y0, x1, y1);
            double s = (a + b + lineLen) / 2;
            // Math.max(0, …) stops rounding from making a near-collinear product slightly
            // negative, which would turn the square root into NaN.
            return 2 * Math.sqrt(Math.max(0, s*(s - a)*(s - b)*(s - lineLen))) / lineLen;
        } else {
            return Math.min(a, b);
        }
    }

    public static boolean isLineIntersectingPoint(double x0, double y0, double x1, double y1, double x, double y, Double threshold) {
        threshold = DoubleUtils.parseToNotNullable(threshold);

        double lineLength = calcDistanceUsingPitagora(x0, y0, x1, y1);
        // A zero-length line would make the distance calculation divide by zero
        if (lineLength <= 0) {
            return false;
        }

        // Squares are compared, so a negative threshold acts like its absolute value.
        return (
                Math.pow(calcMinimumDistanceOfLineFromPoint(x0, y0, x1,y1, x, y), 2)
                        <=
                        Math.pow(threshold, 2)
        );
    }

    public static boolean isPointIntersectingPoint(double x0, double y0, double x, double y, Double threshold) {
        threshold = DoubleUtils.parseToNotNullable(threshold);

        // The tolerance area is an axis-aligned square around (x0,y0), not a circle. Example:
        // centre (0,0), threshold 1 and point (1,1) match even though the point is about 1.41
        // away.
        return( x0-threshold <= x && x <= x0 + threshold
                && y0-threshold <= y && y <= y0 + threshold );
    }

    /**
     * A first rectangle lying inside the second counts, through its upper corner; otherwise the
     * second rectangle (x2,y2)-(x3,y3) is tested edge by edge against the first.
     */
    public static boolean isRectangleIntersectingRectangle(double x0, double y0, double x1, double y1, double x2, double y2, double x3, double y3) {
        return  isRectangleIntersectingPoint(x2, y2, x3, y3, x0, y0)
                || isRectangleIntersectingLine(x0, y0, x1, y1, x3, y3, x3, y2)
                || isRectangleIntersectingLine(x0, y0, x1, y1, x3, y2, x2, y2)
                || isRectangleIntersectingLine(x0, y0, x1, y1, x2, y2, x2, y3)
                || isRectangleIntersectingLine(x0, y0, x1, y1, x2, y3, x3, y3);
    }

    public static boolean isRectangleIntersectingLine(double x0, double y0, double x1, double y1, double x2, double y2, double x3, double y3) {
        // A segment counts when either endpoint lies inside, which covers a segment fully inside
        // the rectangle, or when it crosses any of the rectangle's four edges.
        return    isRectangleIntersectingPoint(x0, y0, x1, y1, x2, y2)
                || isRectangleIntersectingPoint(x0, y0, x1, y1, x3, y3)
                || isLineIntersectingLine(x1, y1, x1, y0, x2, y2, x3, y3)
                || isLineIntersectingLine(x1, y0, x0, y0, x2, y2, x3, y3)
                || isLineIntersectingLine(x0, y0, x0, y1, x2, y2, x3, y3)
                || isLineIntersectingLine(x0, y1, x1, y1, x2, y2, x3, y3);
    }

    public static boolean isRectangleIntersectingPoint(double x0, double y0, double x1, double y1, double x, double y) {
        return isRectangleIntersectingPoint(x0, y0, x1, y1, x, y, null);
    }

    public static boolean isRectangleIntersectingPoint(double x0, double y0, double x1, double y1, double x, double y, Double threshold) {
        threshold = DoubleUtils.parseToNotNullable(threshold);

        // Example: rectangle (4,4)-(0,0), threshold 1 and point (5,2) give -1 ≤ 5 ≤ 5 and -1 ≤ 2 ≤
        // 5, so true. With the corners passed the other way round, the ranges are empty for small
        // thresholds and the result is false.
        return(
            x1-threshold <= x && x <= x0 + threshold
                && y1-threshold <= y && y <= y0 + threshold
        );
    }


    @Nullable
    public static double[] findIntersectionPointBetween2Lines(double x0, double y0, double x1, double y1, double x2, double y2, double x3, double y3) {
        double s1X = x1 - x0;
        double s1Y = y1 - y0;
        double s2X = x3 - x2;
        double s2Y = y3 - y2;
        double sDev = s1X * s2Y + -s2X * s1Y;
        // Collinear segments also give zero here, so even overlapping ones return null.
        if (sDev == 0) {
            // parallel lines
            return null;
        }
        // t is the position along the first segment and s along the second, each running from 0 to
        // 1 between the endpoints. Both must be in range for the segments themselves to cross, not
        // just their lines. Example: (0,0)-(2,2) against (0,2)-(2,0) gives sDev -8, s = t = 0.5
        // and the point (1,1).
        double s = (s1X * (y0 - y2) - s1Y * (x0 - x2)) / sDev;
        double t = (s2X * y0 - s2Y * x0 + s2Y * x2 - s2X * y2) / sDev;
        if (!(s >= 0 && s <= 1 && t >= 0 && t <= 1)) {
            return null;
        }

        double[] intersection = new double[]{x0 + (t * s1X), y0 + (t * s1Y)};

        return intersection;
    }


    public static boolean isLineIntersectingLine(double x0, double y0, double x1, double y1, double x2, double y2, double x3, double y3) {
        double[] infos = findIntersectionPointBetween2Lines(x0, y0, x1, y1, x2, y2, x3, y3);

        return infos != null;
    }

    /**
     * Maps value linearly from [minValue, maxValue] onto [start, end] with no clamping, so values
     * outside the range extrapolate. Example: start 0, end 100 and range 10 to 20 map 15 to 50 and
     * 25 to 150.
     */
    public static double normalize(double start, double end, double minValue, double value, double maxValue) {
        if (maxValue-minValue == 0) {
            // correct semantic behaviour in order to avoid 0 division
            return start;
        }
        return start + (end-start) * ( (value - minValue) / (maxValue-minValue) );
    }
}
