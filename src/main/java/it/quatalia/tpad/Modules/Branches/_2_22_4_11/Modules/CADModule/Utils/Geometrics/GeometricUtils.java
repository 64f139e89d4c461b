package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Utils.Geometrics;

import android.util.Log;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.Numerics.DoubleUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Circles.CircleGmtModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Lines.ALineModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Lines.LineGmtModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointTpgModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.PolyLines.PolyLineGmtModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Rectangles.RectangleGmtModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Texts.TextGmtModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Utils.MathUtils;

/**
 * Classe di Utils con metodi utilizzabili da qualsiasi operatore
 */
public abstract class GeometricUtils {

    /**
     * Shoelace formula over the Cartesian points in the given order. The edge from the last vertex
     * back to the first is included, so no repeated closing point is needed. The final abs makes
     * clockwise and counter-clockwise order give the same result. Null or empty input gives 0, and
     * a single point also gives 0.
     */
    public static double calcAreaOfPolygon(PointTpgModel[] ptsInOrderA) {
        double rr = 0;

        if (ptsInOrderA != null && ptsInOrderA.length >= 1) {
            //Codice che mi calcola l'area della figura
            double area = 0;//Accumates area in the loop
            int j = ptsInOrderA.length - 1;//The last vertex is the 'previous' one to the first

            for (int i = 0; i < ptsInOrderA.length; i++) {

                // pointI holds the previous vertex j and pointJ the current vertex i. Swapping
                // them only flips the sign, which the final abs removes.
                PointGmtModel pointI = ptsInOrderA[j].getCartesianPoint();
                PointGmtModel pointJ = ptsInOrderA[i].getCartesianPoint();

                double offsetXPointI = pointI.getX();
                double offsetXPointJ = pointJ.getX();
                double offSetYPointI = pointI.getY();
                double offSetYPointJ = pointJ.getY();


                // Example, unit square (0,0),(1,0),(1,1),(0,1): the terms are 0, 0, -2, 0, so area
                // is -2 and the result is |-2 / 2| = 1.
                area = area + (offsetXPointI + offsetXPointJ) * (offSetYPointI - offSetYPointJ);

                j = i;//j is previous vertex to i
            }
            rr = Math.abs(area / 2);
        }


        return rr;
    }

    /* Restituisce il punto medio tra i punti non nulli */
    @Nullable
    public static PointGmtModel calcAveragePoint(PointGmtModel... points) {
        // Null entries are skipped and are not counted in the divisor. If the array is null or
        // empty, or every entry is null, the result is null. Z is averaged too, e.g. (0,0,0),
        // null, (2,4,6) gives (1,2,3).
        PointGmtModel r = null;

        if (points != null && points.length >= 1) {
            double x = 0;
            double y = 0;
            double z = 0;

            int count = 0;
            for (int a = 0; a < points.length; a++) {

                PointGmtModel pp = points[a];
                if (pp == null) {
                    continue;
                }

                count++;
                x += (points[a].getX());
                y += (points[a].getY());
                z += (points[a].getZ());
            }

            x /= count;
            y /= count;
            z /= count;
            // A point is built only when at least one non-null input was summed.
            if (count != 0) {
                PointGmtModel point = new PointGmtModel();
                point
                        .setX(x)
                        .setY(y)
                        .setZ(z);
                r = point;
            }
        }

        return r;
    }

    /* Ci restituisce la distauna tra due punti */
    public static double calcDistanceUsingPitagora(PointGmtModel pointA, PointGmtModel pointB) {
        // Planar distance on x and y only; z is ignored. If either point is null the result is 0,
        // the same as for two coincident points.
        double rr = 0;

        if (pointA != null && pointB != null) {
            //Restituire la distanza tra i punti con la formula di pitagora
            rr = MathUtils.calcDistanceUsingPitagora(pointA.getX(), pointA.getY(), pointB.getX(), pointB.getY());
        }

        return rr;
    }

