/*
 * Converts rows of a parsed generic ASCII import into topographic points. The result's
 * column-to-type map decides which field each cell fills. Latitude and longitude cells are read in
 * the angle format the result names. The coordinate family that was not imported is reset, and
 * each point is typed KNOCKING. Each point then goes through PointTpgHelper.extend with the
 * application's relief preferences, the current book's preferences and the meta controller, and
 * rows that come back null are dropped.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Helpers.Books.ImportHelper;

import it.quatalia.gsark.Utils.Numerics.DoubleUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Defines.Datas.DData;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.Metas.BMetaDBController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Defines.Coordinates.DCoordinate;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Helpers.Topographics.PointTpgHelper;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Imports.Datas.GenericASCII.BIDGenericASCIIResultModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointTpgModel;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.DDAngleModel;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.DMAngleModel;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.DMSAngleModel;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.GAngleModel;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.RAngleModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ImportHelper {

    public static ArrayList<PointTpgModel> getPointFromASCIIModel( BIDGenericASCIIResultModel resultModel, BMetaDBController metaDBController){
        HashMap<Integer, DData.EType> cIndex2CDataType = resultModel.getCIndex2CDataType();
        HashMap<Integer, String[]> fcLines = resultModel.getFCLines();

        ArrayList<PointTpgModel> resultPts = new ArrayList<>();
        if ( cIndex2CDataType == null || cIndex2CDataType.size() < 1 || fcLines == null ||
                fcLines.get( 0 ) == null )
            return null;

        // HashMap iteration order is not key order, so the returned points need not follow the
        // file's line order.
        for( Map.Entry<Integer, String[]> fcLine : fcLines.entrySet() ) {
            // Controllo se tutti i campi esistono
            if ( fcLine == null || fcLine.getKey() == null || fcLine.getKey() < 0 ) continue;
            String[] lineContent = fcLine.getValue();
            // Empty rows are skipped without producing a point.
            if ( lineContent == null || lineContent.length < 1 ) continue;

            PointTpgModel ptBuff = new PointTpgModel();
            // Cell i uses the type mapped to column i; cells with no mapping become UNKNOWN, match
            // no case and are ignored. Fields whose cells are missing from a short row keep the
            // values a new PointTpgModel has.
            for ( int i = 0; i < lineContent.length; i++ ) {
                DData.EType vt = cIndex2CDataType.get( i );
                if ( vt == null ) vt = DData.EType.UNKNOWN;

                switch ( vt ) {
                    case POINT__NAME:
                        ptBuff.setName( lineContent[i] );
                        break;
                    case POINT__DESCRIPTION:
                        ptBuff.setDescription( lineContent[i] );
                        break;
                    case POINT__CODE:
                        ptBuff.setCode( lineContent[i] );
                        break;
                    case GEOGRAPHIC_POINT__LATITUDE:
                        // Angle types other than the four listed, decimal degrees included, fall
                        // through to the default branch and are parsed as decimal degrees.
                        switch( resultModel.getAngleType() ){
                            case GRADIANTS:
                                ptBuff.getGeographicPoint().setLatitude( new GAngleModel().setGradiants( DoubleUtils.parse( lineContent[i] ) ) );
                                break;

                            case RADIANTS:
                                ptBuff.getGeographicPoint().setLatitude( new RAngleModel().setRadians( DoubleUtils.parse( lineContent[i] ) ) );
                                break;

                            case DEGREES_MINUTES_SECONDS:
                                // Sexagesimal text is handed to the model's own parser, not to
                                // DoubleUtils.parse.
                                ptBuff.getGeographicPoint().setLatitude( DMSAngleModel.parse( lineContent[i] ) );
                                break;

                            case DEGREES_MINUTES:
                                ptBuff.getGeographicPoint().setLatitude( DMAngleModel.parse( lineContent[i] ) );
                                break;

                            default:
                                ptBuff.getGeographicPoint().setLatitude( new DDAngleModel().setDecimalDegrees( DoubleUtils.parse( lineContent[i] ) ) );
                                break;
                        }
                        break;
                    case GEOGRAPHIC_POINT__LONGITUDE:
                        switch( resultModel.getAngleType() ){
                            case GRADIANTS:
                                ptBuff.getGeographicPoint().setLongitude( new GAngleModel().setGradiants( DoubleUtils.parse( lineContent[i] ) ) );
                                break;

                            case RADIANTS:
                                ptBuff.getGeographicPoint().setLongitude( new RAngleModel().setRadians( DoubleUtils.parse( lineContent[i] ) ) );
                                break;

                            case DEGREES_MINUTES_SECONDS:
                                ptBuff.getGeographicPoint().setLongitude( DMSAngleModel.parse( lineContent[i] ) );
                                break;

                            case DEGREES_MINUTES:
                                ptBuff.getGeographicPoint().setLongitude( DMAngleModel.parse( lineContent[i] ) );
                                break;

                            default:
                                ptBuff.getGeographicPoint().setLongitude( new DDAngleModel().setDecimalDegrees( DoubleUtils.parse( lineContent[i] ) ) );
                                break;
                        }
                        break;
                    case GEOGRAPHIC_POINT__ALTITUDE:
                        // Altitude is a plain number, not an angle, so the angle type does not
                        // apply.
                        ptBuff.getGeographicPoint().setAltitude( DoubleUtils.parse( lineContent[i] ) );
                        break;
                    case GEOCENTRIC_POINT__X:
                        ptBuff.getGeocentricPoint().setX( DoubleUtils.parse( lineContent[i] ) );
                        break;
                    case GEOCENTRIC_POINT__Y:
                        ptBuff.getGeocentricPoint().setY( DoubleUtils.parse( lineContent[i] ) );
                        break;
                    case GEOCENTRIC_POINT__Z:
                        ptBuff.getGeocentricPoint().setZ( DoubleUtils.parse( lineContent[i] ) );
                        break;
                    case CARTESIAN_POINT__X:
                        ptBuff.getCartesianPoint().setX( DoubleUtils.parse( lineContent[i] ) );
                        break;
                    case CARTESIAN_POINT__Y:
                        ptBuff.getCartesianPoint().setY( DoubleUtils.parse( lineContent[i] ) );
                        break;
                    case CARTESIAN_POINT__Z:
                        ptBuff.getCartesianPoint().setZ( DoubleUtils.parse( lineContent[i] ) );
                        break;
                    case FIX_TYPE:
                        // The match is exact and case-sensitive: "FIX" gives a 3D fix with quality
                        // 4, "DOUBLE" a 2D fix with quality 5, and any other text, "fix" included,
                        // an unknown fix with quality 3.
                        if ( lineContent[i].equals( "FIX" ) ) {
                            ptBuff.setFixType(PointTpgModel.EFixType.THREE_DIMENSION);
                            ptBuff.setFixQuality( 4 );
                        } else if ( lineContent[i].equals( "DOUBLE" ) ) {
                            ptBuff.setFixType(PointTpgModel.EFixType.TWO_DIMENSION );
                            ptBuff.setFixQuality( 5 );
                        } else {
                            ptBuff.setFixType(PointTpgModel.EFixType.UNKNOWN );
                            ptBuff.setFixQuality( 3 );
                        }
                        break;
                }
            }
            // reset the coordinates of the type not imported
            if ( resultModel.getCoordinateType() == DCoordinate.EType.GEOGRAPHIC ) {
                ptBuff.resetCartesianPoint();
            } else if ( resultModel.getCoordinateType() == DCoordinate.EType.CARTESIAN ) {
                ptBuff.resetGeographicPoint();
            }
            // Every imported point gets this type, whatever the file says.
            ptBuff.setType(PointTpgModel.EType.KNOCKING);

            // The application preferences and the current book must both be available here, since
            // their getters are dereferenced directly.
            ptBuff = PointTpgHelper.extend( ptBuff,
                    Application.getPreferences().getReliefPreferences(),
                    it.quatalia.tpad.Modules.Branches._2_22_4_11.Module.getBook().getPreferences(),
                    metaDBController,
                    null );
            // A point that extend rejects is dropped silently, so the list can be shorter than the
            // number of rows.
            if( ptBuff == null )
                continue;
            // aggiungo il punto alla lista
            resultPts.add( ptBuff );
        }
        // The list can be empty if every row was skipped.
        return resultPts;
    }
}
