/*
 * Adapts geographic rectangles, lines and points to the coordinate-based intersection tests in
 * MathUtils. Every public method answers false when a required argument is null. Otherwise it
 * reads each point's latitude and longitude through LatitudeUtils and LongitudeUtils and forwards
 * them as latitude-then-longitude pairs. The class keeps no state, and the two-argument point test
 * only forwards to the three-argument one with a null tolerance.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Utils.Geographics;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Lines.LineGgrModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointGgrModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Rectangles.RectangleGgrModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Utils.MathUtils;

import unnamed.LatitudeUtils;
import unnamed.LongitudeUtils;

/**
 * Classe di Utils con metodi utilizzabili da qualsiasi operatore
 */
public abstract class GeographicUtils {


    /**
     * Tests the rectangle against the segment joining the line's two points; the rectangle goes
     * first, as its north-east corner and then its south-west corner.
     */
    public static boolean isRectangleIntersectingLine(RectangleGgrModel rec, LineGgrModel line) {

        if (rec == null || line == null) {
            return false;
        }

        PointGgrModel p00 = rec.getNordEstPoint();
        PointGgrModel p01 = rec.getSouthWestPoint();
        PointGgrModel L0P0 = line.getPoint0();
        PointGgrModel L0P1 = line.getPoint1();

        // Every pair is latitude first and longitude second, so that order must stay the same for
        // all four points, or the box and the segment would be compared on different axes.
        return MathUtils.isRectangleIntersectingLine(
                LatitudeUtils.getLatitude(p00), LongitudeUtils.getLongitude(p00),
                LatitudeUtils.getLatitude(p01), LongitudeUtils.getLongitude(p01),
                LatitudeUtils.getLatitude(L0P0), LongitudeUtils.getLongitude(L0P0),
                LatitudeUtils.getLatitude(L0P1), LongitudeUtils.getLongitude(L0P1));
    }

    /**
     * Verifica che il punto sia contenuto nelle coordinate del rettangolo, senza tolleranza.
     */
    public static boolean isRectangleIntersectingPoint(RectangleGgrModel rec, PointGgrModel point) {
        // A null tolerance asks MathUtils for a containment test with no tolerance.
        return isRectangleIntersectingPoint(rec, point, null);
    }

    /**
     * Verifica che i due rettangoli si intersechino.
     */
    public static boolean isRectangleIntersectingRectangle(RectangleGgrModel rectangleX, RectangleGgrModel rectangleY) {

        if (rectangleX == null || rectangleY == null) {
            return false;
        }

        PointGgrModel xP0 = rectangleX.getNordEstPoint();
        PointGgrModel xP1 = rectangleX.getSouthWestPoint();
        PointGgrModel yP0 = rectangleY.getNordEstPoint();
        PointGgrModel yP1 = rectangleY.getSouthWestPoint();

        // Both rectangles pass their corners in the same order, north-east then south-west, as the
        // line and point tests do.
        return MathUtils.isRectangleIntersectingRectangle(
                LatitudeUtils.getLatitude(xP0), LongitudeUtils.getLongitude(xP0),
                LatitudeUtils.getLatitude(xP1), LongitudeUtils.getLongitude(xP1),
                LatitudeUtils.getLatitude(yP0), LongitudeUtils.getLongitude(yP0),
                LatitudeUtils.getLatitude(yP1), LongitudeUtils.getLongitude(yP1));
    }

    /**
     * Verifica che il punto sia contenuto nelle coordinate del rettangolo.
     *
     * @param tolerance Passare il raggio della circonferenza per sapere se il punto è dentro a essa.
     */
    public static boolean isRectangleIntersectingPoint(RectangleGgrModel rec, PointGgrModel point, Double tolerance) {

        if (rec == null || point == null) {
            return false;
        }

        PointGgrModel p0 = rec.getNordEstPoint();
        PointGgrModel p1 = rec.getSouthWestPoint();

        // The tolerance is forwarded unchanged, null included; its documented use is the radius of
        // a circle around the point.
        return MathUtils.isRectangleIntersectingPoint(
                LatitudeUtils.getLatitude(p0), LongitudeUtils.getLongitude(p0),
                LatitudeUtils.getLatitude(p1), LongitudeUtils.getLongitude(p1),
                LatitudeUtils.getLatitude(point), LongitudeUtils.getLongitude(point),
                tolerance);
    }
}