    /**
     * Sums the distances between consecutive points only. Unlike calcAreaOfPolygon there is no
     * edge from the last point back to the first, so a closed perimeter needs the first point
     * repeated at the end. A single point gives 0.
     */
    public static double calcPerimeterOfPolygon(PointTpgModel[] ptsInOrderA) {
        double rr = 0;

        if (ptsInOrderA != null && ptsInOrderA.length >= 1) {

            for (int i = 0; i < ptsInOrderA.length - 1; i++) {
                double curDist = ptsInOrderA[i].calcDistanceFromPoint(ptsInOrderA[i + 1]);
                rr += DoubleUtils.parseToNotNullable(curDist);
            }

            rr = Math.abs(rr);
        }
        return rr;
    }

    /**
     * Estimated text box with the position as lower-left corner. Width is text.length() * fontSize
     * * 0.575 and height is fontSize * 0.75, then inditationSpace is added on every side. Example:
     * "abc", size 10 at (0,0), space 2 gives SW (-2,-2) and NE (19.25, 9.5). Null or empty text,
     * or a fontSize of 0 or less, gives null.
     */
    @Nullable
    public static RectangleGmtModel calculateRectangleBounds(String text, double positionX, double positionY, double fontSize, double inditationSpace) {
        RectangleGmtModel r = null;

        if (StringUtils.isNullOrEmpty(text) || fontSize <= 0) {
            return r;
        }

        r = new RectangleGmtModel();

        r
                .getSouthWestPoint()
                .setX(positionX - inditationSpace)
                .setY(positionY - inditationSpace);

        r
                .getNordEstPoint()
                .setX(positionX + (text.length() * fontSize * 0.575) + inditationSpace)
                .setY(positionY + fontSize - (fontSize / 4) + inditationSpace);

        return r;
    }

    /**
     * Horizontal segment starting at the position, text.length() * fontSize * 0.5 long, with no
     * padding. It is narrower than the 0.575 width used for the rectangle. Example: "abc", size 10
     * at (5,5) gives (5,5)-(20,5). Same null conditions as the rectangle.
     */
    @Nullable
    public static LineGmtModel calculateLineBounds(String text, double positionX, double positionY, double fontSize) {
        LineGmtModel r = null;

        if (StringUtils.isNullOrEmpty(text) || fontSize <= 0) {
            return r;
        }

        r = new LineGmtModel();

        r
                .getPoint0()
                .setX(positionX)
                .setY(positionY);

        r
                .getPoint1()
                .setX(positionX + (text.length() * fontSize * 0.5))
                .setY(positionY);

        return r;
    }

    @Nullable
    public static LineGmtModel calculateLineBounds(TextGmtModel text) {
        // A null text model gives null.
        return text != null ? calculateLineBounds(
                text.getText(),
                text.getX(),
                text.getY(),
                text.getSize()
        ) : null;
    }


    /* Calcola il punto di intersezione delle due rette */
    public static PointGmtModel findIntersectionPointBetween2Lines(LineGmtModel lineA, LineGmtModel lineB) {
        // Returns null for a null line or when MathUtils reports no intersection. value[0] is x
        // and value[1] is y; z is left unset.
        PointGmtModel rr = null;

        if (lineA == null || lineB == null) {
            return rr;
        }

        PointGmtModel s1p0 = lineA.getPoint0();
        PointGmtModel s1p1 = lineA.getPoint1();
        PointGmtModel s2p0 = lineB.getPoint0();
        PointGmtModel s2p1 = lineB.getPoint1();

        double[] value = MathUtils.findIntersectionPointBetween2Lines(
                s1p0.getX(), s1p0.getY(),
                s1p1.getX(), s1p1.getY(),
                s2p0.getX(), s2p0.getY(),
                s2p1.getX(), s2p1.getY());

        if (value != null) {
            rr = new PointGmtModel()
                    .setX(value[0])
                    .setY(value[1]);
        }

        return rr;
    }

