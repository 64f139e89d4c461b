/*
 * Brings a topographic point's geographic, geocentric and cartesian coordinates into agreement
 * using the book's reference-system preferences. With a valid geographic point it converts
 * forward: it corrects the altitude, derives WGS84 geocentric and then LOCAL or UTM cartesian
 * coordinates, removes the geoid ondulation and may roto-translate. Otherwise, unless conversion
 * is skipped, it converts the cartesian coordinates back to geographic and, on success, calls
 * `extend` again so the forward pass refreshes the rest. Missing preference defaults are filled in
 * on the shared preferences object and saved on a background thread.
 */
package it.quatalia.tpad.Modules.Root.Helpers.Topographics;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.tpad.Controllers.GeoidController;
import it.quatalia.tpad.Models.Geoids.Grids.GGridModel;
import it.quatalia.tpad.Models.Preferences.Reliefs.ReliefPreferencesModel;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.DDAngleModel;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Metas.BMetaDBController;
import it.quatalia.tpad.Modules.Root.Helpers.Databases.Books.Preferences.BPreferencesDBHelper;
import it.quatalia.tpad.Modules.Root.Models.Books.Preferences.BPreferencesModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Preferences.ReferenceSystems.BRSAltimetryPreferencesModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Preferences.ReferenceSystems.BRSPlanimetryPreferencesModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Preferences.ReferenceSystems.BRSRotoTranslationPreferencesModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGgrModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointTpgModel;
import it.quatalia.tpad.Modules.Root.Modules.GNSSModule.Enums.ReferenceSystems.Altimetries.ERSAAltitudeType;
import it.quatalia.tpad.Modules.Root.Modules.GNSSModule.Enums.ReferenceSystems.Planimetries.Cartesians.ERSPCLAltitudeType;
import it.quatalia.tpad.Modules.Root.Modules.GNSSModule.Enums.ReferenceSystems.Planimetries.Cartesians.ERSPCartesian;
import it.quatalia.tpad.Modules.Root.Modules.GNSSModule.Enums.ReferenceSystems.Transformations.ERSTransformation;
import it.quatalia.tpad.Modules.Root.Modules.GNSSModule.Utils.GeodesicUtils;
import it.quatalia.tpad.Modules.Root.Modules.TopografoModule.Controllers.Databases.ReferenceSystems.TBReferenceSystemDBController;
import it.quatalia.tpad.R;

import unnamed.PointAligner;
import unnamed.PointCoordinateCopier;

