package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Utils;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.Numerics.DoubleUtils;

public abstract class MathUtils {

    /**
     * Calcolo il punto medio partendo da una serie di punti
     */
    public static Double calcAveragePoint(Double[] points){

        // A null or empty array gives null. Null entries are skipped and not counted, so {2, null,
        // 4} gives 3.
        if(points==null || points.length<1) return null;
        int mult =0;

        double result=0d;
        for (int i = 0; i < points.length; i++) {
            Double p = points[i];
            if (p == null) continue;
            result += p;
            mult++;
        }

        // If every entry is null, the result is null rather than 0/0.
        if(mult==0) return null;

        return result/mult;
    }

    /**
     * Calcolo la distanza tra due punti
     */
    public static double calcDistanceUsingPitagora(double x0, double y0, double x1, double y1){

        double sideX = Math.pow(x1 - x0, 2);
        double sideY = Math.pow(y1 - y0, 2);
        return Math.sqrt(sideY+ sideX);
    }

    /**
     * Distance of (x0,y0) from the origin.
     */
    public static double calcDistanceUsingPitagora(double x0, double y0){
        return calcDistanceUsingPitagora(x0,y0, 0d,0d);
    }

    /**
     * Verifico se una retta incrocia un punto
     */
    public static boolean isLineIntersectingPoint(double x0, double y0, double x1, double y1, double xCheck, double yCheck, Double tolerance) {
        tolerance = DoubleUtils.parseToNotNullable( tolerance);
        final double lenAB = calcDistanceUsingPitagora(   x0,   y0,   x1,   y1);
        // A zero-length segment, with both ends equal, never counts as a hit.
        if (lenAB <= 0) return false;
        final double minDistance = calcMinimumDistanceOfLineFromPoint(x0,y0,x1,y1,xCheck,yCheck);
        // Squares are compared, so the sign of the tolerance does not matter. A distance of 3 with
        // tolerance 4 gives 9 <= 16, which is a hit.
        return Math.pow(minDistance,2)<=Math.pow(tolerance,2);
    }

    /**
     * Calcolo la distanza minima di un segmento da un punto
     * (altezza del triangolo calcolata con la formula di Erone)
     */
    public static double calcMinimumDistanceOfLineFromPoint(double x0, double y0, double x1, double y1, double xCheck, double yCheck) {
        final double dist0 = calcDistanceUsingPitagora(   x0,   y0,   xCheck,   yCheck);
        final double dist1 = calcDistanceUsingPitagora(   x1,   y1,   xCheck,   yCheck);
        // Position of the point's projection along the segment: 0 at (x0,y0), 1 at (x1,y1).
        final double t = ((xCheck-x0)*(x1-x0) + (yCheck-y0)*(y1-y0)) / ((x1-x0)*(x1-x0) + (y1-y0)*(y1-y0));

        // If the point's projection falls within the segment, the triangle height is used.
        // Otherwise the distance to the nearer endpoint is used.
        if (0 <= t && t <= 1) {
            final double len = calcDistanceUsingPitagora(   x0,   y0,   x1,   y1);
            final double halfPerimeter = (dist0 + dist1 + len) / 2d;
            // Height = 2 * area / len, with area from Heron. For the segment (0,0)-(4,0) and the
            // point (2,3), s = 5.606, the area is 6 and the height is 3.
            return Math.sqrt(Math.max(0d, (halfPerimeter - len) * ((halfPerimeter - dist1) * ((halfPerimeter - dist0) * halfPerimeter)))) * 2d / len;
        }
        else
            return Math.min(dist0,dist1);
    }

    /**
     * Verifico se il punto interseca il punto
     */
    public static boolean isPointIntersectingPoint(double x0, double y0, double xCheck, double yCheck, Double tolerance){
        tolerance= DoubleUtils.parseToNotNullable(tolerance);
        // This is a square box of half-side tolerance, not a circle. The edges are inclusive.
        return x0-tolerance<=xCheck && xCheck<=tolerance+x0 && y0-tolerance<=yCheck && yCheck<=tolerance+y0;
    }

    /**
     * Verifico se il rettangolo interseca la linea
     */
    public static boolean isRectangleIntersectingLine(double x0, double y0, double x1, double y1, double xl0, double yl0, double xl1, double yl1){
        // A hit if either end of the line lies inside the rectangle, or if the line crosses any of
        // its four sides. The cheap point checks run first.
        return isRectangleIntersectingPoint(x0,y0,x1,y1,xl0,yl0) ||
                isRectangleIntersectingPoint(x0,y0,x1,y1,xl1,yl1) ||
                isLineIntersectingLine(x1,y1,x1,y0,xl0,yl0,xl1,yl1) ||
                isLineIntersectingLine(x1,y0,x0,y0,xl0,yl0,xl1,yl1) ||
                isLineIntersectingLine(x0,y0,x0,y1,xl0,yl0,xl1,yl1) ||
                isLineIntersectingLine(x0,y1,x1,y1,xl0,yl0,xl1,yl1);
    }

