/*
 * Planar geometry over the CAD models, using X and Y throughout and Z only when averaging points.
 * Most intersection tests unpack the models into coordinates and hand them to MathUtils, and they
 * return false, or null for the builders, when a needed model is null. Circle tests become point
 * tests on the centre, with the radius, or a larger minimum, as the tolerance. Polyline tests
 * split the shape into segments with toLinesArray and check them one at a time, stopping at the
 * first hit. Area, perimeter, centroid-style averaging and rough text bounds from string length
 * and size complete the set, and every method is static with no shared state.
 */
package it.quatalia.tpad.Modules.Root.Modules.CADModule.Utils.Geometrics;

import android.util.Log;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.Numerics.DoubleUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Circles.CircleGmtModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Lines.ALineModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Lines.LineGmtModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointTpgModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.PolyLines.PolyLineGmtModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Rectangles.RectangleGmtModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Texts.TextGmtModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Utils.MathUtils;

public abstract class GeometricUtils {

    /**
     * Calcola l'area di un poligono rappresentato attraverso i suoi punti
     */
    public static double calcAreaOfPolygon(final PointTpgModel points[]) {
        double area = 0;

        // A null or empty array gives area 0, and one or two points also end at 0 because their
        // terms cancel.
        if (points == null || points.length < 1)
            return area;

        PointGmtModel p1, p2;

        /*
         * La formula utilizzata è di GAUSS, DETTA ANCHE LACETS FORMULA, UTILIZZATA PER CALCOLARE L'AREA DI UN POLIGONO
         */
        for (int indexP1 = points.length - 1, indexP2 = 0; indexP2 < points.length; indexP1 = indexP2++) {
            // indexP1 trails indexP2 and starts at the last point, so the first pair is (last,
            // first); this closes the polygon without repeating a point. Every element must be
            // non-null.
            p1 = points[indexP1].getCartesianPoint();
            p2 = points[indexP2].getCartesianPoint();
            // Unit square (0,0),(1,0),(1,1),(0,1): the four terms are 0, 0, -2 and 0, and the sum
            // -2 halved with its sign dropped gives area 1.
            area += (p1.getX() + p2.getX()) * (p1.getY() - p2.getY());
        }

        // Taking the absolute value makes clockwise and counter-clockwise point orders give the
        // same area.
        return Math.abs(area / 2);
    }

    /**
     * Trova un punto che sta in mezzo ai punti passati
     * @param points Punti di cui si vuole trovarne il punto medio
     * @return Tra i punti passati (se valorizzati), ritorna un punto che è in mezzo a tutti i punti
     */
    @Nullable
    public static PointGmtModel calcAveragePoint(PointGmtModel... points) {
        if (points == null || points.length < 1)
            return null;

        double xAverage = 0, yAverage = 0, zAverage = 0;
        int pointValidCount = 0;

        for (int index = 0; index < points.length; index++) {
            // Null entries are skipped and not counted, so (0,0,0), null, (2,4,6) averages over
            // two points to (1,2,3).
            if (points[index] != null) {
                xAverage += points[index].getX();
                yAverage += points[index].getY();
                zAverage += points[index].getZ();

                pointValidCount++;
            }
        }

        // An array made only of nulls gives null rather than a point at the origin.
        if (pointValidCount == 0)
            return null;

        return new PointGmtModel()
                .setX(xAverage / pointValidCount)
                .setY(yAverage / pointValidCount)
                .setZ(zAverage / pointValidCount);
    }

    public static double calcDistanceUsingPitagora(PointGmtModel pointToVerify1, PointGmtModel pointToVerify2) {
        // A null point gives 0, the same result as two coincident points; Z is ignored.
        if (pointToVerify1 == null || pointToVerify2 == null)
            return 0;

        return MathUtils.calcDistanceUsingPitagora(
                pointToVerify1.getX(),
                pointToVerify1.getY(),
                pointToVerify2.getX(),
                pointToVerify2.getY()
        );
    }

