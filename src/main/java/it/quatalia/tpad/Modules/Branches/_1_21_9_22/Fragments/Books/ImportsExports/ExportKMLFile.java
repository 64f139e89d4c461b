/*
 * Builds KML text by string concatenation. createProjectKML wraps a body in a Document that
 * defines four icon styles. openFolderWith wraps a body in a Folder. The put methods each return
 * one Placemark fragment, for a line, a point or a polygon. A point's coordinates come from its
 * stored geographic position when that is valid; otherwise its cartesian X and Y are converted
 * through the CAD engine, and a failed conversion makes the whole call return null. Callers nest
 * the results: placemarks go into folders, and folders go into the project body.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Fragments.Books.ImportsExports;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.CADEngine;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geographics.Point3DGgrModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Topographics.APointTpgModel;

import java.util.ArrayList;

public class ExportKMLFile {

    /**
     * Converts cartesian X/Y into a geographic point for any point whose geographic data is not
     * valid; a null result aborts the placemark.
     */
    public CADEngine engine;

    public ExportKMLFile(CADEngine engine)
    {
        this.engine = engine;
    }


    /**
     * The four style ids defined here are the ones putOnKMLStringAPoint references with "#name",
     * so renaming one means changing both places. projectName and body are inserted without
     * escaping.
     */
    public String createProjectKML(String projectName, String body){
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" +
                "<kml xmlns=\"http://www.opengis.net/kml/2.2\" xmlns:gx=\"http://www.google.com/kml/ext/2.2\" xmlns:kml=\"http://www.opengis.net/kml/2.2\" xmlns:atom=\"http://www.w3.org/2005/Atom\">" +
                "<Document>" +
                "<Style id=\"fixSolution\"><IconStyle><color>ff50af4c</color><colorMode>normal</colorMode><scale>1</scale></IconStyle></Style>" +
                "<Style id=\"floatSolution\"><IconStyle><color>ff39dccd</color><colorMode>normal</colorMode><scale>1</scale></IconStyle></Style>" +
                "<Style id=\"singleSolution\"><IconStyle><color>ff0098ff</color><colorMode>normal</colorMode><scale>1</scale></IconStyle></Style>" +
                "<Style id=\"unknownSolution\"><IconStyle><color>ff3643f4</color><colorMode>normal</colorMode><scale>1</scale></IconStyle></Style>" +
                "<name>" + projectName + "</name><open>1</open>" +
                body + "</Document></kml>";
    }

    /**
     * Returns null if either argument is null; empty strings are accepted and produce an empty
     * name or an empty folder.
     */
    public String openFolderWith(String name, String body){
        if(name == null || body == null) return null;
        return "<Folder>" + "<name>" + name + "</name>" + "<open> 1 </open>" + body + "</Folder>";
    }

    /**
     * Returns null if any argument is null, if name is empty, or if either endpoint cannot be
     * converted. Otherwise it returns a two-vertex LineString whose name is prefixed with "Linea "
     * and whose LookAt is centred on the first point.
     */
    public String putOnKMLStringALine(BLPointModel p1, BLPointModel p2, String folderID, String name, String color){
        if(p1 == null || p2 == null || name == null ||
           color == null || folderID == null || name.isEmpty()) return null;

        double lt1, lg1, al1;
        if(p1.getGeographicPoint().isValid()) {
            lt1 = p1.getGeographicPoint().getLatitude().toDDAngle().getDecimalDegrees();
            lg1 = p1.getGeographicPoint().getLongitude().toDDAngle().getDecimalDegrees();
            al1 = p1.getGeographicPoint().getAltitude();
        } else {
            // Only X and Y are passed, so in this branch the altitude comes from the engine's
            // result rather than from the cartesian Z.
            Point3DGgrModel model = engine.calcRealGeographicPoint(p1.getCartesianPoint().getX(), p1.getCartesianPoint().getY());
            if(model == null) return null;
            lt1 = model.getLatitude().toDDAngle().getDecimalDegrees();
            lg1 = model.getLongitude().toDDAngle().getDecimalDegrees();
            al1 = model.getAltitude();

        }

        double lt2, lg2, al2;
        if(p2.getGeographicPoint().isValid()) {
            lt2 = p2.getGeographicPoint().getLatitude().toDDAngle().getDecimalDegrees();
            lg2 = p2.getGeographicPoint().getLongitude().toDDAngle().getDecimalDegrees();
            al2 = p2.getGeographicPoint().getAltitude();
        } else {
            Point3DGgrModel model = engine.calcRealGeographicPoint(p2.getCartesianPoint().getX(), p2.getCartesianPoint().getY());
            if(model == null) return null;
            lt2 = model.getLatitude().toDDAngle().getDecimalDegrees();
            lg2 = model.getLongitude().toDDAngle().getDecimalDegrees();
            al2 = model.getAltitude();
        }

        // KML wants each vertex as longitude,latitude,altitude, with vertices separated by spaces.
        // For example, lg1=12.5, lt1=41.9 and al1=30.0 give "12.5,41.9,30.0 ".
        String str = "<Placemark id=\"" + folderID + "\">" +
                "<name>Linea " + name + "</name>" +
                "<LookAt><longitude>" + lg1 + "</longitude>" +
                        "<latitude>" + lt1 + "</latitude>" +
                        "<altitude>" + al1 + "</altitude>" +
                        "<gx:altitudeMode>relativeToSeaFloor</gx:altitudeMode></LookAt>" +
                "<Style><LineStyle><color>" + color + "</color>" +
                        "<width>2</width></LineStyle></Style>" +
                "<LineString><coordinates>" +
                                lg1 + "," + lt1 + "," + al1 + " " +
                                lg2 + "," + lt2 + "," + al2 + " " +
                "</coordinates></LineString></Placemark>";

        return  (str);
    }

    /**
     * Unlike the line and polygon methods, the altitude written here is the cartesian Z minus the
     * geoid offset. For example, Z=120 with the point's geoid height 47 gives 73; with a geoid
     * height of 0 and geoidOffset=45 it gives 75.
     */
    public String putOnKMLStringAPoint(BLPointModel point, double geoidOffset){
        if(point == null) return null;
        double geoidOffsetLocal = point.getGeoidHeight();
        //Se l'offset e uguale a 0 allora viene considerato il parametro del metodo.
        if(geoidOffsetLocal != 0)
            geoidOffset = geoidOffsetLocal;

        // If the stored geographic point is invalid it is replaced by the engine conversion, and a
        // null conversion returns null.
        Point3DGgrModel geographicPoint = point.getGeographicPoint();
        if(!geographicPoint.isValid())
            geographicPoint = engine.calcRealGeographicPoint(point.getCartesianPoint().getX(),point.getCartesianPoint().getY());
        if(geographicPoint == null) return null;

        // FLOAT_RTK maps to floatSolution, RTK to fixSolution and UNKNOWN to unknownSolution;
        // every other fix quality falls back to singleSolution.
        String styleName = (point.getFixQualityLevel()== APointTpgModel.EFixQualityLevel.FLOAT_RTK)? "floatSolution"
                : (point.getFixQualityLevel()== APointTpgModel.EFixQualityLevel.RTK)? "fixSolution"
                : (point.getFixQualityLevel()== APointTpgModel.EFixQualityLevel.UNKNOWN)? "unknownSolution" : "singleSolution";

        double lt1 = geographicPoint.getLatitude().toDDAngle().getDecimalDegrees(), lg1 = geographicPoint.getLongitude().toDDAngle().getDecimalDegrees(), al1 = point.getCartesianPoint().getZ();

        // Name, code and description are escaped because they are free text. The literal
        // "&lt;br/&gt;" places an encoded line break between code and description inside the
        // description element.
        return ("<Placemark>" +
                "<styleUrl>#" + styleName + "</styleUrl>" +
                "<name>" + escapeXml(point.getName()) + "</name>" +
                "<description>" +
                        escapeXml(point.getCode()) + "&lt;br/&gt;" + escapeXml(point.getDescription()) +
                "</description>" +
                "<Point><coordinates>" +
                                (lg1+ ",") + (lt1 + ",") + (al1 - geoidOffset) +
                "</coordinates></Point></Placemark>");

    }

    /**
     * Vertices are emitted in list order and are not altered or reordered. An empty list yields a
     * polygon with an empty coordinate string. Any vertex that fails conversion makes the whole
     * method return null.
     */
    public String putOnKMLStringAPolygon(ArrayList<BLPointModel> points, String folderID, String name, String color){
        if(points == null || folderID == null || name == null || color == null || name.isEmpty()) return null;

        String str = "<Placemark id=\"" + folderID + "\">" +
                "<name>Linea " + name + "</name>" +
                "<Style><LineStyle><color>" + color + "</color>" +
                        "<width>2</width></LineStyle></Style>" +
                "<Polygon><tessellate>1</tessellate>" +
                        "<extrude>0</extrude>" +
                        "<outerBoundaryIs><LinearRing><coordinates>";

        String coordinates = "";
        for(BLPointModel p: points) {
            double lt, lg, al;
            //verifico se la point ha gia i dati geografici.
            if(p.getGeographicPoint().isValid()) {
                lt = p.getGeographicPoint().getLatitude().toDDAngle().getDecimalDegrees();
                lg = p.getGeographicPoint().getLongitude().toDDAngle().getDecimalDegrees();
                al = p.getGeographicPoint().getAltitude();

            } else {
                // altrimenti lo ricavo dai dati cartesiani.
                Point3DGgrModel geographicPoint = engine.calcRealGeographicPoint(p.getCartesianPoint().getX(),p.getCartesianPoint().getY());
                if(geographicPoint == null) return null;
                lt = geographicPoint.getLatitude().toDDAngle().getDecimalDegrees();
                lg = geographicPoint.getLongitude().toDDAngle().getDecimalDegrees();
                al = geographicPoint.getAltitude();
            }
            // Each vertex is appended as "lon,lat,alt " so that vertices are separated by spaces.
            coordinates = coordinates + (lg + "," + lt + "," + al + " ");
        }

        return (str + coordinates + "</coordinates></LinearRing></outerBoundaryIs></Polygon></Placemark>");
    }

    /**
     * "&" is replaced first so that the "&" inside the "&lt;" and "&gt;" produced afterwards is
     * not escaped again. For example, "a<b&c" becomes "a&lt;b&amp;c".
     */
    private static String escapeXml(String s) {
        if (s == null) return null;
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }


}
