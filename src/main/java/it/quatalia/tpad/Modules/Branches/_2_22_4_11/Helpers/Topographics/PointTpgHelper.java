/*
 * Fills in the missing coordinate views of a point from the one that is present, driven by the
 * book's reference-system preferences. The eight-argument extend does all the work, and the other
 * overloads only supply debug, forceGeographic and forceCartesian. A valid geographic point yields
 * WGS84 geocentric and UTM or local Cartesian coordinates, with antenna height, geoid ondulation
 * and an optional roto-translation applied. Otherwise the Cartesian point is converted back to
 * geographic, and extend calls itself once to rebuild the rest from that result. Unknown
 * preference fields get defaults and are saved on a background thread.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Helpers.Topographics;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.tpad.Controllers.GeoidController;
import it.quatalia.tpad.Models.Geoids.Grids.GGridModel;
import it.quatalia.tpad.Models.Preferences.Reliefs.ReliefPreferencesModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.Metas.BMetaDBController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Helpers.Databases.Books.Preferences.BPreferencesDBHelper;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Preferences.BPreferencesModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Preferences.ReferenceSystems.BRSAltimetryPreferencesModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Preferences.ReferenceSystems.BRSPlanimetryPreferencesModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Preferences.ReferenceSystems.BRSRotoTranslationPreferencesModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointGgrModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointTpgModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.GNSSModule.Enums.ReferenceSystems.Altimetries.ERSAAltitudeType;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.GNSSModule.Enums.ReferenceSystems.Planimetries.Cartesians.ERSPCLAltitudeType;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.GNSSModule.Enums.ReferenceSystems.Planimetries.Cartesians.ERSPCartesian;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.GNSSModule.Enums.ReferenceSystems.Transformations.ERSTransformation;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.GNSSModule.Utils.GeodesicUtils;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Topografo.Controllers.Databases.ReferenceSystems.TBReferenceSystemDBController;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.DDAngleModel;
import it.quatalia.tpad.R;

import unnamed.PointAligner;
import unnamed.PointBlender;

/**
 * Declared abstract and holding only static methods, so it is used without instances.
 */
public abstract class PointTpgHelper {