    /**
     * Calcola il perimetro di un poligono rappresentato attraverso i suoi punti
     */
    public static double calcPerimeterOfPolygon(PointTpgModel points[]) {
        double perimeter = 0;

        // A null or empty array gives 0, and a single point also gives 0 because neither loop
        // runs.
        if (points == null || points.length < 1)
            return perimeter;

        // Adds each consecutive pair (0-1, 1-2, …). Each element must be non-null because
        // calcDistanceFromPoint is called on it.
        for (int index = 0; index < points.length - 1; index++)
            perimeter += DoubleUtils.parseToNotNullable(points[index].calcDistanceFromPoint(points[index + 1]));

        // The closing edge is added only for three or more points, so two points 5 apart give 5,
        // not 10; a 3-4-5 triangle gives 12.
        if (points.length > 2)
            perimeter += DoubleUtils.parseToNotNullable(points[points.length - 1].calcDistanceFromPoint(points[0]));

        return Math.abs(perimeter);
    }

    @Nullable
    public static LineGmtModel calculateLineBounds(TextGmtModel targetText) {
        if (targetText == null)
            return null;

        // Uses the text's string, anchor X/Y and size, so an empty text or a size of 0 or less
        // also gives null.
        return GeometricUtils.calculateLineBounds(targetText.getText(), targetText.getX(), targetText.getY(), targetText.getSize());
    }

    @Nullable
    public static RectangleGmtModel calculateRectangleBounds(String line, double x, double y, double size, double margin) {
        // Returns null for a null or empty string or a size of 0 or less; the margin is not
        // checked and may be zero or negative.
        if (StringUtils.isNullOrEmpty(line) || size <= 0)
            return null;

        RectangleGmtModel rectangle = new RectangleGmtModel();

        // The south-west corner is the anchor moved down and left by the margin.
        rectangle.getSouthWestPoint().setX(
                x - margin
        ).setY(
                y - margin
        );

        // Width grows with character count and height is three quarters of size: "abcd", x=10,
        // y=20, size=8, margin=1 gives north-east (10+18.4+1, 20+6+1) = (29.4, 27).
        rectangle.getNordEstPoint().setX(
                x + (line.length() * size * 0.575) + margin
        ).setY(
                y + size - size / 4 + margin
        );

        return rectangle;
    }

    public static PointGmtModel findIntersectionPointBetween2Lines(LineGmtModel firstLine, LineGmtModel secondLine) {
        // Null for a null line; the endpoints of non-null lines are read without checks.
        if (firstLine == null || secondLine == null)
            return null;

        final PointGmtModel firstLinePoint0 = firstLine.getPoint0(), firstLinePoint1 = firstLine.getPoint1();
        final PointGmtModel secondLinePoint0 = secondLine.getPoint0(), secondLinePoint1 = secondLine.getPoint1();

        // Coordinate x e y del punto di intersezione, null se le linee non si intersecano
        double pointObjs[] = MathUtils.findIntersectionPointBetween2Lines(
                firstLinePoint0.getX(), firstLinePoint0.getY(), firstLinePoint1.getX(), firstLinePoint1.getY(),
                secondLinePoint0.getX(), secondLinePoint0.getY(), secondLinePoint1.getX(), secondLinePoint1.getY()
        );

        // Only X and Y are set on the result; Z stays at the PointGmtModel default.
        return pointObjs != null ? new PointGmtModel().setX(pointObjs[0]).setY(pointObjs[1]) : null;
    }

