/*
 * Converts surveyed book points into KML text: single points as styled placemarks, pairs of points
 * as lines and point lists as polygons, each returned as a string fragment. Fragments can be
 * wrapped in named folders, and the result is wrapped once in a document by createProjectKML,
 * which defines the four style ids that point placemarks refer to. Each point's coordinates come
 * from its stored geographic point when that is valid; otherwise its cartesian X and Y are
 * converted through the shared cadEngine. Any failed conversion makes the whole fragment null.
 */
package it.quatalia.tpad.Modules.Root.Fragments.Books.ImportsExports;

import it.quatalia.tpad.Modules.Root.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.CADEngine;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGgrModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointTpgModel;

import java.util.ArrayList;

import unnamed.KmlTextJoiner;
import unnamed.KmlPlacemarkBuilder;
import unnamed.KmlFolderJoiner;
import unnamed.CoordinateJoiner;
import unnamed.KmlDocumentJoiner;
import unnamed.LatitudeExtractor;
import unnamed.DXFFlagAppender;
import unnamed.LongitudeExtractor;
import unnamed.CoordinateTextJoiner;

public class ExportKMLFile {
/* ********** ATTRIBUTI ********** */
    public CADEngine cadEngine;



/* ********** COSTRUTTORI ********** */
    public ExportKMLFile(CADEngine cadEngine) {
        // The engine is used only to turn cartesian X/Y into geographic coordinates when a point's
        // stored geographic point is invalid.
        this.cadEngine = cadEngine;
    }



/* ********** METODI PUBBLICI OPERATIVI ********** */
    public String  createProjectKML(String projectName, String kmlString) {
        // The header declares the styles fixSolution, floatSolution, singleSolution and
        // unknownSolution that putOnKMLStringAPoint selects by fix quality, then the project name
        // and an open flag, followed by kmlString and the closing Document and kml tags.
        return KmlTextJoiner.join(KmlDocumentJoiner.join("<?xml version=\"1.0\" encoding=\"UTF-8\"?><kml xmlns=\"http://www.opengis.net/kml/2.2\" xmlns:gx=\"http://www.google.com/kml/ext/2.2\" xmlns:kml=\"http://www.opengis.net/kml/2.2\" xmlns:atom=\"http://www.w3.org/2005/Atom\"><Document><Style id=\"fixSolution\"><IconStyle><color>ff50af4c</color><colorMode>normal</colorMode><scale>1</scale></IconStyle></Style><Style id=\"floatSolution\"><IconStyle><color>ff39dccd</color><colorMode>normal</colorMode><scale>1</scale></IconStyle></Style><Style id=\"singleSolution\"><IconStyle><color>ff0098ff</color><colorMode>normal</colorMode><scale>1</scale></IconStyle></Style><Style id=\"unknownSolution\"><IconStyle><color>ff3643f4</color><colorMode>normal</colorMode><scale>1</scale></IconStyle></Style><name>", projectName, "</name><open>1</open>"), kmlString, "</Document></kml>"); }

    /**
     * Returns null when either argument is null; an empty name or empty content still yields a
     * folder, and a returned folder can be passed back in as kmlString to nest folders.
     */
    public String   openFolderWith(String folderName, String kmlString) {
        String kmlText = null;
        if (folderName != null && kmlString != null) {
            kmlText = KmlFolderJoiner.join("<Folder><name>",
                    folderName,
                    "</name><open> 1 </open>",
                    kmlString,
                    "</Folder>"); }
        return kmlText; }

    public String   putOnKMLStringALine (BLPointModel blPointA, BLPointModel blPointB, String lineId, String lineName, String lineColor) {
        // An empty lineName is rejected, but an empty lineId is accepted.
        if (blPointA == null || blPointB == null || lineName == null || lineColor == null || lineId == null || lineName.isEmpty()) { return null; }
        double latA; double lonA; double altA;
        // With a valid stored point, its latitude and longitude are converted to decimal degrees;
        // otherwise the computed point supplies both angles and the altitude.
        if (blPointA.getGeographicPoint().isValid()) {
            latA = blPointA.getGeographicPoint().getLatitude().toDDAngle().getDecimalDegrees();
            lonA = blPointA.getGeographicPoint().getLongitude().toDDAngle().getDecimalDegrees();
            altA = blPointA.getGeographicPoint().getAltitude(); }
        else {
            PointGgrModel pointGgrModel = cadEngine.calcRealGeographicPoint(blPointA.getCartesianPoint().getX(), blPointA.getCartesianPoint().getY());
            if (pointGgrModel == null) { return null; }
            latA = LatitudeExtractor.extract(pointGgrModel);
            lonA = LongitudeExtractor.extract(pointGgrModel);
            altA = pointGgrModel.getAltitude(); }

        double latB; double lonB; double altB;
        if (blPointB.getGeographicPoint().isValid()) {
            latB = blPointB.getGeographicPoint().getLatitude().toDDAngle().getDecimalDegrees();
            lonB = blPointB.getGeographicPoint().getLongitude().toDDAngle().getDecimalDegrees();
            altB = blPointB.getGeographicPoint().getAltitude(); }
        else {
            PointGgrModel pointGgrModel = cadEngine.calcRealGeographicPoint(blPointB.getCartesianPoint().getX(), blPointB.getCartesianPoint().getY());
            if (pointGgrModel == null) { return null; }
            latB = LatitudeExtractor.extract(pointGgrModel);
            lonB = LongitudeExtractor.extract(pointGgrModel);
            altB = pointGgrModel.getAltitude(); }

        // The LookAt view is placed on point A only, with its altitude in relativeToSeaFloor mode.
        String txt = "<Placemark id=\"" + lineId + "\"><name>Linea " + lineName + "</name><LookAt><longitude>" + lonA + "</longitude><latitude>" + latA + "</latitude><altitude>" + altA + "</altitude><gx:altitudeMode>relativeToSeaFloor</gx:altitudeMode></LookAt><Style><LineStyle><color>" + lineColor + "</color><width>2</width></LineStyle></Style><LineString><coordinates>";
        // Each vertex is written as longitude,latitude,altitude plus a trailing space, so points
        // at (lat 45.1, lon 9.2, alt 120.0) and (lat 45.2, lon 9.3, alt 121.0) give
        // "9.2,45.1,120.0 9.3,45.2,121.0 ".
        String coordinates = CoordinateTextJoiner.join("", lonA + "," + latA + "," + altA + " ");
        return KmlTextJoiner.join(txt, CoordinateJoiner.join(coordinates, lonB + "," + latB + "," + altB + " "), "</coordinates></LineString></Placemark>"); }