    /**
     * Intersection of the infinite lines through the two pairs of points, using Cramer's rule on
     * a*x + b*y = c. There are no null checks, so every point must be non-null. Example:
     * (0,0)-(2,2) and (0,2)-(2,0) give a1=2, b1=-2, c1=0, a2=-2, b2=-2, c2=-4, determinant -8,
     * point (1,1).
     */
    public static PointGmtModel getIntersectionPointOfFourPoints(PointGmtModel LineAPoint0, PointGmtModel LineAPoint1, PointGmtModel LineBPoint0, PointGmtModel LineBPoint1) {
// Line AB represented as a1x + b1y = c1
        double a1 = LineAPoint1.getY() - LineAPoint0.getY();
        double b1 = LineAPoint0.getX() - LineAPoint1.getX();
        double c1 = a1 * (LineAPoint0.getX()) + b1 * (LineAPoint0.getY());

        // Line CD represented as a2x + b2y = c2
        double a2 = LineBPoint1.getY() - LineBPoint0.getY();
        double b2 = LineBPoint0.getX() - LineBPoint1.getX();
        double c2 = a2 * (LineBPoint0.getX()) + b2 * (LineBPoint0.getY());

        double determinant = a1 * b2 - a2 * b1;

        // Only an exact zero is caught. Parallel and coincident lines both return null, while
        // nearly parallel lines give very distant points.
        if (determinant == 0) {
            // The lines are parallel: no intersection point
            Log.e("Intersezione 4 punti", "Impossibile effettuare l'intersezione. Il determinante è 0");
            return null;
        } else {
            double x = (b2 * c1 - b1 * c2) / determinant;
            double y = (a1 * c2 - a2 * c1) / determinant;
            PointGmtModel pp = new PointGmtModel();
            pp.setX(x);
            pp.setY(y);
            return pp;
        }
    }

    /**
     * Verifica che la retta sia intersecante con il cerchio
     */
    public static boolean isLineIntersectingCircle(LineGmtModel line, CircleGmtModel circle) {
        // The circle is reduced to its centre, which is matched against the line with the radius
        // as tolerance.
        return circle != null && isLineIntersectingPoint(line, circle.getCenterPoint(), circle.getRadius());
    }

    /**
     * null per non definire una tolerance.
     * (I calcoli per ottenere i punti sono fatti in decimali, ma per qualche motivo che non so spiegare
     * usati con varie radici e righe di codice li riporto in un valore intero, ottenedo il risultato
     * verificare che la retta sia intersecate con il punto. (non indica la congruenza dei due valori sotti equali)
     * si puo metere una tolezance per far aiutare nel caso coincidano la latitudine che la longitudine.
     */
    public static boolean isLineIntersectingPoint(LineGmtModel line, PointGmtModel point, Double tolerance) {
        // A null line gives false.
        return line != null && isLineIntersectingPoint(line.getPoint0(), line.getPoint1(), point, tolerance);
    }

    /**
     * Verifica che i due punti siano sovrapposti.
     * Se coincidono!!
     */
    public static boolean isPointIntersectingPoint(PointGmtModel originPoint, PointGmtModel destinyPoint, Double tolerance) {
        // Only x and y are compared; z plays no part.
        return originPoint != null && destinyPoint != null && MathUtils.isPointIntersectingPoint(
                originPoint.getX(),
                originPoint.getY(),
                destinyPoint.getX(),
                destinyPoint.getY(),
                tolerance
        );
    }