    /**
     * None of the four points is null-checked, and the two lines are treated as unbounded, so the
     * crossing may lie outside both segments.
     */
    public static PointGmtModel getIntersectionPointOfFourPoints(PointGmtModel point1a, PointGmtModel point1b, PointGmtModel point2a, PointGmtModel point2b) {
        // Each line is written as A·x + B·y = C, with A = Δy, B = -Δx and C taken at its first
        // point, and the pair is solved by Cramer's rule.
        double deltaAY = point1b.getY() - point1a.getY();
        double deltaAX = point1a.getX() - point1b.getX();
        double c1 = point1a.getX() * deltaAY + point1a.getY() * deltaAX;
        double deltaBY = point2b.getY() - point2a.getY();
        double deltaBX = point2a.getX() - point2b.getX();
        double c2 = point2a.getX() * deltaBY + point2a.getY() * deltaBX;

        // A zero determinant means the lines are parallel or coincident, so the method logs and
        // returns null.
        double denominator = deltaAY * deltaBX - deltaBY * deltaAX;
        if (denominator == 0) {
            Log.e("Intersezione 4 punti", "Impossibile effettuare l'intersezione. Il determinante è 0");

            return null;
        } else {
            PointGmtModel point = new PointGmtModel();

            // (0,0)-(2,2) against (0,2)-(2,0) gives A1=2, B1=-2, c1=0, A2=-2, B2=-2, c2=-4 and
            // det=-8, so x = -8/-8 = 1 and y = -8/-8 = 1.
            point.setX((deltaBX * c1 - deltaAX * c2) / denominator);
            point.setY((deltaAY * c2 - deltaBY * c1) / denominator);

            return point;
        }
    }

    public static boolean isLineIntersectingCircle(LineGmtModel lineModel, CircleGmtModel circleModel) {
        if (circleModel == null)
            return false;

        // The circle's radius becomes the tolerance of a line-to-centre-point test.
        return isLineIntersectingPoint(lineModel, circleModel.getCenterPoint(), (Double) circleModel.getRadius());
    }

    public static boolean isLineIntersectingPoint(LineGmtModel lineModel, PointGmtModel pointToVerify, Double tolerance) {
        if (lineModel == null)
            return false;

        return isLineIntersectingPoint(lineModel.getPoint0(), lineModel.getPoint1(), pointToVerify, tolerance);
    }

    public static boolean isPointIntersectingPoint(PointGmtModel point1, PointGmtModel point2, Double tolerance) {
        if (point1 == null || point2 == null)
            return false;

        // Only X and Y are compared; the tolerance may be null and is forwarded unchanged.
        return MathUtils.isPointIntersectingPoint(point1.getX(), point1.getY(), point2.getX(), point2.getY(), tolerance);
    }

    public static boolean isPolyLineIntersectingPoint(PolyLineGmtModel polyLineToVerify, PointGmtModel pointToVerify, Double minimumTolerance) {
        if (polyLineToVerify == null || pointToVerify == null)
            return false;

        // The polyline is broken into consecutive segments; null or empty results give false.
        LineGmtModel singleLines[] = polyLineToVerify.toLinesArray();

        if (singleLines == null || singleLines.length < 1)
            return false;

        for (LineGmtModel singleLine : singleLines) {
            if (singleLine == null)
                continue;

            // Returns as soon as one segment is within tolerance of the point, so later segments
            // are not examined.
            if (isLineIntersectingPoint(singleLine, pointToVerify, minimumTolerance)) {
                return true;
            }
        }

        return false;
    }

    public static boolean isRectangleIntersectingCircle(RectangleGmtModel rectangleToVerify, CircleGmtModel circleModel) {
        // A null minimum leaves the circle's own radius as the tolerance in the three-argument
        // overload.
        return isRectangleIntersectingCircle(rectangleToVerify, circleModel, null);
    }

    public static boolean isRectangleIntersectingLine(RectangleGmtModel rectangleToVerify, ALineModel<PointGmtModel> lineToVerify) {
        if (rectangleToVerify == null || lineToVerify == null) {
            return false;
        }

        // Accepts any ALineModel with planar points; the corner and endpoint models are read
        // without null checks.
        final PointGmtModel nordEast = rectangleToVerify.getNordEstPoint(), southWest = rectangleToVerify.getSouthWestPoint();
        final PointGmtModel lineP1 = lineToVerify.getPoint0(), lineP2 = lineToVerify.getPoint1();

        return MathUtils.isRectangleIntersectingLine(
                nordEast.getX(),
                nordEast.getY(),
                southWest.getX(),
                southWest.getY(),
                lineP1.getX(),
                lineP1.getY(),
                lineP2.getX(),
                lineP2.getY()
        );
    }