    public String   putOnKMLStringAPoint(BLPointModel blPoint, double geoidHeight) {
        if (blPoint == null) { return null; }
        // a geoid height stored on the point takes precedence over the given one
        double geoidH = blPoint.getGeoidHeight();
        // A zero stored value counts as unset, so a stored geoid height of exactly zero cannot
        // override the argument.
        if (geoidH != 0) { geoidHeight = geoidH; }
        PointGgrModel pointGgrModel = blPoint.getGeographicPoint();
        // Only the latitude and longitude of the resolved point are used; the altitude is taken
        // from the cartesian point below.
        if (!pointGgrModel.isValid()) { pointGgrModel = cadEngine.calcRealGeographicPoint(blPoint.getCartesianPoint().getX(), blPoint.getCartesianPoint().getY()); }
        if (pointGgrModel == null) { return null; }
        double lat = LatitudeExtractor.extract(pointGgrModel);
        double lon = LongitudeExtractor.extract(pointGgrModel);
        // The altitude is the cartesian Z minus the geoid height; for example, Z 105.3 with geoid
        // height 47.3 gives 58.0.
        double alt = blPoint.getCartesianPoint().getZ() - geoidHeight;
        String solution;
        // RTK maps to fixSolution, FLOAT_RTK to floatSolution, UNKNOWN to unknownSolution, and
        // every other level to singleSolution.
        if (blPoint.getFixQualityLevel() == PointTpgModel.EFixQualityLevel.FLOAT_RTK) { solution = "floatSolution"; }
        else if (blPoint.getFixQualityLevel() == PointTpgModel.EFixQualityLevel.RTK) { solution = "fixSolution"; }
        else if (blPoint.getFixQualityLevel() != PointTpgModel.EFixQualityLevel.UNKNOWN) { solution = "singleSolution"; }
        else { solution = "unknownSolution"; }
        // Only the name is XML-escaped; code and description go into a CDATA block separated by a
        // line break, and the coordinates are written longitude first, as in the line and polygon
        // methods.
        return KmlPlacemarkBuilder
                .build("<Placemark><styleUrl>#",
                        solution,
                        "</styleUrl><name>")
                .append(escapeXml(blPoint.getName()))
                .append("</name><description><![CDATA[")
                .append(blPoint.getCode())
                .append("<br/>")
                .append(blPoint.getDescription())
                .append("]]></description><Point><coordinates>")
                .append(lon)
                .append(",")
                .append(lat)
                .append(",")
                .append(alt)
                .append("</coordinates></Point></Placemark>")
                .toString(); }

    public String   putOnKMLStringAPolygon(ArrayList<BLPointModel> points, String lineId, String lineName, String lineColor) {
        // A null list is rejected, but an empty list yields a polygon whose coordinates element is
        // empty.
        if (points == null || lineId == null || lineName == null || lineColor == null || lineName.isEmpty()) { return null; }

        String txt1 = DXFFlagAppender
                .append(new StringBuilder("<Placemark id=\"")
                    .append(lineId)
                    .append("\"><name>Linea ")
                    .append(lineName)
                    .append("</name><Style><LineStyle><color>"),
                    lineColor,
                    "</color><width>2</width></LineStyle></Style><Polygon><tessellate>1</tessellate><extrude>0</extrude><outerBoundaryIs><LinearRing><coordinates>");
        String txt2 = "";
        // Vertices are written in list order, and one point that cannot be converted makes the
        // whole polygon null.
        for (BLPointModel blPoint : points) {
            double langA; double lonA; double altA;
            if (blPoint.getGeographicPoint().isValid()) {
                langA = blPoint.getGeographicPoint().getLatitude().toDDAngle().getDecimalDegrees();
                lonA = blPoint.getGeographicPoint().getLongitude().toDDAngle().getDecimalDegrees();
                altA = blPoint.getGeographicPoint().getAltitude(); }
            else {
                PointGgrModel pointGgrModel = cadEngine.calcRealGeographicPoint(blPoint.getCartesianPoint().getX(), blPoint.getCartesianPoint().getY());
                if (pointGgrModel == null) { return null; }
                langA = LatitudeExtractor.extract(pointGgrModel);
                lonA = LongitudeExtractor.extract(pointGgrModel);
                altA = pointGgrModel.getAltitude(); }
            txt2 = CoordinateJoiner.join(txt2, lonA + "," + langA + "," + altA + " "); }
        return KmlTextJoiner.join(txt1, txt2, "</coordinates></LinearRing></outerBoundaryIs></Polygon></Placemark>"); }
    /**
     * The ampersand is replaced first so the ampersands of the entities added afterwards are not
     * escaped again; "A<B & C" becomes "A&lt;B &amp; C".
     */
    private static String escapeXml(String s) {
        if (s == null) { return null; }
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"); }
}