public abstract class PointTpgHelper
{
  /**
   * Shorthand overloads default `invalidate` to true, `skipConversion` to false and
   * `forceRecalculation` to false.
   */
  @Nullable
  public static PointTpgModel extend(PointTpgModel point, ReliefPreferencesModel reliefPreferences, BPreferencesModel preferences, BMetaDBController metaController, TBReferenceSystemDBController referenceSystemController)
  {
    return extend(true, point, reliefPreferences, preferences, metaController, referenceSystemController, false);
  }
  @Nullable
  public static PointTpgModel extend(PointTpgModel point, ReliefPreferencesModel reliefPreferences, BPreferencesModel preferences, BMetaDBController metaController, TBReferenceSystemDBController referenceSystemController, 
                                     final boolean forceRecalculation)
  {
    return extend(true, point, reliefPreferences, preferences, metaController, referenceSystemController, forceRecalculation);
  }
  @Nullable
  public static PointTpgModel extend(boolean invalidate, PointTpgModel point, ReliefPreferencesModel reliefPreferences, BPreferencesModel preferences, BMetaDBController metaController, TBReferenceSystemDBController referenceSystemController)
  {
    return extend(invalidate, point, reliefPreferences, preferences, metaController, referenceSystemController, false);
  }
  @Nullable
  public static PointTpgModel extend(boolean invalidate, PointTpgModel point, ReliefPreferencesModel reliefPreferences, BPreferencesModel preferences, BMetaDBController metaController, TBReferenceSystemDBController referenceSystemController, 
                                     final boolean forceRecalculation)
  {
    // Always passes `skipConversion` false, so a point without a valid geographic position is
    // converted backward from its cartesian coordinates.
    return extend(invalidate, point, reliefPreferences, preferences, metaController, referenceSystemController, false, forceRecalculation);
  }
  /**
   * Mutates the passed point in place; the return value is always that same instance, or null when
   * the point is null. Absolute points are left untouched unless `forceRecalculation` is set, and
   * null preferences stop the work right after the optional invalidation.
   */
  @Nullable
  public static PointTpgModel extend(boolean invalidate, PointTpgModel point, ReliefPreferencesModel reliefPreferences, BPreferencesModel preferences, BMetaDBController metaController, TBReferenceSystemDBController referenceSystemController, 
                                     final boolean skipConversion, 
                                     final boolean forceRecalculation)
  {
    final PointTpgModel originalPoint = point;
    if(originalPoint == null)
      return null;

    PointTpgModel tpgPoint = point;

    PointGgrModel ggrPoint = tpgPoint.getGeographicPoint();
    PointGmtModel gmrPoint = tpgPoint.getGeocentricPoint();
    PointGmtModel gmtPoint = tpgPoint.getCartesianPoint();

    boolean success = false;

    if(!forceRecalculation && tpgPoint.isAbsolute())
      return originalPoint;

    // Invalidation runs before the preferences check, so even a call with null preferences clears
    // RMS and height values.
    if(invalidate)
    { 
      tpgPoint.invalidateRMSs(reliefPreferences);
      tpgPoint.invalidateHeights(reliefPreferences);
    }

    if(preferences == null)
      return originalPoint;

    BRSPlanimetryPreferencesModel planimetryPreferences = preferences.getReferenceSystemPreferences().getPlanimetryPreferences();
    BRSAltimetryPreferencesModel altimetryPreferences = preferences.getReferenceSystemPreferences().getAltimetryPreferences();
    BRSRotoTranslationPreferencesModel rotoTranslationPreferences = preferences.getReferenceSystemPreferences().getRotoTranslationPreferences();

    boolean preferencesChanged = false;

    // Unknown settings get defaults: UTM as cartesian system, ellipsoid quote as altitude type and
    // tangent plane as local altitude type. Each default raises `preferencesChanged` so the
    // preferences are saved later.
    if(planimetryPreferences.getCartesianRefenceSystem() == ERSPCartesian.UNKNOWN)
    {
      planimetryPreferences.setCartesianReferenceSystem(ERSPCartesian.UTM);
      preferencesChanged = true;
    }

    if(planimetryPreferences.getCartesianRefenceSystem() == ERSPCartesian.UTM)
    {
      // A UTM zone below 1 counts as unset and is derived from the longitude, but only when a
      // valid geographic point exists to read it from.
      if(planimetryPreferences.getUTMFuse() < 1 && ggrPoint.isValid())
      {
        planimetryPreferences.setUTMFuse(GeodesicUtils.DeterminaFuso(ggrPoint.getLongitude()));
        preferencesChanged = true;
      }
    }

    if(altimetryPreferences.getAltitudeType() == ERSAAltitudeType.UNKNOWN)
    {
      altimetryPreferences.setAltitudeType(ERSAAltitudeType.ELLIPSOID_QUOTE);
      preferencesChanged = true;
    }

    if(planimetryPreferences.getLocalAltitudeType() == ERSPCLAltitudeType.UNKNOWN)
    {
      planimetryPreferences.setLocalAltitudeType(ERSPCLAltitudeType.ON_TANGENT_PLANE);
      preferencesChanged = true;
    }

    if(ggrPoint.isValid())
    {
      // Works on a clone so the stored geographic altitude keeps its raw value and only the
      // conversion sees the corrected one.
      PointGgrModel clonedGgrPoint = ggrPoint.toPointGgrModel();
      PointGmtModel calculatedGmtPoint = null;

      // Corrected altitude = altitude + geoid height − antenna height, e.g. 100.0 + 1.5 − 2.0 =
      // 99.5. Laser or IMU points use 0 for the antenna height (giving 101.5), and intersection
      // points keep the raw altitude.
      double antennaHeightCorrection = tpgPoint.getAntennaHeight();
      if(tpgPoint.isLaserSurveyed() || tpgPoint.isIMUSurveyed()) {
        antennaHeightCorrection = 0;
      }

      if(!tpgPoint.isIntersectionPoint()) {
        clonedGgrPoint.setAltitude(ggrPoint.getAltitude() + tpgPoint.getGeoidHeight() - antennaHeightCorrection);
      }

      GeodesicUtils.EUTMDatum datum = GeodesicUtils.EUTMDatum.WGS84;
      PointGmtModel temporaryGeocentricPoint = GeodesicUtils.GeograficheToGeocentriche(clonedGgrPoint, datum);

      // Copies the computed coordinates into the point's own geocentric model
      if(temporaryGeocentricPoint != null) {
        PointCoordinateCopier.copy(temporaryGeocentricPoint, PointAligner.align(temporaryGeocentricPoint, gmrPoint)).setZ(temporaryGeocentricPoint.getZ());
      } else {
        // A failed geocentric conversion leaves zeros in the point's geocentric model rather than
        // stale values.
        gmrPoint.setX(0.0D).setY(0.0D).setZ(0.0D);
      }

      // Only LOCAL and UTM produce cartesian coordinates; any other system leaves
      // `calculatedGmtPoint` null, which zeroes the cartesian model below.
      switch(planimetryPreferences.getCartesianRefenceSystem())
      {
        case LOCAL: {
          calculatedGmtPoint = GeodesicUtils.GeograficheToLocali(planimetryPreferences.getLocalOrigin(), clonedGgrPoint, datum, planimetryPreferences.getLocalAltitudeType());
          break;
        }
        case UTM: {
          calculatedGmtPoint = GeodesicUtils.GeograficheToUTM(clonedGgrPoint, datum, planimetryPreferences.getUTMFuse());
          break;
        }
        default: {
          break;
        }
      }

      if(calculatedGmtPoint != null) {
        PointCoordinateCopier.copy(calculatedGmtPoint, PointAligner.align(calculatedGmtPoint, gmtPoint)).setZ(calculatedGmtPoint.getZ());
      } else {
        gmtPoint.setX(0.0D).setY(0.0D).setZ(0.0D);
      }

      Double ondulationCalculatedFromAltitudeType = null;
      GGridModel gridGeoid = null;

      // Ellipsoid quote applies no ondulation, constant ondulation uses the stored value, and the
      // three geoid cases load a grid from raw resources; an unavailable grid leaves the height
      // unchanged.
      ERSAAltitudeType altitudeType = altimetryPreferences.getAltitudeType();
      switch(altitudeType)
      {
        case ELLIPSOID_QUOTE: 
        {
          break;
        }
        case CONSTANT_ONDULATION: 
        {
          ondulationCalculatedFromAltitudeType = altimetryPreferences.getConstantOndulation();
          break;
        }
        case ONDULATION_FROM_GEOID_ITALGEO90: 
        {
          gridGeoid = GeoidController.getGrid(R.raw.grid_it_italgeo90);
          break;
        }
        case ONDULATION_FROM_GEOID_ITG2009: 
        {
          gridGeoid = GeoidController.getGrid(R.raw.grid_it_itg2009);
          break;
        }
        case ONDULATION_FROM_GEOID_EGM2008: 
        {
          gridGeoid = GeoidController.getGrid(R.raw.grid_it_egm2008);
          break;
        }
        default: 
        { 
          break;
        }
      }

      if(gridGeoid != null)
      {
        // The grid is sampled at the original geographic latitude and longitude, converted to
        // radians.
        ondulationCalculatedFromAltitudeType = gridGeoid.calculateOndulation(
          ggrPoint.getLatitude().toRAngle().getRadians(),
          ggrPoint.getLongitude().toRAngle().getRadians());
      }

      if(ondulationCalculatedFromAltitudeType != null)
      {
        // The ondulation is subtracted from the cartesian height, e.g. Z 150.0 with ondulation
        // 47.3 becomes 102.7.
        gmtPoint.setZ(gmtPoint.getZ() - ondulationCalculatedFromAltitudeType);
      }

      // Roto-translation is applied to the already ondulation-corrected cartesian point, and the
      // point records which transformation its coordinates carry.
      if(rotoTranslationPreferences.getIsEnabled())
      {
        PointGmtModel rotoPoint = GeodesicUtils.CartesianoToRototraslato(
          gmtPoint, 
          rotoTranslationPreferences.getTranslationPoint(), 
          rotoTranslationPreferences.getRotationAngle(),
          rotoTranslationPreferences.getScaleFactor());

        // The defaults filled in above are saved before returning here.
        if(rotoPoint == null)
        {
          if(preferencesChanged)
            saveInBackground(metaController, referenceSystemController, preferences);
          return originalPoint;
        }

        PointCoordinateCopier.copy(rotoPoint, PointAligner.align(rotoPoint, gmtPoint)).setZ(rotoPoint.getZ());

        tpgPoint.setReferenceSystemTransformation(ERSTransformation.ROTO_TRASLATION);
      }
      else
        tpgPoint.setReferenceSystemTransformation(ERSTransformation.NONE);
    }
    else if(!skipConversion)
    {
      // The backward path starts from the stored cartesian coordinates; `secondPoint` must end up
      // in the plain cartesian system before the inverse projection.
      PointGmtModel secondPoint = gmtPoint;

      if(rotoTranslationPreferences.getIsEnabled())
      {
        // With `invalidate` set, the stored cartesian point is treated as roto-translated and
        // inverted. Without it, the coordinates are copied as they stand into a new model, so
        // `gmtPoint` itself is never altered here.
        if(invalidate)
        {
          secondPoint = GeodesicUtils.RototraslatoToCartesiano(
            gmtPoint, 
            rotoTranslationPreferences.getTranslationPoint(), 
            rotoTranslationPreferences.getRotationAngle(),
            rotoTranslationPreferences.getScaleFactor());

          if(secondPoint == null)
          {
            if(preferencesChanged)
              saveInBackground(metaController, referenceSystemController, preferences);
            return originalPoint;
          }

          tpgPoint.setReferenceSystemTransformation(ERSTransformation.ROTO_TRASLATION);
        }
        else
        {
          secondPoint = PointCoordinateCopier.copy(gmtPoint, PointAligner.align(gmtPoint, new PointGmtModel())).setZ(gmtPoint.getZ());
          tpgPoint.setReferenceSystemTransformation(ERSTransformation.NONE);
        }
      }
      else
      {
        secondPoint = PointCoordinateCopier.copy(gmtPoint, PointAligner.align(gmtPoint, new PointGmtModel())).setZ(gmtPoint.getZ());
        tpgPoint.setReferenceSystemTransformation(ERSTransformation.NONE);
      }

      PointGgrModel temporaryGeographicPoint = null;

      // The inverse projection mirrors the forward one: LOCAL uses the local origin, UTM uses the
      // stored zone, and other systems leave the result null.
      switch(planimetryPreferences.getCartesianRefenceSystem())
      {
        case LOCAL:
        {
          temporaryGeographicPoint = GeodesicUtils.LocaliToGeografiche(
            planimetryPreferences.getLocalOrigin(),
            secondPoint,
            GeodesicUtils.EUTMDatum.WGS84,
            planimetryPreferences.getLocalAltitudeType());
          break;
        }
        case UTM:
        {
          temporaryGeographicPoint = GeodesicUtils.UTMToGeografiche(
            secondPoint,
            GeodesicUtils.EUTMDatum.WGS84,
            planimetryPreferences.getUTMFuse());
          break;
        }
        default:
        {
          break;
        }
      }

      if(temporaryGeographicPoint != null)
      {
        ggrPoint
          .setLatitude(temporaryGeographicPoint.getLatitude())
          .setLongitude(temporaryGeographicPoint.getLongitude())
          .setAltitude(temporaryGeographicPoint.getAltitude());
      }
      else
      {
        // A failed inverse projection writes zero angles and altitude; the validity check below
        // decides whether that counts as a usable position.
        ggrPoint
          .setLatitude(new DDAngleModel().setDecimalDegrees(0.0))
          .setLongitude(new DDAngleModel().setDecimalDegrees(0.0))
          .setAltitude(0.0);
      }

      Double ondulationCalculatedFromAltitudeType = null;
      GGridModel gridGeoid = null;

      // The grid is sampled at the position just derived, since the geographic point has already
      // been overwritten.
      ERSAAltitudeType altitudeType = altimetryPreferences.getAltitudeType();

      switch(altitudeType)
      {
        case ELLIPSOID_QUOTE: {
          break;
        }
        case CONSTANT_ONDULATION: {
          ondulationCalculatedFromAltitudeType = altimetryPreferences.getConstantOndulation();
          break;
        }
        case ONDULATION_FROM_GEOID_ITALGEO90: {
          gridGeoid = GeoidController.getGrid(R.raw.grid_it_italgeo90);
          break;
        }
        case ONDULATION_FROM_GEOID_ITG2009: {
          gridGeoid = GeoidController.getGrid(R.raw.grid_it_itg2009);
          break;
        }
        case ONDULATION_FROM_GEOID_EGM2008: {
          gridGeoid = GeoidController.getGrid(R.raw.grid_it_egm2008);
          break;
        }
        default: { break; }
      }

      if (gridGeoid != null) {
        ondulationCalculatedFromAltitudeType = gridGeoid.calculateOndulation(
          ggrPoint.getLatitude().toRAngle().getRadians(),
          ggrPoint.getLongitude().toRAngle().getRadians());
      }

      // These steps undo the forward corrections in reverse: 102.7 + 47.3 = 150.0, then − 1.5
      // geoid height = 148.5, then + 2.0 antenna height = 150.5.
      if(ondulationCalculatedFromAltitudeType != null)
        ggrPoint.setAltitude(ggrPoint.getAltitude() + ondulationCalculatedFromAltitudeType);

      ggrPoint.setAltitude(ggrPoint.getAltitude() - tpgPoint.getGeoidHeight());

      // As on the way out, laser and IMU points carry no antenna height.
      if(reliefPreferences != null && !tpgPoint.isIntersectionPoint() && !tpgPoint.isLaserSurveyed() && !tpgPoint.isIMUSurveyed())
      {
        ggrPoint.setAltitude(ggrPoint.getAltitude() + tpgPoint.getAntennaHeight());
      }

      // Only this branch sets success. The follow-up call keeps this call's invalidate, never
      // forces recalculation, and then finds a valid geographic point, so it does not recurse again.
      success = ggrPoint.isValid();

      // An invalid result clears the geographic point instead of keeping the zeros or partial
      // values.
      if(!success)
        tpgPoint.resetGeographicPoint();
    }

    tpgPoint.isLaserSurveyed(tpgPoint.isLaserSurveyed());
    tpgPoint.isIMUSurveyed(tpgPoint.isIMUSurveyed());
    tpgPoint.setLaserDistance(tpgPoint.getLaserDistance());

    // Persists filled-in defaults on a background thread after either branch. The early returns
    // above use `saveInBackground` for the same purpose, so defaults are not lost when a
    // roto-translation fails.
    if(preferencesChanged)
      ThreadController.runOnBackground(new Runnable()
      {
        @Override
        public void run()
        {
          BPreferencesDBHelper.edit(metaController, referenceSystemController, preferences);
        }
      });

    // A freshly derived geographic point is run through the forward conversion again
    return success 
      ? extend(invalidate, tpgPoint, reliefPreferences, preferences, metaController, referenceSystemController) 
      : originalPoint;
  }

  /**
   * Persists the preferences through `BPreferencesDBHelper.edit` on a background thread without
   * blocking the caller.
   */
  private static void saveInBackground(final BMetaDBController metaController, final TBReferenceSystemDBController referenceSystemController, final BPreferencesModel preferences)
  {
    ThreadController.runOnBackground(new Runnable()
    {
      @Override
      public void run()
      {
        BPreferencesDBHelper.edit(metaController, referenceSystemController, preferences);
      }
    });
  }
}