    public static boolean isRectangleIntersectingPoint(RectangleGmtModel rectangleToVerify, PointGmtModel pointToVerify) {
        // Null tolerance is forwarded to MathUtils unchanged.
        return isRectangleIntersectingPoint(rectangleToVerify, pointToVerify, null);
    }

    public static boolean isRectangleIntersectingPolyLine(RectangleGmtModel rectangleToVerify, PolyLineGmtModel polyLineToVerify) {
        if (rectangleToVerify == null || polyLineToVerify == null) {
            return false;
        }

        LineGmtModel linesOfPolyLine[] = polyLineToVerify.toLinesArray();

        if (linesOfPolyLine == null || linesOfPolyLine.length < 1) {
            return false;
        }

        // First pass: an endpoint of any segment inside the rectangle, with no tolerance, counts
        // as a hit; this catches a polyline lying wholly inside, where no edge is crossed.
        for (int index = 0; index < linesOfPolyLine.length; index++) {
            final LineGmtModel currentLineOfPoly = linesOfPolyLine[index];

            if (currentLineOfPoly == null) {
                continue;
            }

            //Check if either of the ends of the PolyLineToVerify lines are inside the target Rectangle
            if (
                    isRectangleIntersectingPoint(rectangleToVerify, currentLineOfPoly.getPoint0()) ||
                    isRectangleIntersectingPoint(rectangleToVerify, linesOfPolyLine[index].getPoint1())
            ) {
                return true;
            }
        }

        // Second pass tests every rectangle edge against every segment, so the work grows as edges
        // × segments.
        LineGmtModel targetRectangleLines[] = rectangleToVerify.getLines();

        // Without edges the method returns false even though the first pass has already run.
        if (targetRectangleLines == null || targetRectangleLines.length < 1) {
            return false;
        }

        for (LineGmtModel targetRectangleLine : targetRectangleLines) {
            for (int index = 0; index < linesOfPolyLine.length; index++) {
                final LineGmtModel currentLineOfPoly = linesOfPolyLine[index];

                if (currentLineOfPoly == null) {
                    continue;
                }

                // A null rectangle edge is harmless here because
                // findIntersectionPointBetween2Lines returns null for it, which reads as no
                // intersection.
                if (isLineIntersectingLine(targetRectangleLine, currentLineOfPoly)) {
                    return true;
                }
            }
        }

        return false;
    }

    public static boolean isRectangleIntersectingRectangle(RectangleGmtModel rectangleA, RectangleGmtModel rectangleB) {
        if (rectangleA == null || rectangleB == null) {
            return false;
        }

        final PointGmtModel pointNordEastA = rectangleA.getNordEstPoint();
        final PointGmtModel pointSouthWestA = rectangleA.getSouthWestPoint();
        final PointGmtModel pointNordEastB = rectangleB.getNordEstPoint();
        final PointGmtModel pointSouthWestB = rectangleB.getSouthWestPoint();

        // Each rectangle goes in as its north-east corner followed by its south-west corner, first
        // A and then B.
        return MathUtils.isRectangleIntersectingRectangle(
            pointNordEastA.getX(),
            pointNordEastA.getY(),
            pointSouthWestA.getX(),
            pointSouthWestA.getY(),
            pointNordEastB.getX(),
            pointNordEastB.getY(),
            pointSouthWestB.getX(),
            pointSouthWestB.getY()
        );
    }

    @Nullable
    public static LineGmtModel calculateLineBounds(String line, double x, double y, double size) {
        // Same rejection rules as calculateRectangleBounds.
        if (StringUtils.isNullOrEmpty(line) || size <= 0)
            return null;

        LineGmtModel singleLine = new LineGmtModel();

        singleLine.getPoint0().setX(x).setY(y);
        // Builds a horizontal segment at the anchor's Y whose length is half a size per character:
        // "abcd" with size 8 ends 16 units to the right of x.
        singleLine.getPoint1().setX(x + (line.length() * size * 0.5)).setY(y);

        return singleLine;
    }

