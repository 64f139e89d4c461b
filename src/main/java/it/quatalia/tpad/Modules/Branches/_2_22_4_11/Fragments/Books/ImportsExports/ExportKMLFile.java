/*
 * Builds KML markup as plain strings so survey points, lines and polygons can be exported to a map
 * viewer. The point, line and polygon helpers each return one Placemark fragment, or null when an
 * input is missing or a coordinate can't be computed. openFolderWith wraps any content in a
 * Folder, and createProjectKML inserts its content string unchanged after the point styles and the
 * document name. Each shape helper uses a point's stored geographic coordinates when they are
 * valid and otherwise asks the shared CADEngine to convert the point's cartesian X and Y.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Fragments.Books.ImportsExports;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CADEngine;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointGgrModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointTpgModel;

import java.util.ArrayList;

import unnamed.LatitudeConverter;
import unnamed.LongitudeConverter;

public class ExportKMLFile {

    /**
     * Read only when a point's geographic point is not valid, so it must be non-null whenever such
     * points are exported.
     */
    public CADEngine cadEngine;

    public ExportKMLFile(CADEngine cadEngine){
        this.cadEngine = cadEngine;
    }

    /**
     * Neither argument is escaped, so contentKml must already be well-formed KML, and a null
     * nameOfSurvey is written as the text "null" by string concatenation.
     */
    public String createProjectKML(String nameOfSurvey, String contentKml) {
        String kml = "";
        kml += "<?xml version=\"1.0\" encoding=\"UTF-8\"?><kml xmlns=\"http://www.opengis.net/kml/2.2\" xmlns:gx=\"http://www.google.com/kml/ext/2.2\" xmlns:kml=\"http://www.opengis.net/kml/2.2\" xmlns:atom=\"http://www.w3.org/2005/Atom\">";
        kml += "<Document>";
        // Color table rappresenting the problems on the points
        kml += "<Style id=\"fixSolution\"><IconStyle><color>ff50af4c</color><colorMode>normal</colorMode><scale>1</scale></IconStyle></Style>";
        // These four style ids are the only values putOnKMLStringAPoint puts into its styleUrl as
        // "#id", so renaming one here means renaming it there too.
        kml += "<Style id=\"floatSolution\"><IconStyle><color>ff39dccd</color><colorMode>normal</colorMode><scale>1</scale></IconStyle></Style>";
        kml += "<Style id=\"singleSolution\"><IconStyle><color>ff0098ff</color><colorMode>normal</colorMode><scale>1</scale></IconStyle></Style>";
        kml += "<Style id=\"unknownSolution\"><IconStyle><color>ff3643f4</color><colorMode>normal</colorMode><scale>1</scale></IconStyle></Style>";
        kml += "<name>" + nameOfSurvey + "</name>";
        kml += "<open>1</open>";
        kml += contentKml;
        kml += "</Document>";
        kml += "</kml>";

        return kml;
    }

    /**
     * Returns null if either argument is null; empty strings still produce an empty named Folder.
     */
    public String openFolderWith(String nameFolder, String content) {
        String string = null;
        if (nameFolder != null && content != null) {
            string = "<Folder>";
            string += "<name>" + nameFolder + "</name>";
            string += "<open> 1 </open>";
            string += content;
            string += "</Folder>";
        }
        return string;
    }

    /**
     * putOnKMLStringALine: La geometria delle linee è disegnata da una coppia di punti.
     */
    public String putOnKMLStringALine(BLPointModel startPoint, BLPointModel endPoint, String lineType, String name, String lineColor) {
        String stringLine = null;
        // An empty name is rejected like a null one, so the whole line is skipped; lineType
        // becomes the Placemark id and lineColor goes into LineStyle verbatim.
        if (startPoint != null && endPoint != null && name != null && lineColor != null && lineType != null && !name.isEmpty()) {
            String longitudeStartPoint = "";
            String latitudeStartPoint = "";
            String altitudeStartPoint = "";
            // A valid stored geographic point gives decimal degrees directly; otherwise the
            // cartesian X and Y are converted by the engine and the converters.
            if (startPoint.getGeographicPoint().isValid()) {
                latitudeStartPoint = String.valueOf(startPoint.getGeographicPoint().getLatitude().toDDAngle().getDecimalDegrees());
                longitudeStartPoint = String.valueOf(startPoint.getGeographicPoint().getLongitude().toDDAngle().getDecimalDegrees());
                altitudeStartPoint = String.valueOf(startPoint.getGeographicPoint().getAltitude());
            } else {
                PointGgrModel calcPoint = cadEngine.calcRealGeographicPoint(startPoint.getCartesianPoint().getX(), startPoint.getCartesianPoint().getY());
                // If either endpoint can't be converted, the method returns null rather than a
                // line with a missing end.
                if (calcPoint == null) return null;
                latitudeStartPoint = String.valueOf(LatitudeConverter.toDegrees(calcPoint));
                longitudeStartPoint = String.valueOf(LongitudeConverter.toDegrees(calcPoint));
                altitudeStartPoint = String.valueOf(calcPoint.getAltitude());
            }
            String longitudeEndPoint = "";
            String latitudeEndPoint = "";
            String altitudeEndPoint = "";
            if (endPoint.getGeographicPoint().isValid()) {
                latitudeEndPoint = String.valueOf(endPoint.getGeographicPoint().getLatitude().toDDAngle().getDecimalDegrees());
                longitudeEndPoint = String.valueOf(endPoint.getGeographicPoint().getLongitude().toDDAngle().getDecimalDegrees());
                altitudeEndPoint = String.valueOf(endPoint.getGeographicPoint().getAltitude());
            } else {
                PointGgrModel calcPoint = cadEngine.calcRealGeographicPoint(endPoint.getCartesianPoint().getX(), endPoint.getCartesianPoint().getY());
                if (calcPoint == null) return null;
                latitudeEndPoint = String.valueOf(LatitudeConverter.toDegrees(calcPoint));
                longitudeEndPoint = String.valueOf(LongitudeConverter.toDegrees(calcPoint));
                altitudeEndPoint = String.valueOf(calcPoint.getAltitude());
            }
            stringLine = "";
            // LookAt is centred on the start point. KML coordinates are written longitude first,
            // e.g. "12.5,41.9,30.0 ", with a space separating the two vertices.
            stringLine += "<Placemark id=\"" + lineType + "\"><name>Linea " + name + "</name><LookAt><longitude>" + longitudeStartPoint + "</longitude><latitude>" + latitudeStartPoint + "</latitude><altitude>" + altitudeStartPoint + "</altitude><gx:altitudeMode>relativeToSeaFloor</gx:altitudeMode></LookAt><Style><LineStyle><color>" + lineColor + "</color><width>2</width></LineStyle></Style><LineString><coordinates>";
            stringLine += "" + longitudeStartPoint + "," + latitudeStartPoint + "," + altitudeStartPoint + " ";
            stringLine += "" + longitudeEndPoint + "," + latitudeEndPoint + "," + altitudeEndPoint + " ";
            stringLine += "</coordinates></LineString></Placemark>";
        }
        return stringLine;
    }

    /**
     * putOnKMLStringAPoint: è un metodo che inserisce un punto all'interno del file kml decidendo il tipo di marker dai
     * parametri esterni.
     */
    public String putOnKMLStringAPoint(BLPointModel pointMarker, double ehigth) {
        String placemarker = null;
        if (pointMarker != null) {
            // A geoid height of exactly 0 is treated as absent, so the caller's ehigth is kept in
            // that case.
            if (pointMarker.getGeoidHeight() != 0) {
                ehigth = pointMarker.getGeoidHeight();
            }
            PointGgrModel geoPoint = pointMarker.getGeographicPoint();
            // When the stored point is invalid it is replaced by the engine's conversion, which
            // may be null.
            if (!geoPoint.isValid()) {
                geoPoint = cadEngine.calcRealGeographicPoint(pointMarker.getCartesianPoint().getX(), pointMarker.getCartesianPoint().getY());
            }
            // A null conversion leaves placemarker null, so the point is omitted.
            if (geoPoint != null) {
                double latitude = LatitudeConverter.toDegrees(geoPoint);
                double longitude = LongitudeConverter.toDegrees(geoPoint);
                // Unlike lines and polygons, the height comes from the cartesian Z minus the geoid
                // height. For example, Z 150.0 with a geoid height of 48.5 gives 101.5.
                double elevation = pointMarker.getCartesianPoint().getZ() - ehigth;
                String theSolution = "";
                // Only FLOAT_RTK, RTK and UNKNOWN have their own styles; every other fix level is
                // drawn with singleSolution.
                if (pointMarker.getFixQualityLevel() == PointTpgModel.EFixQualityLevel.FLOAT_RTK) {
                    theSolution = "floatSolution";
                } else if (pointMarker.getFixQualityLevel() == PointTpgModel.EFixQualityLevel.RTK) {
                    theSolution = "fixSolution";
                } else if (pointMarker.getFixQualityLevel() == PointTpgModel.EFixQualityLevel.UNKNOWN) {
                    theSolution = "unknownSolution";
                } else {
                    theSolution = "singleSolution";
                }
                // Name, code and description are escaped, and the escaped br tag is text that the
                // viewer can show as a line break in the balloon. A null field comes back from
                // escapeXml as null and is written as "null".
                placemarker = "<Placemark><styleUrl>#" + theSolution + "</styleUrl><name>" + escapeXml(pointMarker.getName()) + "</name><description>" + escapeXml(pointMarker.getCode()) + "&lt;br/&gt;" + escapeXml(pointMarker.getDescription()) + "</description><Point><coordinates>" + longitude + "," + latitude + "," + elevation + "</coordinates></Point></Placemark>";
            }
        }
        return placemarker;
    }

    public String putOnKMLStringAPolygon(ArrayList<BLPointModel> points, String lineType, String name, String lineColor) {
        String placemarker = null;
        // An empty list still passes this check and yields a polygon with no coordinates.
        if (points != null && lineType != null && name != null && lineColor != null && !name.isEmpty()) {
            placemarker = "<Placemark id=\"" + lineType + "\"><name>Linea " + name + "</name><Style><LineStyle><color>" + lineColor + "</color><width>2</width></LineStyle></Style><Polygon><tessellate>1</tessellate><extrude>0</extrude><outerBoundaryIs><LinearRing><coordinates>";
            String longitudePoint = "";
            String latitudePoint = "";
            String altitudePoint = "";
            String preparedPolygonPointString = "";
            // Vertices are written in list order, and no closing point is added, so the list alone
            // decides whether the ring closes.
            for (BLPointModel nextPoint : points) {
                if (nextPoint.getGeographicPoint().isValid()) {
                    latitudePoint = String.valueOf(nextPoint.getGeographicPoint().getLatitude().toDDAngle().getDecimalDegrees());
                    longitudePoint = String.valueOf(nextPoint.getGeographicPoint().getLongitude().toDDAngle().getDecimalDegrees());
                    altitudePoint = String.valueOf(nextPoint.getGeographicPoint().getAltitude());
                } else {
                    PointGgrModel calcPoint = cadEngine.calcRealGeographicPoint(nextPoint.getCartesianPoint().getX(), nextPoint.getCartesianPoint().getY());
                    // One point that can't be converted discards the whole polygon.
                    if (calcPoint == null) return null;
                    latitudePoint = String.valueOf(LatitudeConverter.toDegrees(calcPoint));
                    longitudePoint = String.valueOf(LongitudeConverter.toDegrees(calcPoint));
                    altitudePoint = String.valueOf(calcPoint.getAltitude());
                }
                // Each vertex is followed by a space, which KML takes as the tuple separator.
                preparedPolygonPointString += "" + longitudePoint + "," + latitudePoint + "," + altitudePoint + " ";
            }
            placemarker += preparedPolygonPointString + "</coordinates></LinearRing></outerBoundaryIs></Polygon></Placemark>";
        }
        return placemarker;
    }

    /**
     * The ampersand is replaced first so the entities added after it are not escaped twice. For
     * example, "A<B&C" becomes "A&lt;B&amp;C". Quotes are left as they are, since the output is
     * only used as element text.
     */
    private static String escapeXml(String s) {
        if (s == null) return null;
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
