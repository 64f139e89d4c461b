/*
 * Converts parsed rows of a generic ASCII import into extended 3D topographic points. The import
 * model supplies rows keyed by line number and a map from column index to data type. Each cell of
 * each row is routed by its type into the name, description or code, a geographic, geocentric or
 * cartesian coordinate, or the fix settings of a fresh point. The model's angle type decides how
 * latitude and longitude text is parsed, and its coordinate type decides which coordinate set is
 * cleared afterwards. Each finished point goes through PointTpgHelper.extend with application and
 * book preferences before it is collected.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Helpers.Books.ImportHelper;

import it.quatalia.gsark.Utils.Numerics.DoubleUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Defines.Datas.DData;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.Metas.BMetaDBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Defines.Coordinates.DCoordinate;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Helpers.Topographics.PointTpgHelper;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Imports.Datas.GenericASCII.BIDGenericASCIIResultModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Topographics.APointTpgModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Topographics.Point3DTpgModel;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.DDAngleModel;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.DMAngleModel;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.DMSAngleModel;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.GAngleModel;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.RAngleModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stateless; its single static method is the entry point, so no instance is needed.
 */
public class ImportHelper {

    // Returns
    public static ArrayList<Point3DTpgModel> getPointFromASCIIModel(BIDGenericASCIIResultModel model, BMetaDBController metaDBController) {

        // Vars
        HashMap<Integer, DData.EType> hashMap;
        HashMap<Integer, String[]> lines;
        ArrayList<Point3DTpgModel> points;

        // Init
        hashMap = model.getCIndex2CDataType();
        lines = model.getFCLines();
        points = new ArrayList<>();

        // Import needs a non-empty column-type map and a row stored under key 0; otherwise null is
        // returned rather than an empty list, while an empty list means the input passed this
        // check but no row produced a point.
        if (hashMap == null || hashMap.size() < 1 || lines == null || lines.get(0) == null) {
            return null;
        }

        // Rows are visited in the HashMap's iteration order, which the map does not guarantee to
        // match line order, so the result list follows that iteration; each row yields at most one
        // point.
        lines
                .forEach((Integer lineNumber, String[] contentLine) -> {
                    // Rows with a null or negative key, or with no cells, are skipped silently and
                    // add nothing to the result.
                    if (lineNumber == null || lineNumber < 0) {
                        return;
                    } else if (contentLine == null || contentLine.length < 1) {
                        return;
                    }

                    // Vars
                    Point3DTpgModel pointTpgModel;

                    // Init
                    pointTpgModel = new Point3DTpgModel();

                    // Cells are matched to types by position: cell i uses hashMap.get(i). Example:
                    // map {0: POINT__NAME, 1: CARTESIAN_POINT__X, 2: CARTESIAN_POINT__Y} and row
                    // ["P1", "10.5", "20.0"] give a point named P1 with cartesian X 10.5 and Y
                    // 20.0.
                    for (final AtomicInteger i = new AtomicInteger(0); i.get() < contentLine.length; i.incrementAndGet()) {
                        // Vars
                        DData.EType ctype;

                        // Init
                        ctype = hashMap.get(i.get());
                        // Columns without a mapped type fall back to UNKNOWN, which reaches the
                        // default branch and is ignored, so extra cells beyond the mapped ones
                        // change nothing.
                        ctype = ctype == null ? DData.EType.UNKNOWN : ctype;

                        switch (ctype) {

                            case POINT__NAME:
                                pointTpgModel.setName(contentLine[i.get()]);
                                break;
                            case POINT__DESCRIPTION:
                                pointTpgModel.setDescription(contentLine[i.get()]);
                                break;
                            case POINT__CODE:
                                pointTpgModel.setCode(contentLine[i.get()]);
                                break;


                            case GEOGRAPHIC_POINT__LATITUDE:
                                // Latitude text is read according to the model's angle type:
                                // gradians and radians as plain numbers, degree-minute and
                                // degree-minute-second forms through their own parse methods, and
                                // any other angle type as decimal degrees.
                                switch (model.getAngleType()) {
                                    case GRADIANTS:
                                        pointTpgModel
                                                .getGeographicPoint()
                                                .setLatitude(new GAngleModel().setGradiants(DoubleUtils.parse(contentLine[i.get()])));
                                        break;
                                    case RADIANTS:
                                        pointTpgModel
                                                .getGeographicPoint()
                                                .setLatitude(new RAngleModel().setRadians(DoubleUtils.parse(contentLine[i.get()])));
                                        break;
                                    case DEGREES_MINUTES:
                                        pointTpgModel
                                                .getGeographicPoint()
                                                .setLatitude(DMAngleModel.parse(contentLine[i.get()]));
                                        break;
                                    case DEGREES_MINUTES_SECONDS:
                                        pointTpgModel
                                                .getGeographicPoint()
                                                .setLatitude(DMSAngleModel.parse(contentLine[i.get()]));
                                        break;
                                    default:
                                        pointTpgModel
                                                .getGeographicPoint()
                                                .setLatitude(new DDAngleModel().setDecimalDegrees(DoubleUtils.parse(contentLine[i.get()])));
                                        break;
                                }
                                break;
                            case GEOGRAPHIC_POINT__LONGITUDE:
                                // Longitude follows the same angle-type rules as latitude.
                                switch (model.getAngleType()) {
                                    case GRADIANTS:
                                        pointTpgModel
                                                .getGeographicPoint()
                                                .setLongitude(new GAngleModel().setGradiants(DoubleUtils.parse(contentLine[i.get()])));
                                        break;
                                    case RADIANTS:
                                        pointTpgModel
                                                .getGeographicPoint()
                                                .setLongitude(new RAngleModel().setRadians(DoubleUtils.parse(contentLine[i.get()])));
                                        break;
                                    case DEGREES_MINUTES:
                                        pointTpgModel
                                                .getGeographicPoint()
                                                .setLongitude(DMAngleModel.parse(contentLine[i.get()]));
                                        break;
                                    case DEGREES_MINUTES_SECONDS:
                                        pointTpgModel
                                        .getGeographicPoint()
                                        .setLongitude(DMSAngleModel.parse(contentLine[i.get()]));
                                        break;
                                    default:
                                        pointTpgModel
                                                .getGeographicPoint()
                                                .setLongitude(new DDAngleModel().setDecimalDegrees(DoubleUtils.parse(contentLine[i.get()])));
                                        break;
                                }
                                break;
                            // Altitude is always read as a plain number, independent of the angle
                            // type.
                            case GEOGRAPHIC_POINT__ALTITUDE:
                                pointTpgModel
                                        .getGeographicPoint()
                                        .setAltitude(DoubleUtils.parse(contentLine[i.get()]));
                                break;


                            case GEOCENTRIC_POINT__X:
                                pointTpgModel
                                        .getGeocentricPoint()
                                        .setX(DoubleUtils.parse(contentLine[i.get()]));
                                break;
                            case GEOCENTRIC_POINT__Y:
                                pointTpgModel
                                        .getGeocentricPoint()
                                        .setY(DoubleUtils.parse(contentLine[i.get()]));
                                break;
                            case GEOCENTRIC_POINT__Z:
                                pointTpgModel
                                        .getGeocentricPoint()
                                        .setZ(DoubleUtils.parse(contentLine[i.get()]));
                                break;


                            case CARTESIAN_POINT__X:
                                pointTpgModel
                                        .getCartesianPoint()
                                        .setX(DoubleUtils.parse(contentLine[i.get()]));
                                break;
                            case CARTESIAN_POINT__Y:
                                pointTpgModel
                                        .getCartesianPoint()
                                        .setY(DoubleUtils.parse(contentLine[i.get()]));
                                break;
                            case CARTESIAN_POINT__Z:
                                pointTpgModel
                                        .getCartesianPoint()
                                        .setZ(DoubleUtils.parse(contentLine[i.get()]));
                                break;


                            // The fix cell is matched by exact, case-sensitive text: "FIX" gives a
                            // three-dimension fix with quality 4, "DOUBLE" a two-dimension fix
                            // with quality 5, and any other text an unknown fix with quality 3.
                            case FIX_TYPE:
                                if (contentLine[i.get()].equals("FIX")) {
                                    pointTpgModel.setFixType(APointTpgModel.EFixType.THREE_DIMENSION);
                                    pointTpgModel.setFixQuality(4);
                                } else if (contentLine[i.get()].equals("DOUBLE")) {
                                    pointTpgModel.setFixType(APointTpgModel.EFixType.TWO_DIMENSION);
                                    pointTpgModel.setFixQuality(5);
                                } else {
                                    pointTpgModel.setFixType(APointTpgModel.EFixType.UNKNOWN);
                                    pointTpgModel.setFixQuality(3);
                                }
                                break;


                            default:
                                break;
                        }
                    }

                    // Reset
                    if (model.getCoordinateType() == DCoordinate.EType.GEOGRAPHIC) {
                        // Only the coordinate set matching the import's coordinate type is kept;
                        // for any other coordinate type both sets stay as the cells filled them.
                        pointTpgModel.resetCartesianPoint();// L'imported System è Geografico
                    } else if (model.getCoordinateType() == DCoordinate.EType.CARTESIAN) {
                        pointTpgModel.resetGeographicPoint();// L'imported System è Cartesiano
                    }
                    // Every imported point is marked KNOCKING regardless of the row contents.
                    pointTpgModel.setType(APointTpgModel.EType.KNOCKING);


                    Point3DTpgModel pointExtended;
                    // The point is completed by PointTpgHelper.extend using the application's
                    // relief preferences, the active book's preferences and the given meta
                    // controller, with null as the last argument; what gets filled in is decided
                    // there.
                    pointExtended = PointTpgHelper.extend(pointTpgModel, Application.getPreferences().getReliefPreferences(), it.quatalia.tpad.Modules.Branches._1_21_9_22.Module.getBook().getPreferences(), metaDBController, null);
                    // A null result drops only this row; returning from the lambda moves on to the
                    // next row.
                    if (pointExtended == null) {
                        return;
                    }
                    points.add(pointExtended);
                });

        // The list may be empty when every row was skipped or dropped.
        return points;
    }


}
