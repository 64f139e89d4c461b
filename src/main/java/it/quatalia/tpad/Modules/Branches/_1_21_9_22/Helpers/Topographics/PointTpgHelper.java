/*
 * Completes a Point3DTpgModel's coordinates from whichever form it has, using the reference-system
 * preferences in bp. With a valid geographic point it derives geocentric and cartesian (UTM or
 * local) coordinates, corrects the height for antenna and ondulation and may apply a
 * roto-translation; otherwise it works back from the cartesian point to geographic coordinates
 * and, if those are valid, runs once more from them. Unknown preference values are replaced with
 * defaults along the way, and any change is saved on a background thread, also before the early
 * returns. Sub-points are written in place, the same point is returned, and the shorter overloads
 * only supply default arguments.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Helpers.Topographics;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.Utils.BooleanUtils;
import it.quatalia.tpad.Controllers.GeoidController;
import it.quatalia.tpad.Models.Geoids.Grids.GGridModel;
import it.quatalia.tpad.Models.Preferences.Reliefs.ReliefPreferencesModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Bridges.Topografo.Controllers.Databases.ReferenceSystems.TBReferenceSystemDBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.Metas.BMetaDBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Enums.EImportedFrom;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Helpers.Databases.Books.Preferences.BPreferencesDBHelper;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Preferences.BPreferencesModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Preferences.ReferenceSystems.BRSAltimetryPreferencesModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Preferences.ReferenceSystems.BRSPlanimetryPreferencesModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Preferences.ReferenceSystems.BRSRotoTranslationPreferencesModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geographics.Point3DGgrModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Points.Point3DGmtModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Topographics.Point3DTpgModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.GNSSModule.Enums.ReferenceSystems.Altimetries.ERSAAltitudeType;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.GNSSModule.Enums.ReferenceSystems.Planimetries.Cartesians.ERSPCLAltitudeType;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.GNSSModule.Enums.ReferenceSystems.Planimetries.Cartesians.ERSPCartesian;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.GNSSModule.Enums.ReferenceSystems.Transformations.ERSTransformation;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.GNSSModule.Utils.GeodesicUtils;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.DDAngleModel;
import it.quatalia.tpad.R;

import unnamed.GeometryUtils;
import unnamed.PointAssigner;

public abstract class PointTpgHelper
{
    /**
     * Short form: invalidation on and no import source, so importedFrom becomes UNKNOWN and the
     * geographic-validity early return does not apply.
     */
    @Nullable
    public static Point3DTpgModel extend(Point3DTpgModel point,
                                         ReliefPreferencesModel rp,
                                         BPreferencesModel bp,
                                         BMetaDBController bmc,
                                         TBReferenceSystemDBController btrsdb)
        { return PointTpgHelper.extend(true, point, null, rp, bp, bmc, btrsdb, false); }

    /**
     * Keeps the import source; with a known source, a point whose geographic part is invalid comes
     * back unchanged.
     */
    @Nullable
    public static Point3DTpgModel extend(Point3DTpgModel point,
                                         EImportedFrom importedFrom,
                                         ReliefPreferencesModel rp,
                                         BPreferencesModel bp,
                                         BMetaDBController bmc,
                                         TBReferenceSystemDBController btrsdb)
        { return PointTpgHelper.extend(true, point, importedFrom, rp, bp, bmc, btrsdb, false); }

    /**
     * Lets the caller turn off RMS and height invalidation; the same flag decides whether an
     * enabled roto-translation is inverted in the cartesian path.
     */
    @Nullable
    public static Point3DTpgModel extend(Boolean invalidateNonCalculatedNormalizers,
                                         Point3DTpgModel point,
                                         ReliefPreferencesModel rp,
                                         BPreferencesModel bp,
                                         BMetaDBController bmc,
                                         TBReferenceSystemDBController btrsdb)
        { return PointTpgHelper.extend(invalidateNonCalculatedNormalizers, point, null, rp, bp, bmc, btrsdb, false); }

    /**
     * breakIfExternalAndNotWgs84 is false here, so without a known import source an invalid
     * geographic point is rebuilt from the cartesian one.
     */
    @Nullable
    public static Point3DTpgModel extend(Boolean invalidateNonCalculatedNormalizers,
                                         Point3DTpgModel point,
                                         EImportedFrom importedFrom,
                                         ReliefPreferencesModel rp,
                                         BPreferencesModel bp,
                                         BMetaDBController bmc,
                                         TBReferenceSystemDBController btrsdb)
    { return PointTpgHelper.extend(invalidateNonCalculatedNormalizers, point, importedFrom, rp, bp, bmc, btrsdb, false); }

    /**
     * Writes into the point's geographic, geocentric and cartesian sub-points and into the
     * preferences held by bp, and returns null only for a null point. Preference defaults are
     * filled in before any conversion, so both paths read a complete set.
     */
    @Nullable
    public static Point3DTpgModel extend(Boolean invalidateNonCalculatedNormalizers,
                                         Point3DTpgModel point,
                                         EImportedFrom importedFrom,
                                         ReliefPreferencesModel rp,
                                         BPreferencesModel bp,
                                         BMetaDBController bmc,
                                         TBReferenceSystemDBController btrsdb,
                                         Boolean breakIfExternalAndNotWgs84)
    {
        // point is never reassigned, so this is the same object, handed back at the end unless the
        // nested call is made.
        Point3DTpgModel originalPoint = point;

        if (point == null) { return null; }
        if (importedFrom == null) { importedFrom = EImportedFrom.UNKNOWN; }

        Point3DGgrModel ggr = point.getGeographicPoint();
        Point3DGmtModel ggc = point.getGeocentricPoint();
        Point3DGmtModel gmt = point.getCartesianPoint();

        // A point from a known import source with no valid geographic coordinates is returned
        // before invalidation and before any preference default is written.
        if (importedFrom != EImportedFrom.UNKNOWN)
        {
            if (!ggr.isValid()) { return point; }
        }

        // Reassigned here so the invalidation test, the inverse roto-translation test and the
        // nested call below all see the same value.
        invalidateNonCalculatedNormalizers = BooleanUtils.parseToNotNullable(invalidateNonCalculatedNormalizers);
        if (invalidateNonCalculatedNormalizers)
        {
            // Runs before the bp check, so a point is invalidated even when no preferences are
            // given.
            point.invalidateRMSs(rp);
            point.invalidateHeights(rp);
        }

        // Without bp no reference system is known, so no coordinates are derived.
        if (bp == null) { return point; }

        BRSPlanimetryPreferencesModel rsp_p = bp.getReferenceSystemPreferences().getPlanimetryPreferences();
        BRSAltimetryPreferencesModel rsp_a = bp.getReferenceSystemPreferences().getAltimetryPreferences();
        BRSRotoTranslationPreferencesModel rsp_r = bp.getReferenceSystemPreferences().getRotoTranslationPreferences();

        // Set by any of the default fills below; when true, every path past this point queues a
        // background save of the edited bp before returning.
        Boolean invokeDBUpdate = false;
        if (rsp_p.getCartesianRefenceSystem() == ERSPCartesian.UNKNOWN)
        {
            rsp_p.setCartesianReferenceSystem(ERSPCartesian.UTM);
            invokeDBUpdate = true;
        }
        // Checked after the UNKNOWN default, so a system just set to UTM also gets a fuse. The
        // fuse is derived from the longitude only when ggr is valid; a cartesian-only point keeps
        // a fuse below 1 as it is.
        if (rsp_p.getCartesianRefenceSystem() == ERSPCartesian.UTM)
        {
            if (rsp_p.getUTMFuse() < 1 && ggr.isValid())
            {
                rsp_p.setUTMFuse(GeodesicUtils.DeterminaFuso(ggr.getLongitude()));
                invokeDBUpdate = true;
            }
        }
        if (rsp_a.getAltitudeType() == ERSAAltitudeType.UNKNOWN)
        {
            rsp_a.setAltitudeType(ERSAAltitudeType.ELLIPSOID_QUOTE);
            invokeDBUpdate = true;
        }
        if (rsp_p.getLocalAltitudeType() == ERSPCLAltitudeType.UNKNOWN)
        {
            rsp_p.setLocalAltitudeType(ERSPCLAltitudeType.ON_TANGENT_PLANE);
            invokeDBUpdate = true;
        }

        //se le geografiche vengono ricalcolate, il punto viene esteso di nuovo
        boolean extendAgain = false;
        // Geographic path: ggr is the source, and ggc and gmt are rebuilt from it.
        if (ggr.isValid())
        {
            Point3DGgrModel ggr_local;

            // The conversions below read ggr_local, not ggr, and its altitude is ggr's plus the
            // geoid height, for example 100.0 + 2.5 = 102.5.
            ggr_local = ggr.toPoint3DGgrModel();
            ggr_local.setAltitude(ggr.getAltitude() + point.getGeoidHeight());     //aggiungo all'altitudine ellissoidale la Geoide

            //A) calcolo le coordinate GGC (geocentriche)
            GeodesicUtils.EUTMDatum datum = GeodesicUtils.EUTMDatum.WGS84;

            // The geocentric values always use the WGS84 datum; a null result zeroes all three ggc
            // axes instead of keeping stale values.
            Point3DGmtModel _ggc = GeodesicUtils.GeograficheToGeocentriche(ggr_local, datum);
            if (_ggc != null)
            {
                //placement nel modello originale
                PointAssigner
                    .assign(_ggc, GeometryUtils.prepare(_ggc, ggc))
                    .setZ(_ggc.getZ());
            }
            else
            {
                //azzero l'originale
                ggc.setX(0.0);
                ggc.setY(0.0);
                ggc.setZ(0.0);
            }

            //calcolo le coordinate cartesiane
            Point3DGmtModel _gmt = null;
            // Only UTM and LOCAL produce a cartesian point; any other system leaves _gmt null, and
            // gmt is then zeroed.
            switch (rsp_p.getCartesianRefenceSystem())
            {
                case UTM: _gmt = GeodesicUtils.GeograficheToUTM(ggr_local, datum, rsp_p.getUTMFuse()); break;
                case LOCAL: _gmt = GeodesicUtils.GeograficheToLocali(rsp_p.getLocalOrigin(), ggr_local, datum, rsp_p.getLocalAltitudeType()); break;
                default: break;
            }

            if (_gmt != null)
            {
                //placement nel modello originale
                PointAssigner
                    .assign(_gmt, GeometryUtils.prepare(_gmt, gmt))
                    .setZ(_gmt.getZ());
            }
            else
            {
                //azzero l'originale
                gmt.setX(0.0);
                gmt.setY(0.0);
                gmt.setZ(0.0);
            }

            //C. ROTO-TRASLATO
            //sottraggo all'altezza l'antenna e l'ondulazione
            if (rp != null)
            {
                // The antenna height is subtracted only when relief preferences were passed, for
                // example 102.5 - 1.8 = 100.7.
                gmt.setZ(gmt.getZ() - point.getAntennaHeight());
            }

            // ondulation stays null for ELLIPSOID_QUOTE, for other altitude types and when no grid
            // is returned, so Z keeps its value.
            Double ondulation = null;
            if (rsp_a.getAltitudeType() == ERSAAltitudeType.CONSTANT_ONDULATION)
            {
                ondulation = rsp_a.getConstantOndulation();
            }
            else if (rsp_a.getAltitudeType() == ERSAAltitudeType.ONDULATION_FROM_GEOID_EGM2008)
            {
                //TODO: prendo dalle preferenze la lista delle griglie
                //per il momento simulo con quella fissa
                GGridModel usedGrid = GeoidController.getGrid(R.raw.grid_it_egm2008); //EGM2008

                // The grid lookup takes latitude and longitude in radians, read from ggr.
                if (usedGrid != null)
                { ondulation = usedGrid.calculateOndulation(ggr.getLatitude().toRAngle().getRadians(), ggr.getLongitude().toRAngle().getRadians()); }
            }

            // With an ondulation of 47.0 the example Z becomes 100.7 - 47.0 = 53.7.
            if (ondulation != null) { gmt.setZ(gmt.getZ() - ondulation); }

            // The forward roto-translation works on gmt after the height corrections, so its input
            // Z already excludes antenna height and ondulation.
            if (rsp_r.getIsEnabled())
            {
                //trasformo
                _gmt = GeodesicUtils.CartesianoToRototraslato(gmt, rsp_r.getTranslationPoint(), rsp_r.getRotationAngle(), rsp_r.getScaleFactor());
                if (_gmt != null)
                {
                    //placing back to original point
                    PointAssigner
                        .assign(_gmt, GeometryUtils.prepare(_gmt, gmt))
                        .setZ(_gmt.getZ());

                    // The transformation marker is set only after a successful transform; on
                    // failure it keeps its earlier value.
                    point.setReferenceSystemTransformation(ERSTransformation.ROTO_TRASLATION);
                }
                else
                {
                    // The early return skips the preferences save below, so defaults filled in
                    // this call are saved here first.
                    if (invokeDBUpdate) { PointTpgHelper.saveInBackground(bmc, btrsdb, bp); }
                    return point;
                }
            }
            else
            {
                point.setReferenceSystemTransformation(ERSTransformation.NONE);
            }
        }
        else if (!breakIfExternalAndNotWgs84)
        {
            //B) ho le sole coordinate cartesiane
            Point3DGmtModel _gmt_orig = null;
            // Cartesian path, reached only when ggr is invalid and breakIfExternalAndNotWgs84 is
            // false; with that flag true nothing is derived and only the preference save runs.
            // _gmt_orig is the cartesian point with any roto-translation removed.
            if (rsp_r.getIsEnabled())
            {
                // With the flag true, gmt is taken as roto-translated and inverted; a null inverse
                // queues the save and returns the point with ggr still invalid.
                if (invalidateNonCalculatedNormalizers)
                {
                    //inverto la roto-traslazione
                    _gmt_orig = GeodesicUtils.RototraslatoToCartesiano(gmt, rsp_r.getTranslationPoint(), rsp_r.getRotationAngle(), rsp_r.getScaleFactor());
                    if (_gmt_orig != null)
                    { point.setReferenceSystemTransformation(ERSTransformation.ROTO_TRASLATION); }
                    else
                    {
                        if (invokeDBUpdate) { PointTpgHelper.saveInBackground(bmc, btrsdb, bp); }
                        return point;
                    }
                }
                else
                {
                    // With the flag false, gmt is copied into a new model, used as already
                    // untransformed and marked NONE, even though roto-translation is enabled.
                    _gmt_orig = PointAssigner
                            .assign(gmt, GeometryUtils.prepare(gmt, new Point3DGmtModel()))
                            .setZ(gmt.getZ());

                    point.setReferenceSystemTransformation(ERSTransformation.NONE);
                }
            }
            else
            {
                _gmt_orig = PointAssigner
                        .assign(gmt, GeometryUtils.prepare(gmt, new Point3DGmtModel()))
                        .setZ(gmt.getZ());

                point.setReferenceSystemTransformation(ERSTransformation.NONE);
            }

            //calcolo le coordinate geografiche
            Point3DGgrModel _ggr = null;
            // The inverse projection uses the stored UTM fuse or local origin with WGS84; other
            // systems leave _ggr null, and ggr is zeroed.
            switch (rsp_p.getCartesianRefenceSystem())
            {
                case UTM: _ggr = GeodesicUtils.UTMToGeografiche(_gmt_orig, GeodesicUtils.EUTMDatum.WGS84, rsp_p.getUTMFuse()); break;
                case LOCAL: _ggr = GeodesicUtils.LocaliToGeografiche(rsp_p.getLocalOrigin(), _gmt_orig, GeodesicUtils.EUTMDatum.WGS84, rsp_p.getLocalAltitudeType()); break;
                default: break;
            }

            if (_ggr != null)
            {
                //placement nel modello originale
                ggr.setLatitude(_ggr.getLatitude())
                        .setLongitude(_ggr.getLongitude())
                        .setAltitude(_ggr.getAltitude());
            }
            else
            {
                //azzero l'originale
                ggr.setLatitude(new DDAngleModel().setDecimalDegrees(0.0))
                        .setLongitude(new DDAngleModel().setDecimalDegrees(0.0))
                        .setAltitude(0.0);
            }

            // The ondulation here is looked up at the ggr just written, which is 0,0 if the
            // inverse projection failed.
            Double ondulation = null;
            if (rsp_a.getAltitudeType() == ERSAAltitudeType.CONSTANT_ONDULATION)
            {
                ondulation = rsp_a.getConstantOndulation();
            }
            else if (rsp_a.getAltitudeType() == ERSAAltitudeType.ONDULATION_FROM_GEOID_EGM2008)
            {
                //TODO: prendo dalle preferenze la lista delle griglie
                //per il momento simulo con quella fissa
                GGridModel usedGrid = GeoidController.getGrid(R.raw.grid_it_egm2008); //EGM2008

                if (usedGrid != null)
                { ondulation = usedGrid.calculateOndulation(ggr.getLatitude().toRAngle().getRadians(), ggr.getLongitude().toRAngle().getRadians()); }
            }
            // The height steps run in reverse of the geographic path: add the ondulation, subtract
            // the geoid height, add the antenna height. If the projection passes the height
            // through unchanged, 53.7 + 47.0 = 100.7, minus 2.5 gives 98.2, and plus 1.8 gives
            // 100.0, the starting altitude.
            if (ondulation != null) { ggr.setAltitude(ggr.getAltitude() + ondulation); }

            //D. quota ellissoidale
            ggr.setAltitude(ggr.getAltitude() - point.getGeoidHeight());

            // As in the geographic path, the antenna height counts only when rp is given.
            if (rp != null) { ggr.setAltitude(ggr.getAltitude() + point.getAntennaHeight()); }

            // When the derived geographic point is valid, the recursive call takes the geographic
            // branch and recomputes geocentric and cartesian values. It keeps this call's
            // invalidation flag and drops importedFrom. An invalid result is reset, so zeros are not kept.
            extendAgain = ggr.isValid();
            if (!extendAgain) { point.resetGeographicPoint(); }
        }

        // The same save that saveInBackground performs, written inline; the method returns without
        // waiting for it.
        if (invokeDBUpdate)
        {
            ThreadController.runOnBackground
            (
                new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // edit receives the bp object changed above, so the filled-in defaults are
                        // what get written.
                        BPreferencesDBHelper.edit
                                (
                                        bmc,
                                        btrsdb,
                                        bp
                                );
                    }
                }
            );
        }

        // With the flag true, the nested call runs invalidateRMSs and invalidateHeights again; if
        // getGeographicPoint returns the ggr updated here, that call takes the geographic path and
        // does not recurse further.
        return extendAgain ? PointTpgHelper.extend(invalidateNonCalculatedNormalizers, point, rp, bp, bmc, btrsdb) : originalPoint;
    }

    /**
     * Posts BPreferencesDBHelper.edit to a background thread for the early returns; the parameters
     * are final so the anonymous Runnable can capture them.
     */
    private static void saveInBackground(final BMetaDBController bmc,
                                         final TBReferenceSystemDBController btrsdb,
                                         final BPreferencesModel bp)
    {
        ThreadController.runOnBackground
        (
            new Runnable()
            {
                @Override
                public void run() { BPreferencesDBHelper.edit(bmc, btrsdb, bp); }
            }
        );
    }
}