    public static boolean isLineIntersectingCircle(LineGmtModel lineModel, CircleGmtModel circleModel, Double minimumRadius) {
        if (circleModel == null) {
            return false;
        }

        // The tolerance is the larger of radius and minimum: radius 0.5 with minimum 2 tests at 2,
        // and radius 3 with minimum 2 tests at 3.
        return isLineIntersectingPoint(lineModel, circleModel.getCenterPoint(), Math.max(circleModel.getRadius(), DoubleUtils.parseToNotNullable(minimumRadius)));
    }

    public static boolean isRectangleIntersectingCircle(RectangleGmtModel rectangleToVerify, CircleGmtModel circleModel, Double minimumRadius) {
        if (circleModel == null) {
            return false;
        }

        // The rectangle is tested only against the circle's centre, widened by max(radius,
        // minimum), and not against the circle's outline.
        return isRectangleIntersectingPoint(rectangleToVerify, circleModel.getCenterPoint(), Math.max(circleModel.getRadius(), DoubleUtils.parseToNotNullable(minimumRadius)));
    }

    public static boolean isRectangleIntersectingPoint(RectangleGmtModel rectangleToVerify, PointGmtModel pointToVerify, Double tolerance) {
        if (rectangleToVerify == null || pointToVerify == null) {
            return false;
        }

        final PointGmtModel nordEast = rectangleToVerify.getNordEstPoint(), southWest = rectangleToVerify.getSouthWestPoint();

        return MathUtils.isRectangleIntersectingPoint(
                nordEast.getX(),
                nordEast.getY(),
                southWest.getX(),
                southWest.getY(),
                pointToVerify.getX(),
                pointToVerify.getY(),
                tolerance
        );
    }

    public static boolean isLineIntersectingPoint(PointGmtModel line0Point, PointGmtModel line1Point, PointGmtModel pointToVerify, Double tolerance) {
        // Returns false if either endpoint or the probe point is null.
        if (line0Point == null || line1Point == null || pointToVerify == null) {
            return false;
        }

        return MathUtils.isLineIntersectingPoint(
            line0Point.getX(),
            line0Point.getY(),
            line1Point.getX(),
            line1Point.getY(),
            pointToVerify.getX(),
            pointToVerify.getY(),
            tolerance
        );
    }

    public static boolean isLineIntersectingLine(LineGmtModel lineToVerify, LineGmtModel lineOfVerify) {
        // Null lines give false because findIntersectionPointBetween2Lines returns null for them.
        return findIntersectionPointBetween2Lines(
                lineToVerify, lineOfVerify
        ) != null;
    }

    public static boolean isPointIntersectingCircle(PointGmtModel point, CircleGmtModel circleModel, Double minimumTolerance) {
        if (circleModel == null)
            return false;

        // Two points count as touching within max(radius, minimum) of each other, using X and Y
        // only.
        return isPointIntersectingPoint(point, circleModel.getCenterPoint(), Math.max(circleModel.getRadius(), DoubleUtils.parseToNotNullable(minimumTolerance)));
    }

    public static boolean isPointIntersectingLine(PointGmtModel pointToVerify, LineGmtModel lineToVerify, Double minimumTolerance) {
        // Forwards to isLineIntersectingPoint with the arguments reordered.
        return isLineIntersectingPoint(lineToVerify, pointToVerify, minimumTolerance);
    }

    public static boolean isPointIntersectingPolyLine(PointGmtModel pointToVerify, PolyLineGmtModel polyLineToVerify, Double minimumTolerance) {
        // Forwards to isPolyLineIntersectingPoint with the arguments reordered.
        return isPolyLineIntersectingPoint(polyLineToVerify, pointToVerify, minimumTolerance);
    }

    public static boolean isPolyLineIntersectingCircle(PolyLineGmtModel polyLineToVerify, CircleGmtModel circleModel, Double minimumRadius) {
        if (circleModel == null)
            return false;

        // Each segment is tested against the circle's centre with tolerance max(radius, minimum),
        // stopping at the first hit.
        return isPolyLineIntersectingPoint(polyLineToVerify, circleModel.getCenterPoint(), Math.max(circleModel.getRadius(), DoubleUtils.parseToNotNullable(minimumRadius)));
    }

}
