/*
 * Converts the rows of a parsed generic ASCII import into topographic points. Each row's values
 * are matched to point fields by column position through the model's column-to-type map, with
 * latitude and longitude read in the model's angle format. After a row is read, the coordinate set
 * that the model's coordinate type does not use is reset and the point is marked KNOCKING. It is
 * then passed through PointTpgHelper.extend with the application's relief preferences, the current
 * book's preferences and the given metas, and rows that extend rejects are dropped.
 */
package it.quatalia.tpad.Modules.Root.Helpers.Books.ImportHelper;

import it.quatalia.gsark.Utils.Numerics.DoubleUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Defines.Datas.DData;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.DDAngleModel;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.DMAngleModel;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.DMSAngleModel;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.GAngleModel;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.RAngleModel;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Metas.BMetaDBController;
import it.quatalia.tpad.Modules.Root.Defines.Coordinates.DCoordinate;
import it.quatalia.tpad.Modules.Root.Helpers.Topographics.PointTpgHelper;
import it.quatalia.tpad.Modules.Root.Models.Books.Imports.Datas.GenericASCII.BIDGenericASCIIResultModel;
import it.quatalia.tpad.Modules.Root.Module;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointTpgModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ImportHelper {
    /**
     * Returns null when no column types are mapped or the record map has no value under key 0.
     * Otherwise it returns a list, which is empty when every row is skipped, so callers must
     * handle both cases.
     */
    public static ArrayList<PointTpgModel> getPointFromASCIIModel(final BIDGenericASCIIResultModel model, final BMetaDBController metas) {
        HashMap<Integer, DData.EType> cIndex2CDataType = model.getCIndex2CDataType();
        // Each record value is an array whose positions line up with the keys of cIndex2CDataType.
        HashMap<Integer, String[]> records = model.getFCLines();

        ArrayList<PointTpgModel> points = new ArrayList<>();

        // This check needs a non-null value under key 0 in particular, even though the loop below
        // accepts any non-negative key.
        if (cIndex2CDataType == null || cIndex2CDataType.size() < 1 || records == null || records.get(0) == null) {
            return null;
        }

        // Points come out in the HashMap's iteration order, which Java does not promise to follow
        // key order.
        for (Map.Entry<Integer, String[]> record : records.entrySet()) {
            if (record == null || record.getKey() == null || record.getKey() < 0) {
                continue;
            }

            String[] data = record.getValue();

            // Null or empty rows are skipped without adding a point.
            if (data == null || data.length < 1) {
                continue;
            }

            PointTpgModel point = new PointTpgModel();

            // Column i takes its type from key i; a column with no mapped type becomes UNKNOWN,
            // which no case handles, so its value is ignored. Example: with {0: POINT__NAME, 2:
            // CARTESIAN_POINT__X} and row ["P1", "note", "10.5"], the name becomes P1, "note" is
            // ignored and X is parsed from "10.5".
            for (int i = 0; i < data.length; ++i) {
                DData.EType type = cIndex2CDataType.get(i);
                if (type == null) {
                    type = DData.EType.UNKNOWN;
                }

                // Any type without a case here, not only UNKNOWN, leaves the point unchanged for
                // that column.
                switch (type) {
                    case POINT__NAME:
                        point.setName(data[i]);
                        break;

                    case POINT__DESCRIPTION:
                        point.setDescription(data[i]);
                        break;

                    case POINT__CODE:
                        point.setCode(data[i]);
                        break;

                    case GEOGRAPHIC_POINT__LATITUDE:
                        // One angle format from the model applies to every latitude and longitude
                        // column; any format not listed falls to decimal degrees, so "45.5"
                        // becomes 45.5 decimal degrees.
                        switch (model.getAngleType()) {
                            case GRADIANTS:
                                point.getGeographicPoint().setLatitude(
                                    new GAngleModel().setGradiants(
                                        DoubleUtils.parse(data[i])
                                    )
                                );
                                break;

                            case RADIANTS:
                                point.getGeographicPoint().setLatitude(
                                    new RAngleModel().setRadians(
                                        DoubleUtils.parse(data[i])
                                    )
                                );
                                break;

                            // Degrees-minutes and degrees-minutes-seconds values are parsed from
                            // the raw text by DMAngleModel and DMSAngleModel themselves, not
                            // through DoubleUtils.parse.
                            case DEGREES_MINUTES:
                                point.getGeographicPoint().setLatitude(
                                    DMAngleModel.parse(data[i])
                                );
                                break;

                            case DEGREES_MINUTES_SECONDS:
                                point.getGeographicPoint().setLatitude(
                                    DMSAngleModel.parse(data[i])
                                );
                                break;

                            default:
                                point.getGeographicPoint().setLatitude(
                                    new DDAngleModel().setDecimalDegrees(
                                        DoubleUtils.parse(data[i])
                                    )
                                );
                                break;
                        }
                        break;

                    case GEOGRAPHIC_POINT__LONGITUDE:
                        // Same angle handling as latitude, writing the longitude instead.
                        switch (model.getAngleType()) {
                            case GRADIANTS:
                                point.getGeographicPoint().setLongitude(
                                    new GAngleModel().setGradiants(
                                        DoubleUtils.parse(data[i])
                                    )
                                );
                                break;

                            case RADIANTS:
                                point.getGeographicPoint().setLongitude(
                                    new RAngleModel().setRadians(
                                        DoubleUtils.parse(data[i])
                                    )
                                );
                                break;

                            case DEGREES_MINUTES:
                                point.getGeographicPoint().setLongitude(
                                    DMAngleModel.parse(data[i])
                                );
                                break;

                            case DEGREES_MINUTES_SECONDS:
                                point.getGeographicPoint().setLongitude(
                                    DMSAngleModel.parse(data[i])
                                );
                                break;

                            default:
                                point.getGeographicPoint().setLongitude(
                                    new DDAngleModel().setDecimalDegrees(
                                        DoubleUtils.parse(data[i])
                                    )
                                );
                                break;
                        }
                        break;

                    // Altitude and every geocentric and cartesian component are plain numbers
                    // parsed with DoubleUtils.parse, whatever the angle format.
                    case GEOGRAPHIC_POINT__ALTITUDE:
                        point.getGeographicPoint().setAltitude(
                            DoubleUtils.parse(data[i])
                        );

                        break;

                    case GEOCENTRIC_POINT__X:
                        point.getGeocentricPoint().setX(
                            DoubleUtils.parse(data[i])
                        );

                        break;

                    case GEOCENTRIC_POINT__Y:
                        point.getGeocentricPoint().setY(
                            DoubleUtils.parse(data[i])
                        );

                        break;

                    case GEOCENTRIC_POINT__Z:
                        point.getGeocentricPoint().setZ(
                            DoubleUtils.parse(data[i])
                        );

                        break;

                    case CARTESIAN_POINT__X:
                        point.getCartesianPoint().setX(
                            DoubleUtils.parse(data[i])
                        );

                        break;

                    case CARTESIAN_POINT__Y:
                        point.getCartesianPoint().setY(
                            DoubleUtils.parse(data[i])
                        );

                        break;

                    case CARTESIAN_POINT__Z:
                        point.getCartesianPoint().setZ(
                            DoubleUtils.parse(data[i])
                        );

                        break;

                    case FIX_TYPE:
                        // The match is exact and case-sensitive: "FIX" gives a three-dimensional
                        // fix with quality 4, "DOUBLE" a two-dimensional fix with quality 5, and
                        // any other text, such as "fix", an unknown fix with quality 3.
                        if (data[i].equals("FIX")) {
                            point.setFixType(PointTpgModel.EFixType.THREE_DIMENSION);
                            point.setFixQuality(4);
                        }
                        else if (data[i].equals("DOUBLE")) {
                            point.setFixType(PointTpgModel.EFixType.TWO_DIMENSION);
                            point.setFixQuality(5);
                        }
                        else {
                            point.setFixType(PointTpgModel.EFixType.UNKNOWN);
                            point.setFixQuality(3);
                        }

                        break;

                }
            }

            // Only the coordinate set the model declares is kept: geographic input resets the
            // cartesian point and cartesian input resets the geographic point, even if the row
            // filled it. Any other type keeps both, and geocentric values are never reset here.
            if (model.getCoordinateType() == DCoordinate.EType.GEOGRAPHIC) {
                point.resetCartesianPoint();
            }
            else if (model.getCoordinateType() == DCoordinate.EType.CARTESIAN) {
                point.resetGeographicPoint();
            }

            // Every imported point gets the KNOCKING type, whatever its columns contain.
            point.setType(PointTpgModel.EType.KNOCKING);

            // extend may return a different point or null, so its result replaces the local
            // variable before the point is added.
            point = PointTpgHelper.extend(
                point,
                Application.getPreferences().getReliefPreferences(),
                Module.getBook().getPreferences(),
                metas,
                null
            );

            if (point == null) {
                continue;
            }

            points.add(
                point
            );
        }

        return points;
    }
}
