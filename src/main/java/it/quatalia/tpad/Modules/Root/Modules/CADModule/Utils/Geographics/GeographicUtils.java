/*
 * Rectangle tests for geographic models, done by reading each corner and probe point through
 * LatitudeExtractor and LongitudeExtractor and passing the plain numbers to the same MathUtils
 * routines that GeometricUtils uses for planar models. Latitude goes where the planar code passes
 * X, and longitude goes where it passes Y, so both coordinate systems share one set of formulas.
 * Each method returns false for a null model before it extracts anything, and the class keeps no
 * state.
 */
package it.quatalia.tpad.Modules.Root.Modules.CADModule.Utils.Geographics;

import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Lines.LineGgrModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGgrModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Rectangles.RectangleGgrModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Utils.MathUtils;

import unnamed.LatitudeExtractor;
import unnamed.LongitudeExtractor;

public abstract class GeographicUtils {

    /**
     * The segment endpoints are getPoint0 and getPoint1, so only that finite segment is tested
     * against the box and not the infinite line through it.
     */
    public static boolean isRectangleIntersectingLine(RectangleGgrModel rectangleGgr, LineGgrModel lineGgr) {
        if (rectangleGgr == null || lineGgr == null) {
            return false;
        }

        final PointGgrModel nordEast = rectangleGgr.getNordEstPoint(), southWest = rectangleGgr.getSouthWestPoint();
        final PointGgrModel lineP1 = lineGgr.getPoint0();
        final PointGgrModel lineP2 = lineGgr.getPoint1();

        // The argument order is north-east latitude and longitude, then south-west, then both
        // segment endpoints, which mirrors the X, Y order of the planar overload.
        return MathUtils.isRectangleIntersectingLine(
            LatitudeExtractor.getLatitude(nordEast),
            LongitudeExtractor.getLongitude(nordEast),
            LatitudeExtractor.getLatitude(southWest),
            LongitudeExtractor.getLongitude(southWest),
            LatitudeExtractor.getLatitude(lineP1),
            LongitudeExtractor.getLongitude(lineP1),
            LatitudeExtractor.getLatitude(lineP2),
            LongitudeExtractor.getLongitude(lineP2)
        );
    }

    /**
     * Passes a null tolerance to the three-argument overload, which forwards it unchanged to
     * MathUtils.
     */
    public static boolean isRectangleIntersectingPoint(RectangleGgrModel rectangle, PointGgrModel pointToVerify) {
        return isRectangleIntersectingPoint(rectangle, pointToVerify, null);
    }

    /**
     * Both rectangles are needed, and a null for either one gives false rather than an exception.
     */
    public static boolean isRectangleIntersectingRectangle(RectangleGgrModel rectangleA, RectangleGgrModel rectangleB) {
        if (rectangleA == null || rectangleB == null) {
            return false;
        }

        final PointGgrModel pointNordEastA = rectangleA.getNordEstPoint();
        final PointGgrModel pointSouthWestA = rectangleA.getSouthWestPoint();
        final PointGgrModel pointNordEastB = rectangleB.getNordEstPoint();
        final PointGgrModel pointSouthWestB = rectangleB.getSouthWestPoint();

        // Each rectangle goes in as its north-east corner followed by its south-west corner, first
        // A and then B, with latitude before longitude.
        return MathUtils.isRectangleIntersectingRectangle(
                LatitudeExtractor.getLatitude(pointNordEastA),
                LongitudeExtractor.getLongitude(pointNordEastA),
                LatitudeExtractor.getLatitude(pointSouthWestA),
                LongitudeExtractor.getLongitude(pointSouthWestA),
                LatitudeExtractor.getLatitude(pointNordEastB),
                LongitudeExtractor.getLongitude(pointNordEastB),
                LatitudeExtractor.getLatitude(pointSouthWestB),
                LongitudeExtractor.getLongitude(pointSouthWestB)
        );
    }

    /**
     * The tolerance may be null and goes to MathUtils as it is; this method adds no default of its
     * own.
     */
    public static boolean isRectangleIntersectingPoint(RectangleGgrModel rectangle, PointGgrModel pointToVerify, Double tolerance) {
        if (rectangle == null || pointToVerify == null) {
            return false;
        }

        final PointGgrModel nordEast = rectangle.getNordEstPoint(), southWest = rectangle.getSouthWestPoint();

        return MathUtils.isRectangleIntersectingPoint(
                LatitudeExtractor.getLatitude(nordEast),
                LongitudeExtractor.getLongitude(nordEast),
                LatitudeExtractor.getLatitude(southWest),
                LongitudeExtractor.getLongitude(southWest),
                LatitudeExtractor.getLatitude(pointToVerify),
                LongitudeExtractor.getLongitude(pointToVerify),
                tolerance
        );
    }

}