    /**
     * Verifico se il rettangolo interseca un altro rettangolo (controllo i suoi lati)
     */
    public static boolean isRectangleIntersectingRectangle(double x0, double y0, double x1, double y1, double xr0, double yr0, double xr1, double yr1){
        // A first rectangle lying inside the second counts, through its upper corner. Then the four
        // sides of the second rectangle are tested, each against the first rectangle through
        // isRectangleIntersectingLine.
        return isRectangleIntersectingPoint(xr0,yr0,xr1,yr1,x0,y0) ||
                isRectangleIntersectingLine(x0,y0,x1,y1,xr1,yr1,xr1,yr0) ||
                isRectangleIntersectingLine(x0,y0,x1,y1,xr1,yr0,xr0,yr0) ||
                isRectangleIntersectingLine(x0,y0,x1,y1,xr0,yr0,xr0,yr1) ||
                isRectangleIntersectingLine(x0,y0,x1,y1,xr0,yr1,xr1,yr1);
    }

    /**
     * (x0,y0) must be the upper corner and (x1,y1) the lower one: x1 <= x <= x0 and y1 <= y <= y0,
     * each widened by the tolerance. If the corners are swapped, the range is empty unless the
     * tolerance covers the gap.
     */
    public static boolean isRectangleIntersectingPoint(double x0, double y0, double x1, double y1, double xCheck, double yCheck, Double tolerance){
        tolerance= DoubleUtils.parseToNotNullable(tolerance);
        return x1-tolerance<=xCheck && xCheck<=tolerance+x0 && y1-tolerance<=yCheck && yCheck<=tolerance+y0;
    }

    public static boolean isRectangleIntersectingPoint(double x0, double y0, double x1, double y1, double xCheck, double yCheck) {
        return isRectangleIntersectingPoint(x0,y0,x1,y1,xCheck,yCheck,null);
    }

    /**
     * Verifico se due linee si intersecano
     */
    public static boolean isLineIntersectingLine(double xL0, double yL0, double xL1, double yL1, double xC, double yC, double xC1, double yC1){
        // Works on segments, not infinite lines. Parallel and collinear segments count as not
        // intersecting.
        final double[] line0Int = MathUtils.findIntersectionPointBetween2Lines(xL0,yL0,xL1,yL1,xC,yC,xC1,yC1);
        return line0Int!=null;
    }


    /**
     * Normalizzo un valore con l'arco dei valori
     * @param iMin minimo in uscita
     * @param iMax massimo in uscita
     * @return valore compreso nei valori in uscita
     */
    public static double normalize( double iMin,  double iMax,  double iValueMin,  double iValue,  double iValueMax){
        final double iLen0 = (iValueMax - iValueMin);
        // A zero input range returns iMin and avoids division by zero. normalize(0,100,10,15,20)
        // gives 50. Values are not clamped, so 25 gives 150.
        if (iLen0 == 0d) return iMin;
        final double iVal0 = (iValue - iValueMin) / iLen0;
        final double iVal1 = iMin + iVal0 * (iMax - iMin);
        return iVal1;
    }

    /**
     * Calcolo il punto di intersezione tra due linee
     */
    @Nullable
    public static double[] findIntersectionPointBetween2Lines(double x1, double y1, double x2, double y2, double x3, double y3, double x4, double y4) {
        final double x21 = x2  - x1;
        final double y21 = y2- y1;
        final double x43 = x4- x3;
        final double y43 = y4  - y3;

        // Cross product of the two directions. Zero means the segments are parallel or collinear.
        final double denominator = x21 * y43 - x43 * y21;
        if (denominator == 0) {
            //kinda error, parallel
            return null;
        }
        final double x13 = x1 - x3;
        final double y13 = y1 - y3;

        // t1 is the position along the second segment and t2 the position along the first. Both
        // run 0..1 between the endpoints.
        final double t1 = (x21 * y13 - y21 * x13) / denominator;
        final double t2 = ((x43) * y13 - (y43) * x13) / denominator;

        /* test if the intersection actually lies inside the segments - if not none will be found */
        if (!((t1 >= 0) && (t1 <= 1) && (t2 >= 0) && (t2 <= 1))) {
            return null;
        }
        /* if we reached here it means there is intersection */
        final double x = x1 + t2 * x21;
        final double y = y1 + t2 * y21;
        return new double[]{x, y};
    }


}