    /**
     * This is the shortest form. debug is true, and in the main overload both forceGeographic and
     * forceCartesian end up false.
     */
    @Nullable
    public static PointTpgModel extend(
        PointTpgModel point,
        @Nullable ReliefPreferencesModel reliefPreferences,
        @Nullable BPreferencesModel preferences,
        BMetaDBController metaController,
        TBReferenceSystemDBController referenceSystemController
    ) {
        return extend(
            true,
            point,
            reliefPreferences,
            preferences,
            metaController,
            referenceSystemController,
            false
        );
    }
    /**
     * debug is fixed to true. calculateRMSs passes through the next overloads and becomes
     * forceCartesian, so true also bypasses the early return for points that are already absolute.
     */
    @Nullable
    public static PointTpgModel extend(
        PointTpgModel point,
        @Nullable ReliefPreferencesModel reliefPreferences,
        @Nullable BPreferencesModel preferences,
        BMetaDBController metaController,
        TBReferenceSystemDBController referenceSystemController,
        boolean calculateRMSs
    ) {
        return extend(
            true,
            point,
            reliefPreferences,
            preferences,
            metaController,
            referenceSystemController,
            calculateRMSs
        );
    }
    /**
     * Lets the caller choose debug while forcing neither direction. The recursive call at the end
     * of the main overload comes back through here.
     */
    @Nullable
    public static PointTpgModel extend(
        boolean debug,
        PointTpgModel point,
        @Nullable ReliefPreferencesModel reliefPreferences,
        @Nullable BPreferencesModel preferences,
        BMetaDBController metaController,
        TBReferenceSystemDBController referenceSystemController
    ) {
        return extend(
            debug,
            point,
            reliefPreferences,
            preferences,
            metaController,
            referenceSystemController,
            false,
            false
        );
    }
    /**
     * calculateRMSs is handed on as forceCartesian, with forceGeographic false.
     */
    @Nullable
    public static PointTpgModel extend(
        boolean debug,
        PointTpgModel point,
        @Nullable ReliefPreferencesModel reliefPreferences,
        @Nullable BPreferencesModel preferences,
        BMetaDBController metaController,
        TBReferenceSystemDBController referenceSystemController,
        boolean calculateRMSs
    ) {
        return extend(
            debug,
            point,
            reliefPreferences,
            preferences,
            metaController,
            referenceSystemController,
            false,
            calculateRMSs
        );
    }
    /**
     * Mutates the point and its sub-points in place, and returns null only for a null point.
     * forceGeographic blocks the Cartesian-to-geographic branch when the geographic point is
     * invalid. forceCartesian skips the isAbsolute early return. The three sub-points and the
     * preference groups are dereferenced without checks, so they must be non-null.
     */
    @Nullable
    public static PointTpgModel extend(
        boolean debug,
        PointTpgModel originalPoint,
        @Nullable ReliefPreferencesModel reliefPreferences,
        @Nullable BPreferencesModel preferences,
        BMetaDBController metaController,
        TBReferenceSystemDBController referenceSystemController,
        boolean forceGeographic,
        boolean forceCartesian
    ) {
        // point and originalPoint are the same reference, so returning originalPoint at the end
        // hands back the object changed below.
        PointTpgModel point = originalPoint;
        if (point == null) return null;
        PointGgrModel geographicPoint = point.getGeographicPoint();
        PointGmtModel geocentricPoint = point.getGeocentricPoint();
        PointGmtModel cartesianPoint = point.getCartesianPoint();
        // Absolute points are returned untouched, before any invalidation or preference
        // defaulting, unless forceCartesian is set.
        if (!forceCartesian && point.isAbsolute()) return point;

        // Invalidate RMSs and heights
        if (debug) {
            // Existing RMS and height values are cleared only when debug is true. This happens
            // before the early return on missing preferences.
            point.invalidateRMSs(reliefPreferences);
            point.invalidateHeights(reliefPreferences);
        }

        // Without book preferences no conversion can be chosen. The point comes back with at most
        // the invalidation above applied.
        if (preferences == null) return point;
        BRSPlanimetryPreferencesModel planimetryPreferences = preferences.getReferenceSystemPreferences().getPlanimetryPreferences();
        BRSAltimetryPreferencesModel altimetryPreferences = preferences.getReferenceSystemPreferences().getAltimetryPreferences();
        BRSRotoTranslationPreferencesModel rototraslationPreferences = preferences.getReferenceSystemPreferences().getRotoTranslationPreferences();
        // Any default written below sets this flag. It decides whether the preferences are
        // persisted before the method returns.
        boolean updatePreferences = false;


        // Check and update forced data inside the preferences
        if (planimetryPreferences.getCartesianRefenceSystem() == ERSPCartesian.UNKNOWN) {
            // An unset Cartesian system falls back to UTM, which the next check may then complete
            // with a zone.
            planimetryPreferences.setCartesianReferenceSystem(ERSPCartesian.UTM);
            updatePreferences = true;
        }
        // The zone is filled in from the longitude only when it is below 1 and the geographic
        // point is valid. Otherwise it stays below 1 until a later call, such as the recursive
        // one, has a valid longitude.
        if (
            planimetryPreferences.getCartesianRefenceSystem() == ERSPCartesian.UTM &&
            planimetryPreferences.getUTMFuse() < 1 &&
            geographicPoint.isValid()
        ) {
            planimetryPreferences.setUTMFuse(GeodesicUtils.DeterminaFuso(geographicPoint.getLongitude()));
            updatePreferences = true;
        }
        if (altimetryPreferences.getAltitudeType() == ERSAAltitudeType.UNKNOWN) {
            // This default applies no ondulation in either branch.
            altimetryPreferences.setAltitudeType(ERSAAltitudeType.ELLIPSOID_QUOTE);
            updatePreferences = true;
        }
        if (planimetryPreferences.getLocalAltitudeType() == ERSPCLAltitudeType.UNKNOWN) {
            // Only the LOCAL conversions read this value, but it is defaulted whatever the
            // Cartesian system is.
            planimetryPreferences.setLocalAltitudeType(ERSPCLAltitudeType.ON_TANGENT_PLANE);
            updatePreferences = true;
        }


        /*
        * PRIORITY
        * 1) Geographic point -> Cartesian and Geocentric
        * 2) Cartesian point -> Geographic
        * */
        boolean recalculate;
        // A valid geographic point takes precedence. It drives both the geocentric and the
        // Cartesian results, and the previous Cartesian data is overwritten.
        if (geographicPoint.isValid()) {
            // Setting geographic point data
            PointGgrModel geographicAbsoPoint = geographicPoint.toPointGgrModel();
            // Setting altitude as ellipsoidal quote
            double altitude = geographicPoint.getAltitude();
            // The point used for conversion gets the point's geoid height added to its altitude.
            // For example, altitude 100.0 with geoid height 47.0 gives 147.0.
            geographicAbsoPoint.setAltitude(point.getGeoidHeight() + altitude);
            // Getting absolute geocentric coordinate
            GeodesicUtils.EUTMDatum datum = GeodesicUtils.EUTMDatum.WGS84;
            // Every conversion in this branch uses the WGS84 datum.
            PointGmtModel variantGeocentricAbsoPoint = GeodesicUtils.GeograficheToGeocentriche(geographicAbsoPoint, datum);
            // Define geocentric point
            if (variantGeocentricAbsoPoint != null) {
                // The converted point and geocentricPoint go through PointAligner.align and
                // PointBlender.blend. The Z of the object returned is then set explicitly from the
                // converted point.
                PointBlender.blend(
                    variantGeocentricAbsoPoint,
                    PointAligner.align(variantGeocentricAbsoPoint, geocentricPoint)
                ).setZ(variantGeocentricAbsoPoint.getZ());
            }
            else {
                // A failed conversion zeroes the geocentric coordinates, so earlier values are not
                // kept.
                geocentricPoint.setX(0.0).setY(0.0).setZ(0.0);
            }

            // Define Cartesian absolute coordinate
            PointGmtModel variantCartesianPoint;
            // UTM uses the stored zone, and LOCAL uses the stored origin and local altitude type.
            // Any other system gives no result, and the zero fallback below applies.
            switch (planimetryPreferences.getCartesianRefenceSystem()) {
                case UTM:
                    variantCartesianPoint = GeodesicUtils.GeograficheToUTM(
                        geographicAbsoPoint,
                        datum,
                        planimetryPreferences.getUTMFuse()
                    );
                    break;
                case LOCAL:
                    variantCartesianPoint = GeodesicUtils.GeograficheToLocali(
                        planimetryPreferences.getLocalOrigin(),
                        geographicAbsoPoint,
                        datum,
                        planimetryPreferences.getLocalAltitudeType()
                    );
                    break;
                default:
                    variantCartesianPoint = null;
                    break;
            }
            // Define Cartesian point
            if (variantCartesianPoint != null) {
                PointBlender.blend(
                    variantCartesianPoint,
                    PointAligner.align(variantCartesianPoint, cartesianPoint)
                ).setZ(variantCartesianPoint.getZ());
            }
            else {
                cartesianPoint.setX(0.0).setY(0.0).setZ(0.0);
            }

            // Converting point Z to usable z
            // In this case, is an ellipsoidal height and now we need a usable altitude
            if (reliefPreferences != null) {
                // With relief preferences present, the antenna height is taken off the converted
                // Z. For example, 147.0 minus 1.8 gives 145.2.
                double variantCartesianPointZ = cartesianPoint.getZ() - point.getAntennaHeight();
                cartesianPoint.setZ(variantCartesianPointZ);
            }

            // Subtract ellipsoid-geoid height difference from Z variant cartesian coordinate
            Double ondulation = null;
            GGridModel grid = null;
            ERSAAltitudeType altitudeType = altimetryPreferences.getAltitudeType();
            // Three geoid grids are loaded from raw resources, and CONSTANT_ONDULATION reads a
            // fixed value. ELLIPSOID_QUOTE and any other type leave ondulation null, so Z is not
            // corrected.
            switch (altitudeType) {
                case ONDULATION_FROM_GEOID_ITALGEO90:
                    grid = GeoidController.getGrid(R.raw.grid_it_italgeo90);
                    break;
                case ONDULATION_FROM_GEOID_ITG2009:
                    grid = GeoidController.getGrid(R.raw.grid_it_itg2009);
                    break;
                case ONDULATION_FROM_GEOID_EGM2008:
                    grid = GeoidController.getGrid(R.raw.grid_it_egm2008);
                    break;
                case CONSTANT_ONDULATION:
                    ondulation = altimetryPreferences.getConstantOndulation();
                    break;
                case ELLIPSOID_QUOTE:
                default:
                    break;
            }
            // The grid is sampled at the geographic latitude and longitude converted to radians.
            // If getGrid returned null, ondulation keeps what the switch set.
            if (grid != null) {
                ondulation = grid.calculateOndulation(
                    geographicPoint.getLatitude().toRAngle().getRadians(),
                    geographicPoint.getLongitude().toRAngle().getRadians()
                );
            }
            if (ondulation != null) {
                // For example, 145.2 minus an ondulation of 47.5 gives 97.7.
                double variantCartesianPointZ = cartesianPoint.getZ() - ondulation;
                cartesianPoint.setZ(variantCartesianPointZ);
            }

            // With roto-translation enabled, the Cartesian point is transformed using the stored
            // translation point, rotation angle and scale factor. The result then goes through
            // align and blend with cartesianPoint, like the other conversions.
            if (rototraslationPreferences.getIsEnabled()) {
                PointGmtModel variantRTCartesianPoint =
                    GeodesicUtils.CartesianoToRototraslato(
                        cartesianPoint,
                        rototraslationPreferences.getTranslationPoint(),
                        rototraslationPreferences.getRotationAngle(),
                        rototraslationPreferences.getScaleFactor()
                );
                if (variantRTCartesianPoint == null) {
                    // Returning here skips setting the transformation type; defaults set above
                    // are saved first.
                    if (updatePreferences) saveInBackground(metaController, referenceSystemController, preferences);
                    return point;
                }
                // Define RT cartesian point
                PointBlender.blend(
                    variantRTCartesianPoint,
                    PointAligner.align(variantRTCartesianPoint, cartesianPoint)
                ).setZ(variantRTCartesianPoint.getZ());

                // Defining transformation type as ROTO-TRASLATION
                point.setReferenceSystemTransformation(ERSTransformation.ROTO_TRASLATION);
            }
            else {
                // Rototraslation not enabled
                // Defining transformation type as NONE
                point.setReferenceSystemTransformation(ERSTransformation.NONE);
            }
            // Geographic data was the source here, so there is nothing to derive back and no
            // recursion follows.
            recalculate = false;
        }
        else if (!forceGeographic) {
            // Reached when the geographic point is invalid and forceGeographic is false. The
            // Cartesian point becomes the source.
            PointGmtModel cartesianAbsoPoint;
            if (rototraslationPreferences.getIsEnabled()) {
                // The roto-translation is undone only in debug mode. With debug false, the
                // Cartesian coordinates are used as they are and the type is recorded as NONE,
                // even though roto-translation is enabled.
                if (debug) {
                    // Remove the RT parameters from the cartesian point
                    cartesianAbsoPoint =
                        GeodesicUtils.RototraslatoToCartesiano(
                            cartesianPoint,
                            rototraslationPreferences.getTranslationPoint(),
                            rototraslationPreferences.getRotationAngle(),
                            rototraslationPreferences.getScaleFactor()
                        );
                    if (cartesianAbsoPoint == null) {
                        // As above, changed defaults are saved before this return.
                        if (updatePreferences) saveInBackground(metaController, referenceSystemController, preferences);
                        return point;
                    }
                    // Defining transformation type as ROTO-TRASLATION
                    point.setReferenceSystemTransformation(ERSTransformation.ROTO_TRASLATION);
                }
                else {
                    // Copy point from the absolute coordinate
                    cartesianAbsoPoint = PointBlender
                        .blend(cartesianPoint, PointAligner.align(cartesianPoint, new PointGmtModel()))
                        .setZ(cartesianPoint.getZ());
                    // Defining transformation type as NONE
                    point.setReferenceSystemTransformation(ERSTransformation.NONE);
                }
            }
            else {
                // Copy point from the absolute coordinate
                cartesianAbsoPoint = PointBlender
                    .blend(cartesianPoint, PointAligner.align(cartesianPoint, new PointGmtModel()))
                    .setZ(cartesianPoint.getZ());
                // Defining transformation type as NONE
                point.setReferenceSystemTransformation(ERSTransformation.NONE);
            }


            // Calculate Geographic point
            PointGgrModel absoluteGeographicPoint;
            // This is the inverse of the earlier switch. UTM uses the zone and LOCAL uses the
            // origin and local altitude type, both on WGS84. Any other system gives null.
            switch (planimetryPreferences.getCartesianRefenceSystem()) {
                case UTM:
                    absoluteGeographicPoint = GeodesicUtils.UTMToGeografiche(
                        cartesianAbsoPoint,
                        GeodesicUtils.EUTMDatum.WGS84,
                        planimetryPreferences.getUTMFuse()
                    );
                    break;
                case LOCAL:
                    absoluteGeographicPoint = GeodesicUtils.LocaliToGeografiche(
                        planimetryPreferences.getLocalOrigin(),
                        cartesianAbsoPoint,
                        GeodesicUtils.EUTMDatum.WGS84,
                        planimetryPreferences.getLocalAltitudeType()
                    );
                    break;
                default:
                    absoluteGeographicPoint = null;
                    break;
            }
            if (absoluteGeographicPoint != null) {
                // Setting absolute geographic point data
                geographicPoint
                    .setLatitude(absoluteGeographicPoint.getLatitude())
                    .setLongitude(absoluteGeographicPoint.getLongitude())
                    .setAltitude(absoluteGeographicPoint.getAltitude());
            }
            else {
                // A failed conversion sets latitude, longitude and altitude to zero. Whether that
                // counts as valid is left to the isValid check at the end.
                geographicPoint
                    .setLatitude(new DDAngleModel().setDecimalDegrees(0.0))
                    .setLongitude(new DDAngleModel().setDecimalDegrees(0.0))
                    .setAltitude(0.0);
            }


            // Add ellipsoid-geoid height difference to the geographic altitude
            Double ondulation = null;
            GGridModel grid = null;
            ERSAAltitudeType altitudeType = altimetryPreferences.getAltitudeType();
            switch (altitudeType) {
                case ONDULATION_FROM_GEOID_ITALGEO90:
                    grid = GeoidController.getGrid(R.raw.grid_it_italgeo90);
                    break;
                case ONDULATION_FROM_GEOID_ITG2009:
                    grid = GeoidController.getGrid(R.raw.grid_it_itg2009);
                    break;
                case ONDULATION_FROM_GEOID_EGM2008:
                    grid = GeoidController.getGrid(R.raw.grid_it_egm2008);
                    break;
                case CONSTANT_ONDULATION:
                    ondulation = altimetryPreferences.getConstantOndulation();
                    break;
                case ELLIPSOID_QUOTE:
                default:
                    break;
            }
            // This lookup must come after the assignment above. The grid is sampled at the
            // latitude and longitude just derived from the Cartesian point.
            if (grid != null) {
                ondulation = grid.calculateOndulation(
                    geographicPoint.getLatitude().toRAngle().getRadians(),
                    geographicPoint.getLongitude().toRAngle().getRadians()
                );
            }

            if (ondulation != null) {
                // The corrections of the geographic branch are undone in reverse order. For
                // example, a converted altitude of 97.7 plus ondulation 47.5 gives 145.2. Minus
                // geoid height 47.0 gives 98.2, and plus antenna height 1.8 gives 100.0, the
                // starting altitude of the earlier example.
                double variantGeographicPointZ = geographicPoint.getAltitude() + ondulation;
                geographicPoint.setAltitude(variantGeographicPointZ);
            }


            // Difference between ellipsoidal quote and geoid height as geographic altitude
            geographicPoint.setAltitude(geographicPoint.getAltitude() - point.getGeoidHeight());


            // Converting usable z to point Z
            // In this case, is an usable altitude and now we need an ellipsoidal height
            if (reliefPreferences != null) {
                // This is applied only when relief preferences are present, matching the antenna
                // subtraction in the geographic branch.
                double variantGeographicPointZ = geographicPoint.getAltitude() + point.getAntennaHeight();
                geographicPoint.setAltitude(variantGeographicPointZ);
            }

            // A valid result leads to one recursive extend that starts from the new geographic
            // point. An invalid result resets the geographic point instead.
            recalculate = geographicPoint.isValid();
            if (!recalculate) {
                point.resetGeographicPoint();
            }
        }
        else {
            // forceGeographic with an invalid geographic point means no conversion is attempted.
            // Defaults chosen above are still saved.
            recalculate = false;
        }

        // Preferences are saved here once for every path that reaches the end. The runnable holds
        // the same preferences object, so it writes whatever state that object has when it runs.
        // The recursive call goes through the six-argument overload with both force flags false.
        // There the geographic point is valid, so that call takes the first branch and does not
        // recurse again, unless isAbsolute returns first.
        if (updatePreferences) {
            // Updating preference in background
            ThreadController.runOnBackground(new Runnable() {
                @Override
                public void run() {
                    BPreferencesDBHelper.edit(metaController, referenceSystemController, preferences);
                }
            });
        }

        // Extend again starting from the geographic point just calculated
        return (recalculate)
            ? extend(debug, point, reliefPreferences, preferences, metaController, referenceSystemController)
            : originalPoint;
    }

    /**
     * Performs the same background write as the end of extend. The early returns use it so that
     * defaults chosen before a failed roto-translation are still stored.
     */
    private static void saveInBackground(final BMetaDBController metaController,
                                         final TBReferenceSystemDBController referenceSystemController,
                                         final BPreferencesModel preferences) {
        ThreadController.runOnBackground(new Runnable() {
            @Override
            public void run() {
                BPreferencesDBHelper.edit(metaController, referenceSystemController, preferences);
            }
        });
    }
}