    /**
     * Verifica che il punto intersechi uno dei segmenti della polilinea
     */
    public static boolean isPolyLineIntersectingPoint(PolyLineGmtModel polyLine, PointGmtModel point, Double toleranceIf) {
        if (polyLine != null && point != null) {
            // A null or empty segment list gives false. Null segments are skipped, and the first
            // matching segment ends the search.
            LineGmtModel[] lines = polyLine.toLinesArray();
            if (lines != null && lines.length >= 1) {
                for (LineGmtModel line : lines) {
                    if (line != null && GeometricUtils.isLineIntersectingPoint(line, point, toleranceIf)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * A null rectangle or line gives false. Corners go in north-east first, then south-west, each
     * as x then y.
     */
    public static boolean isRectangleIntersectingLine(RectangleGmtModel rectangle, ALineModel<PointGmtModel> line) {
        if (rectangle == null || line == null) {
            return false;
        }

        PointGmtModel p00 = rectangle.getNordEstPoint();
        PointGmtModel p01 = rectangle.getSouthWestPoint();
        PointGmtModel L0P0 = line.getPoint0();
        PointGmtModel L0P1 = line.getPoint1();

        return MathUtils.isRectangleIntersectingLine(
                p00.getX(), p00.getY(),
                p01.getX(), p01.getY(),
                L0P0.getX(), L0P0.getY(),
                L0P1.getX(), L0P1.getY()
        );
    }

    /**
     * Verifica che i due rettangoli si intersechino.
     */
    public static boolean isRectangleIntersectingRectangle(RectangleGmtModel rectangleX, RectangleGmtModel rectangleY) {

        if (rectangleX == null || rectangleY == null) {
            return false;
        }

        PointGmtModel xP0 = rectangleX.getNordEstPoint();
        PointGmtModel xP1 = rectangleX.getSouthWestPoint();
        PointGmtModel yP0 = rectangleY.getNordEstPoint();
        PointGmtModel yP1 = rectangleY.getSouthWestPoint();
        return MathUtils.isRectangleIntersectingRectangle(
                xP0.getX(), xP0.getY(),
                xP1.getX(), xP1.getY(),
                yP0.getX(), yP0.getY(),
                yP1.getX(), yP1.getY()
        );
    }

    /* Determina se la linea interseca il singolo punto, possibilmente se è compresa in una determinata tolleranza */
    public static boolean isLineIntersectingPoint(PointGmtModel firstPoint, PointGmtModel secondPoint, PointGmtModel pointToCheck, Double tolerance) {
        if (firstPoint == null || secondPoint == null || pointToCheck == null) {
            return false;
        }

        return MathUtils.isLineIntersectingPoint(
                firstPoint.getX(),
                firstPoint.getY(),
                secondPoint.getX(),
                secondPoint.getY(),
                pointToCheck.getX(),
                pointToCheck.getY(),
                tolerance
        );
    }

    /**
     * Determina se la linea interseca la singola linea
     */
    public static boolean isLineIntersectingLine(LineGmtModel lineForCheck, LineGmtModel secondLine) {
        // Intersecting means a point was returned, so a null line on either side gives false.
        return GeometricUtils.findIntersectionPointBetween2Lines(lineForCheck, secondLine) != null;
    }

    /**
     * Verifica che il punto interseca il cerchio
     */
    public static boolean isPointIntersectingCircle(PointGmtModel point, CircleGmtModel circle, Double tolerance) {
        // The circle is reduced to its centre. The match distance is the larger of radius and
        // tolerance, so a tolerance smaller than the radius has no effect.
        return circle != null && isPointIntersectingPoint(point, circle.getCenterPoint(), Math.max(circle.getRadius(), DoubleUtils.parseToNotNullable(tolerance)));
    }

    /**
     * Verifica che la liena interseca il punto
     */
    public static boolean isPointIntersectingLine(PointGmtModel point, LineGmtModel line, Double tolerance) {
        return GeometricUtils.isLineIntersectingPoint(line, point, tolerance);
    }

    /**
     * Verifica che il punto interseca la polilinea
     */
    public static boolean isPointIntersectingPolyLine(PointGmtModel point, PolyLineGmtModel polyLine, Double tolerance) {
        return GeometricUtils.isPolyLineIntersectingPoint(polyLine, point, tolerance);
    }

    /**
     * Verifica che la polilinea interseca il cerchio
     */
    public static boolean isPolyLineIntersectingCircle(PolyLineGmtModel polyLine, CircleGmtModel circle, Double tolerance) {
        // Same widening as isPointIntersectingCircle: a tolerance below the radius changes
        // nothing.
        return circle != null && isPolyLineIntersectingPoint(polyLine, circle.getCenterPoint(), Math.max(circle.getRadius(), DoubleUtils.parseToNotNullable(tolerance)));
    }

    /**
     * Verifica che la retta sia intersecante con il cerchio, con una tolleranza minima
     */
    public static boolean isLineIntersectingCircle(LineGmtModel line, CircleGmtModel circle, Double tolerance) {
        return circle != null && isLineIntersectingPoint(line, circle.getCenterPoint(), Math.max(circle.getRadius(), DoubleUtils.parseToNotNullable(tolerance)));
    }

    /**
     * Verifica che il punto sia contenuto nelle coordinate del rettangolo, senza tolleranza.
     */
    public static boolean isRectangleIntersectingPoint(RectangleGmtModel rec, PointGmtModel point) {
        return isRectangleIntersectingPoint(rec, point, null);
    }

    /**
     * Verifica che il punto sia contenuto nelle coordinate del rettangolo.
     *
     * @param tolerance Passare il raggio della circonferenza per sapere se il punto è dentro a essa.
     */
    public static boolean isRectangleIntersectingPoint(RectangleGmtModel rec, PointGmtModel point, Double tolerance) {

        if (rec == null || point == null) {
            return false;
        }

        PointGmtModel p0 = rec.getNordEstPoint();
        PointGmtModel p1 = rec.getSouthWestPoint();

        return MathUtils.isRectangleIntersectingPoint(
                p0.getX(), p0.getY(),
                p1.getX(), p1.getY(),
                point.getX(), point.getY(),
                tolerance);
    }

    /**
     * Verifica che il rettangolo interseca il cerchio
     */
    public static boolean isRectangleIntersectingCircle(RectangleGmtModel rectangle, CircleGmtModel circle) {
        return isRectangleIntersectingCircle(rectangle, circle, null);
    }

    /**
     * Verifica che il rettangolo interseca il cerchio
     */
    public static boolean isRectangleIntersectingCircle(RectangleGmtModel rectangle, CircleGmtModel circle, Double tolerance) {
        // Only the circle's centre is tested against the rectangle, with max(radius, tolerance)
        // passed as the tolerance.
        return circle != null && isRectangleIntersectingPoint(rectangle, circle.getCenterPoint(), Math.max(circle.getRadius(), DoubleUtils.parseToNotNullable(tolerance)));
    }

    /**
     * Verifica che il rettangolo interseca la polilinea
     */
    public static boolean isRectangleIntersectingPolyLine(RectangleGmtModel rectangle, PolyLineGmtModel polyLine) {
        // Two passes. First, any segment endpoint inside the rectangle; then, any rectangle side
        // intersecting any segment. A null rectangle or polyline gives false.
        if (rectangle == null || polyLine == null) {
            return false;
        }

        /* Una volta che ho i punti utilizzo il metodo di isRectgangleIntersectingPoint. */
        LineGmtModel[] polyLineLines = polyLine.toLinesArray();
        if (polyLineLines != null && polyLineLines.length >= 1) {
            // Endpoints are tested with no tolerance, and null segments are skipped.
            for (int a = 0; a < polyLineLines.length; a++) {
                /* se il rettangolo interseca un punto, allora ha linee compatibili */
                if (polyLineLines[a] != null && (isRectangleIntersectingPoint(rectangle, polyLineLines[a].getPoint0()) || isRectangleIntersectingPoint(rectangle, polyLineLines[a].getPoint1()))) {
                    return true;
                }
            }
        } else {
            // A polyline with no segments never intersects. This return also guarantees that
            // polyLineLines is non-null and non-empty in the second pass.
            return false;
        }


        /* Prendo le cordinate della mappa, e l'unica possibilità rimasta è che la il rettangolo che racchiuda le coordinate
         * della polilinea interseca la polilinea sugli stessi punti dei lati del rettangolo.
         *
         *            Retta 1
         *          _\ _ _ _/
         *         | (       |
         *         | \      /|
         * Retta 0 |  \    / | Retta 2
         *         | ( \  /  |
         *         | \ \/   /|
         *          ‾/ - - \‾
         *            Retta 3
         *
         *
         * Vorrbbe dire che la polilinea, attraversa il rettangolo.
         * */
        LineGmtModel[] rectangleLines = rectangle.getLines();
        // Reached only when no endpoint lies inside the rectangle, so a hit here means a segment
        // crosses a side. Null or empty rectangle sides give false.
        if (rectangleLines != null && rectangleLines.length >= 1) {
            for (LineGmtModel line : rectangleLines) {
                for (int a = 0; a < polyLineLines.length; a++) {
                    if (polyLineLines[a] != null && GeometricUtils.isLineIntersectingLine(line, polyLineLines[a])) {
                        return true;
                    }
                }
            }
        }

        return false;
    }


}
