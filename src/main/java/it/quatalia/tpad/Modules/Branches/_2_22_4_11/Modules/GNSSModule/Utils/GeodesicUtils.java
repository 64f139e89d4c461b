/*
 * Static geodetic helpers convert points between geographic latitude, longitude and altitude,
 * Earth-centred geocentric XYZ, local east-north-up XYZ and transverse Mercator grid coordinates.
 * They also fit or apply a planar roto-translation with optional scale between two paired point
 * sets. The conversions pick their ellipsoid from EUTMDatum through the shared public static
 * constants, with ROMA40 and ED50 both reading the international set. Local conversions chain
 * through the geocentric ones: geographic to geocentric, subtract the reference point, then rotate
 * into east-north-up; the inverses undo those steps in reverse order. The fitting routine computes
 * centroids and a closed-form least-squares rotation and scale, then calls
 * checkRototranslationConvergence repeatedly to pick the angle's quadrant before filling
 * residuals.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.GNSSModule.Utils;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.ArrayUtils;
import it.quatalia.gsark.Utils.Numerics.DoubleUtils;
import it.quatalia.gsark.Utils.Numerics.ShortUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.ReferenceSystems.RotoTranslations.BRSRTCalculationModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.ReferenceSystems.RotoTranslations.BRSRTPairPointModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointGgrModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.GNSSModule.Defines.DGeometric;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.GNSSModule.Enums.ReferenceSystems.Planimetries.Cartesians.ERSPCLAltitudeType;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.GNSSModule.Models.ReferenceSystems.RotoTranslations.RSRTBaricentricResultModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.GNSSModule.Models.RotoTranslations.Baricentrics.Angles.RTBCheckAngleModel;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.AngleModel;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.DDAngleModel;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.RAngleModel;

import java.util.HashMap;
import java.util.Map;

import unnamed.ArcMathY;

import static java.lang.Math.atan;
import static java.lang.Math.atan2;
import static java.lang.Math.cos;
import static java.lang.Math.pow;
import static java.lang.Math.sin;
import static java.lang.Math.sqrt;

public abstract class GeodesicUtils {
    /*region DATUMS*/

    public enum EUTMDatum {
        /**
         * UNKNOWN is the fallback of both parse methods, and the conversions that test for it
         * return null. ROMA40 and ED50 read the same international ellipsoid constants everywhere
         * below, and only ROMA40 also shifts longitude by romeMeridianOffset in the two UTM
         * conversions.
         */
        UNKNOWN,

        ROMA40,
        ED50,

        WGS84,

        BESSEL;

        /**
         * ALL_DATUMS is one shared array filled by values() in declaration order and read by
         * parse(Integer); Java arrays are mutable, so writing into this public array changes what
         * parse returns. allDatums builds a new array on each call with the same five constants in
         * the same order, so callers can alter their copy freely.
         */
        public static final EUTMDatum[] ALL_DATUMS = values();
        public static EUTMDatum[] allDatums() {
            return new EUTMDatum[]{ UNKNOWN, ROMA40, ED50, WGS84, BESSEL };
        }
        /**
         * The index follows declaration order: 0 is UNKNOWN, 1 ROMA40, 2 ED50, 3 WGS84, 4 BESSEL,
         * so parse(3) gives WGS84. Any index that ArrayUtils.isValidIndex rejects yields UNKNOWN
         * instead of an exception.
         */
        public static EUTMDatum parse(Integer index) {
            EUTMDatum[] values = ALL_DATUMS;
            return  (ArrayUtils.isValidIndex(values, index) ? values[index] : UNKNOWN);
        }


        /**
         * valueOf matches the exact constant name, so "WGS84" parses while "wgs84" throws inside
         * valueOf; that exception is swallowed and UNKNOWN returned, as it is for text that
         * StringUtils.isNullOrEmpty flags.
         */
        public static EUTMDatum parse(String txt){
            if (!StringUtils.isNullOrEmpty(txt)) {
                try {
                    return valueOf(txt);
                } catch (Exception ignored) { }
            }
            return UNKNOWN;
        }
    }

    // Rome 1940 Datum
    public static double romeMeridianOffset = 0.217334216222507;  // Meridian offset in radians

    // WGS84 datum
    public static double wgs84SemiMajorAxis = 6378137;    // a
    /**
     * These ellipsoid values are public static and not final, so assigning any of them changes
     * every later conversion. Bowring's latitude in GeocentricheToGeografiche derives its
     * eccentricities from the semi-major and semi-minor axes, while the other methods read the
     * stored squared eccentricity, so each axis pair and its eccentricity must stay consistent for
     * geographic and geocentric round trips to agree.
     */
    public static double wgs84SemiMinorAxis = 6356752.314;// b
    public static double wgs84EccentricitySquared = 0.00669438;
    public static double wgs84Flattening = 0.00335281066475;
    public static double wgs84SecondEccentricitySquared = 0.006739496819936181;
    public static double wgs84ThirdFlattening = 0.0016792204056686158;

    // International datum
    public static double internationalSemiMajorAxis = 6378388; //a
    public static double internationalSemiMinorAxis = 6356911.946; //b
    public static double internationalEccentricitySquared = 0.00672267006219; //m2
    public static double internationalFlattening = 0.003367003387;  //F

    // Bessel datum
    public static double besselSemiMajorAxis = 6377397.155;
    public static double besselSemiMinorAxis = 6356078.963;
    public static double besselThirdFlattening = 0.0016741847868128228;
    public static double besselSecondEccentricitySquared = 0.0067192187415815365;
    public static double besselFlattening = 0.003342773182174806;                                         //F
    public static double besselEccentricitySquared = 0.006674372174975153; //m2

    //Mean Earth Radius
    public static double meanEarthRadius = 6367444;

    public float[][] rotationMatrix;
    public double translationX;
    public double translationY;

    /*endregion*/

    /*region Helper Methods*/

    public static double getPrimeVerticalRadius(double latitude, EUTMDatum eutmDatum){
        /*Raggio della sezione verticale della sfera geometrica nel punto latitude*/

        //Prendiamo i parametri del datum planimetrico utilizzato (a = semimajor axis e m e = eccentricità)


        double semiMajorAxis, primeVerticalRadius;

        // Returns the prime vertical radius N = a / sqrt(1 - e² sin²φ) for a latitude in radians.
        // UNKNOWN returns 0 rather than failing, and GeograficheToGeocentriche uses that 0 as it
        // is; a null datum makes the switch throw NullPointerException.
        switch (eutmDatum) {
            case UNKNOWN:
            default:
                return 0;
            case ROMA40:
            case ED50:{
                semiMajorAxis = internationalSemiMajorAxis;
                double m = internationalEccentricitySquared;
                // primeVerticalRadius holds only the denominator sqrt(1 - e² sin²φ) here; the
                // radius itself is formed by the division at the return.
                primeVerticalRadius = Math.sqrt(1 - m * Math.pow(Math.sin(latitude), 2));
                break;
            }case WGS84: {
                semiMajorAxis = wgs84SemiMajorAxis;
                double m = wgs84EccentricitySquared;
                primeVerticalRadius = Math.sqrt(1 - m * Math.pow(Math.sin(latitude), 2));
                break;
            }case BESSEL:{
                semiMajorAxis = besselSemiMajorAxis;
                double m = besselEccentricitySquared;
                primeVerticalRadius = Math.sqrt(1 - m * Math.pow(Math.sin(latitude), 2));
                break;
            }
        }

        // Example with WGS84: at latitude 0 the denominator is 1 and the result is 6378137; at π/2
        // it is sqrt(0.99330562) ≈ 0.9966472 and the result is about 6399593.6.
        return  (semiMajorAxis / primeVerticalRadius);
    }


    /*endregion*/

    // region (Public) Methods

    /*region Baricentrische e Trasformazioni Rotoink*/

    @Nullable
    public static RSRTBaricentricResultModel CalculateRototraslazioneBaricentrica(BRSRTCalculationModel inputData) {

        // Null data, or data that isInputWhole rejects, gives null; past this point getPoints and
        // the flag getters are used without further null checks.
        if (inputData == null || !inputData.isInputWhole())
            return null;

        BRSRTPairPointModel[] pairPoints = inputData.getPoints();
        int count = pairPoints.length;
        // All three maps are keyed by the pair's array index and null pairs simply leave gaps, so
        // every later loop walks 0..count-1, looks each index up and skips missing ones; this
        // keeps the residual keys aligned with the caller's array.
        HashMap<Integer, Double> weights = new HashMap<>();
        HashMap<Integer, PointGmtModel> relPoints = new HashMap<>();
        HashMap<Integer, PointGmtModel> absPoints = new HashMap<>();

        for (int i = 0; i < count; i++) {
            BRSRTPairPointModel pairPoint = pairPoints[i];
            if (pairPoint != null) {
                PointGmtModel relPoint = pairPoint.getRelativeCartesianPoint();
                PointGmtModel absPoint = pairPoint.getAbsoluteCartesianPoint();

                // Imposto i punti
                relPoints.put(i, relPoint);
                absPoints.put(i, absPoint);
                // The weight is stored whether or not weights are enabled and may be null; the
                // null case is turned into 1 when it is read.
                weights.put(i, pairPoint.getWeight());
            }
        }

        /*****************************************************/
        /* X, Y and Z centroid calculations                  */
        /*****************************************************/

        PointGmtModel basePointCoordinateSums = new PointGmtModel();
        // basePointCoordinateSums accumulates the absolute points' coordinates and
        // toPointCoordinateSums the relative points', so after the division they hold the weighted
        // centroids of the absolute and relative sets respectively, and every formula below uses
        // them in that sense.
        PointGmtModel toPointCoordinateSums = new PointGmtModel();
        double sumOfWeights = 0;

        for (int i = 0; i < count; i++) {
            PointGmtModel basePoint = relPoints.get(i);
            PointGmtModel toPoint = absPoints.get(i);

            if (basePoint != null && toPoint != null) {
                Double weight = 1d;
                // With weights disabled each pair counts 1; with weights enabled a missing weight
                // also counts 1, so a pair never drops out for lack of a weight.
                if (inputData.getAreWeightsUsed()) {
                    weight = weights.get(i);
                    if(weight == null)
                        weight = 1d;
                }
                basePointCoordinateSums.setX(basePointCoordinateSums.getX() + weight * toPoint.getX());
                basePointCoordinateSums.setY(basePointCoordinateSums.getY() + weight * toPoint.getY());
                basePointCoordinateSums.setZ(basePointCoordinateSums.getZ() + weight * toPoint.getZ());

                toPointCoordinateSums.setX(toPointCoordinateSums.getX() + weight * basePoint.getX());
                toPointCoordinateSums.setY(toPointCoordinateSums.getY() + weight * basePoint.getY());
                toPointCoordinateSums.setZ(toPointCoordinateSums.getZ() + weight * basePoint.getZ());

                sumOfWeights += weight;
            }
        }
        // sumOfWeights covers only pairs with both points. If no pair qualifies it is 0 and these
        // divisions give NaN, but the deviation sums below then stay 0 and the s1 check returns
        // null before any NaN reaches the caller.
        basePointCoordinateSums.setX(basePointCoordinateSums.getX() / sumOfWeights);
        basePointCoordinateSums.setY(basePointCoordinateSums.getY() / sumOfWeights);
        basePointCoordinateSums.setZ(basePointCoordinateSums.getZ() / sumOfWeights);

        toPointCoordinateSums.setX(toPointCoordinateSums.getX() / sumOfWeights);
        toPointCoordinateSums.setY(toPointCoordinateSums.getY() / sumOfWeights);
        toPointCoordinateSums.setZ(toPointCoordinateSums.getZ() / sumOfWeights);

        RSRTBaricentricResultModel resultModel = new RSRTBaricentricResultModel();

        // Setto la Translation Point.Z
        double trZ = inputData.getIs3DTransformation() ? (basePointCoordinateSums.getZ() - toPointCoordinateSums.getZ()) : 0d;
        resultModel.getTranslationPoint().setZ(trZ);

        /*****************************************************/
        /* Builds up vectors for least squared fitting       */
        /*****************************************************/

        double[] sX1mX1pi = new double[count];
        double[] sY1mY1pi = new double[count];
        double[] sX2mX2pi = new double[count];
        double[] sY2mY2pi = new double[count];
        double s = 0d;
        double c1 = 0d, s1 = 0d;
        for (int i = 0; i < count; ++i) {

            PointGmtModel basePoint = relPoints.get(i);
            PointGmtModel toPoint = absPoints.get(i);

            if (basePoint != null && toPoint != null) {
                sX1mX1pi[i] = toPoint.getX() - basePointCoordinateSums.getX();
                sY1mY1pi[i] = toPoint.getY() - basePointCoordinateSums.getY();

                sX2mX2pi[i] = basePoint.getX() - toPointCoordinateSums.getX();
                sY2mY2pi[i] = basePoint.getY() - toPointCoordinateSums.getY();
                Double weight = inputData.getAreWeightsUsed() ? weights.get(i) : Double.valueOf(1d);
                if(weight == null)
                    weight = 1d;

                // c1 = c1 + w*(dX1m*dX2m + dY1m*dY2m)
                // s1 = s1 + w*((dX2m)^2 + (dY2m)^2)
                // s = s + w*(-dX1m*dY2m + dY1m*dX2m)
                c1 = c1 + weight * (sX1mX1pi[i] * sX2mX2pi[i] + sY1mY1pi[i] * sY2mY2pi[i]);
                s1 = s1 + weight * (sX2mX2pi[i] * sX2mX2pi[i] + sY2mY2pi[i] * sY2mY2pi[i]);
                s = s + weight * (-sX1mX1pi[i] * sY2mY2pi[i] + sY1mY1pi[i] * sX2mX2pi[i]);
            }
        }

        // Tutti i punti relativi coincidono con il loro baricentro
        if (s1 == 0){
            return null;
        }
        // Worked example, unit weights: relative (1,0) and (-1,0), absolute (0,2) and (0,-2). Both
        // centroids are (0,0), c1 = 0, s1 = 2, s = 2 + 2 = 4, so cosPhi = 0 and sinPhi = 2: a 90°
        // counterclockwise rotation with scale 2.
        double cosPhi = c1 / s1;
        double sinPhi = s / s1;

        /********************************************/
        /* t1,t2 sono le traslazioni X e Y;         */
        /* beta è l'angolo di rotazione             */
        /********************************************/

        double scalFactor = Math.sqrt(sinPhi * sinPhi + cosPhi * cosPhi);

        // Without scale variation the pair is normalised to a unit vector and the scale forced to
        // 1; in the example (0, 2) becomes (0, 1) and the fit keeps only the rotation.
        if (!inputData.getIsWithScaleVariation()) {
            cosPhi = cosPhi / scalFactor;
            sinPhi = sinPhi / scalFactor;
            scalFactor = 1.0;
        }

        // Only reachable with scale variation enabled, since otherwise scalFactor was just set to
        // 1; it happens when c1 and s are both 0.
        if ( scalFactor == 0){
            return null;
        }
        resultModel.setScaleFactor(scalFactor);

        // key selects which of four quadrant corrections is applied to beta, starting at 1; eps is
        // the coordinate tolerance for checkRototranslationConvergence, starting at 0.01 and
        // widened only by that method.
        double beta = 0;
        double newTraslX = 0;
        double newTraslY = 0;
        int key = 1;
        double eps = 0.01;
        boolean statement = true;
        int iteration = 0;
        RTBCheckAngleModel checkStatementModel;

        // Trace of the example: pass 1 has cosPhi = 0 so beta = π/2; the first pair's X matches
        // but its Y is predicted as -2 against 2, so key becomes 2. Pass 2 gives beta = 3π/2, both
        // pairs match within 0.01 and the loop ends after two passes.
        while (statement && iteration < 100) {
            iteration ++;
            if (cosPhi != 0) {
                // atan covers only (-π/2, π/2), and the minus sign turns the counterclockwise
                // angle of the fit into the clockwise convention used by
                // checkRototranslationConvergence and CartesianoToRototraslato; the lost quadrant
                // is what keys 2 to 4 try to recover. Beta is recomputed from scratch on each
                // pass, so corrections never stack.
                beta = atan(-sinPhi / cosPhi);
            }
            if (cosPhi == 0) {
                beta = Math.PI / 2;
            }
            // key 2 adds π, key 3 adds 2π (the key 1 direction expressed past 2π), and key 4
            // mirrors the angle to π − beta.
            if (key == 2) {
                beta = beta + Math.PI;
            }

            if (key == 3) {
                beta = beta + 2 * Math.PI;
            }
            if (key == 4) {
                beta = Math.PI - beta;
            }

            // The translation is the absolute centroid minus the scaled, rotated relative
            // centroid, built from cosPhi and sinPhi rather than beta, so it is identical on every
            // pass; only beta and the tolerance change between passes.
            newTraslX = basePointCoordinateSums.getX() - toPointCoordinateSums.getX() * cosPhi + toPointCoordinateSums.getY() * sinPhi;
            newTraslY = basePointCoordinateSums.getY() - toPointCoordinateSums.getY() * cosPhi - toPointCoordinateSums.getX() * sinPhi;

            checkStatementModel = checkRototranslationConvergence(key, eps, newTraslX, newTraslY,
                                        beta, scalFactor, count, absPoints, relPoints);

            // The returned model carries the next key, the possibly widened tolerance and whether
            // every pair matched; the loop repeats while that flag is false.
            key = checkStatementModel.gettp_an();
            eps = checkStatementModel.getEps();
            statement = !checkStatementModel.getControlloAngolo();

        }
        // iteration counts passes, so null is returned once 99 or more passes have run.
        if(iteration + 1 >= 100)
            return null;

        /************************************************/
        /* trasl è l'indicatore di traslazione X e Y    */
        /* scalFactor è il fattore di scala             */
        /* beta è l'angolo di rotazione                 */
        /************************************************/

        resultModel.getTranslationPoint().setX(newTraslX).setY(newTraslY);

        resultModel.setRotationAngle(new RAngleModel().setRadians(beta));


        /***********************************************************/
        /* dz residuo in Z, dm è il vettore dei residui            */
        /***********************************************************/
        double ruot = 0;
        double dz = 0;

        /*Creo la lista dei punti differenza*/
        HashMap<Integer, PointGmtModel> differencePoints = new HashMap<>();

        for (int i = 0; i < count; ++i) {

            PointGmtModel rel = relPoints.get(i);
            PointGmtModel abs = absPoints.get(i);

            if (rel != null && abs != null){
                PointGmtModel dm = new PointGmtModel();
                // Residuals use cosPhi and sinPhi, not beta: each is the scaled,
                // counterclockwise-rotated relative deviation minus the absolute deviation, so in
                // the example both pairs give (0, 0).
                dm.setX(sX2mX2pi[i] * cosPhi - sY2mY2pi[i] * sinPhi - sX1mX1pi[i]);
                dm.setY(sX2mX2pi[i] * sinPhi + sY2mY2pi[i] * cosPhi - sY1mY1pi[i]);
                double dv = sqrt(dm.getX() * dm.getX() + dm.getY() * dm.getY());
                // In 3D the Z residual compares each pair's absolute-minus-relative height offset,
                // with absolute Z divided by the scale, against the same offset of the centroids;
                // in 2D it is 0.
                dz = inputData.getIs3DTransformation()? (basePointCoordinateSums.getZ()/scalFactor - toPointCoordinateSums.getZ()) - (abs.getZ()/scalFactor - rel.getZ()) : 0;
                dm.setZ(dz);

                ruot += dm.getZ() * dm.getZ();
                /*Addendo Punti Differenza*/
                differencePoints.put(i, dm);
            }
        }
        ruot = Math.sqrt(ruot / (double) count);

        // Residuals are copied under their original array indexes, so indexes of null or
        // incomplete pairs have no entry.
        for(Map.Entry<Integer,PointGmtModel> entry : differencePoints.entrySet()) {
            if(entry == null)
                continue;
            resultModel.putDifferencePoint(entry.getKey(), entry.getValue());
        }
        return resultModel;
    }
    /**
     * Walks the pairs in index order and predicts each absolute point from its relative point with
     * the clockwise rotation by beta, the scale and the translation, the same form
     * CartesianoToRototraslato applies. The first pair whose X, or else Y, is off by more than eps
     * advances key and returns false at once; after key 4 it wraps to 1 and eps grows. Only when
     * every pair is within eps are key and eps returned unchanged with true.
     */
    public static RTBCheckAngleModel checkRototranslationConvergence(int key, double eps, double newTraslX, double newTraslY,
                                                                     double beta, double scalFactor, int count,
                                                                     HashMap<Integer, PointGmtModel> absPoints,
                                                                     HashMap<Integer, PointGmtModel> relPoints) {

        for (int i = 0; i < count; i++) {
            PointGmtModel rel = relPoints.get(i);
            PointGmtModel abs = absPoints.get(i);
            if (rel != null && abs != null) {
                if (Math.abs(abs.getX()
                        - (newTraslX + rel.getX() * cos(beta) * scalFactor + rel.getY() * sin(beta) * scalFactor))
                        > eps) {
                    key = (key + 1);
                    if (key == 5) {
                        // Provati tutti i quadranti: si riparte dal primo con una tolleranza più ampia
                        key = 1;
                        // (eps + 1)² − 1 equals 2·eps + eps², slightly more than doubling: 0.01
                        // becomes 0.0201, then 0.04060401, then about 0.0828.
                        eps = Math.pow(eps + 1, 2) - 1;
                    }
                    return new RTBCheckAngleModel(key, eps, false);
                } else {
                    if (Math.abs(abs.getY()
                            - (newTraslY
                            - rel.getX() * sin(beta) * scalFactor + rel.getY() * cos(beta) * scalFactor))
                            > eps) {
                        key = (key + 1);
                        if (key == 5) {
                            key = 1;
                            eps = Math.pow(eps + 1, 2) - 1;
                        }
                        return new RTBCheckAngleModel(key, eps, false);
                    }
                }
            }
        }
        return new RTBCheckAngleModel(key, eps, true);
    }



    /**
     * Calcola il nuovo punto di destinazione dati punto di origine ddAngle e distanza
     *
     * @param origin PointGgrModel punto di origine
     * @param ddAngle AngleModel ddAngle fra punto di origine e destinazione
     * @param distance Double distanza fra punto di origine e destinazione
     * */
    @Nullable
    public static PointGgrModel CalculateDestinationPoint(PointGgrModel origin, AngleModel ddAngle, Double distance) {
        // Any null argument gives null; the result gets only latitude and longitude, never an
        // altitude.
        if(origin == null || ddAngle == null || distance == null)
            return null;

        double lat1 = origin.getLatitude().toRAngle().getRadians();
        double lon1 = origin.getLongitude().toRAngle().getRadians();
        double ddAngleRad = ddAngle.toRAngle().getRadians();

        // The angular distance on the sphere is distance divided by the Gaussian mean radius at
        // the origin's latitude on WGS84. At latitude 0 that radius is a·sqrt(1 − e²) ≈ 6356752 m,
        // so 1000 m gives roughly 1.5731e-4 rad.
        double ollat_2based = distance / computeMeanRadius(lat1, EUTMDatum.WGS84);

        PointGgrModel puntoDestinazione = new PointGgrModel();

        // Spherical destination formulas with the angle taken as a bearing from north toward east:
        // a bearing of 0 keeps the longitude and raises the latitude by the angular distance, and
        // a distance of 0 returns the origin. The longitude is not wrapped, so it can fall outside
        // (-π, π].
        double latDest = Math.asin(
                Math.sin(lat1)*Math.cos(ollat_2based) +
                Math.cos(lat1)*Math.sin(ollat_2based)*Math.cos(ddAngleRad));

        double lonDest = lon1 + Math.atan2(
                Math.sin(ddAngleRad)*Math.sin(ollat_2based)*Math.cos(lat1),
                Math.cos(ollat_2based)-Math.sin(lat1)*Math.sin(latDest));



        return puntoDestinazione.setLatitude(new RAngleModel().setRadians(latDest)).setLongitude(new RAngleModel().setRadians(lonDest));
    }

    /*endregion*/

    /*region Geografiche, Geocentriche, UTM, Rotoink e Locali*/

    @Nullable
    public static PointGgrModel GeocentricheToGeografiche (final PointGmtModel geocentricPoint, EUTMDatum datum) {
        // A null point or UNKNOWN gives null; a null datum gets past this test and throws
        // NullPointerException at the switch unless r is 0.
        if (geocentricPoint == null || datum == EUTMDatum.UNKNOWN)
            return null;

        double semiMajoAxis;
        double semiMinorAxis;

        double px = geocentricPoint.getX(); //X
        double py = geocentricPoint.getY(); //Y
        double pz = geocentricPoint.getZ(); //Z

        // Distanza del punto dall'asse polare
        double r = sqrt(px * px + py * py);

        PointGgrModel geographicPoint = new PointGgrModel();

        // A point on the polar axis, the origin included, returns a new PointGgrModel with no
        // latitude, longitude or altitude set, since x + r and r are 0 in the formulas below.
        if (r == 0)
            return geographicPoint;

        double u, m2, m3;
        double latitudine = 0;
        switch (datum){
            default: break;
            // Each branch runs the same one-step Bowring formula with its own axes: u is the
            // parametric latitude, m2 the first and m3 the second eccentricity squared, both
            // derived from a and b rather than read from the stored constants.
            case ROMA40:
            case ED50: {
                semiMajoAxis = internationalSemiMajorAxis; //a
                semiMinorAxis = internationalSemiMinorAxis; //b
                // Metodo di Bowring
                u = atan(semiMajoAxis * pz / (semiMinorAxis * r));
                m2 = (pow(semiMajoAxis, 2) - pow(semiMinorAxis, 2)) / pow(semiMajoAxis, 2);
                m3 = (pow(semiMajoAxis, 2) - pow(semiMinorAxis, 2)) / pow(semiMinorAxis, 2);
                latitudine = atan((pz + (m3 * semiMinorAxis * pow(sin(u), 3))) / (r - (m2 * semiMajoAxis * pow(cos(u), 3))));
                geographicPoint.setLatitude(new RAngleModel().setRadians(latitudine));
                break;
            }
            case WGS84: {
                semiMajoAxis = wgs84SemiMajorAxis; //a
                semiMinorAxis = wgs84SemiMinorAxis; //b
                // Metodo di Bowring
                u = atan(semiMajoAxis * pz / (semiMinorAxis * r));
                m2 = (pow(semiMajoAxis, 2) - pow(semiMinorAxis, 2)) / pow(semiMajoAxis, 2);
                m3 = (pow(semiMajoAxis, 2) - pow(semiMinorAxis, 2)) / pow(semiMinorAxis, 2);
                latitudine = atan((pz + (m3 * semiMinorAxis * pow(sin(u), 3))) / (r - (m2 * semiMajoAxis * pow(cos(u), 3))));
                geographicPoint.setLatitude(new RAngleModel().setRadians(latitudine));
                break;
            }
            case BESSEL: {
                semiMajoAxis = besselSemiMajorAxis; //a
                semiMinorAxis = besselSemiMinorAxis; //b
                // Metodo di Bowring
                u = atan(semiMajoAxis * pz / (semiMinorAxis * r));
                m2 = (pow(semiMajoAxis, 2) - pow(semiMinorAxis, 2)) / pow(semiMajoAxis, 2);
                m3 = (pow(semiMajoAxis, 2) - pow(semiMinorAxis, 2)) / pow(semiMinorAxis, 2);
                latitudine = atan((pz + (m3 * semiMinorAxis * pow(sin(u), 3))) / (r - (m2 * semiMajoAxis * pow(cos(u), 3))));
                geographicPoint.setLatitude(new RAngleModel().setRadians(latitudine));
                break;
            }
        }

        // 2·atan(y / (x + r)) is the half-angle form of atan2(y, x) and yields the longitude
        // without quadrant tests; for example x = 0, y = 1 gives r = 1 and 2·atan(1) = π/2.
        double beta = 2 * atan(py / (geocentricPoint.getX() + r));

        geographicPoint.setLongitude(new RAngleModel().setRadians(beta));

        // Height above the ellipsoid is the distance along the normal to the polar axis, r / cos
        // φ, minus the prime vertical radius N at that latitude.
        geographicPoint.setAltitude( (r / cos(latitudine)) - getPrimeVerticalRadius(latitudine, datum));

        return geographicPoint;
    }

    /**
     * Converte punto in coordinate locali partendo dalle sue coordinate geocentriche
     *
     * @param geocentricRefPoint PointGmtModel punto di riferimento delle coordinate locali
     * @param basePoint PointGmtModel punto in coordinate geocentriche
     * @param eutmDatum UTMDatum datum di riferimento
     * @param sphereType ERSPCLAltitudeType altitudine riferita alla sfera locale
     * */
    @Nullable
    public static PointGmtModel GeocentricheToLocali(final PointGmtModel geocentricRefPoint, final PointGmtModel basePoint, EUTMDatum eutmDatum, ERSPCLAltitudeType sphereType){
        // Unlike GeograficheToLocali, the reference arrives geocentric, so its latitude and
        // longitude, which orient the local axes, are first recovered through
        // GeocentricheToGeografiche.
        if(geocentricRefPoint == null || basePoint == null || eutmDatum == EUTMDatum.UNKNOWN || sphereType == ERSPCLAltitudeType.UNKNOWN)
            return null;

        PointGgrModel geographicRefPoint = GeocentricheToGeografiche(geocentricRefPoint, eutmDatum);
        if(geographicRefPoint == null) return null;

        PointGmtModel deltaPoint = basePoint.toPointGmtModel();
        // Difference vector from the reference to the point in geocentric XYZ; the reference
        // becomes the local origin.
        deltaPoint.setX(deltaPoint.getX() - geocentricRefPoint.getX());
        deltaPoint.setY(deltaPoint.getY() - geocentricRefPoint.getY());
        deltaPoint.setZ(deltaPoint.getZ() - geocentricRefPoint.getZ());

        double baseLatitudeRadians = geographicRefPoint.getLatitude().toRAngle().getRadians();
        double baseLongitudeRadians = geographicRefPoint.getLongitude().toRAngle().getRadians();

        PointGmtModel localPoint = new PointGmtModel();

        // Rotation into east-north-up: X east, Y north, Z along the ellipsoid normal at the
        // reference. Example: reference at latitude 0, longitude 0 and a delta of (0, 0, 1) gives
        // local (0, 1, 0), one metre north.
        localPoint.setX((-sin(baseLongitudeRadians) * deltaPoint.getX()) + (cos(baseLongitudeRadians) * deltaPoint.getY()));
        localPoint.setY((-sin(baseLatitudeRadians) * cos(baseLongitudeRadians) * deltaPoint.getX()) - (sin(baseLatitudeRadians) * sin(baseLongitudeRadians) * deltaPoint.getY()) + (cos(baseLatitudeRadians) * deltaPoint.getZ()));
        localPoint.setZ((cos(baseLatitudeRadians) * cos(baseLongitudeRadians) * deltaPoint.getX()) + (cos(baseLatitudeRadians) * sin(baseLongitudeRadians) * deltaPoint.getY()) + (sin(baseLatitudeRadians) * deltaPoint.getZ()));

        // With ON_LOCAL_SPHERE, Z is raised by sqrt(R² + d²) − R, how far a point at horizontal
        // distance d on the tangent plane lies beyond a sphere of mean radius R; with R about
        // 6.37e6 m and d = 1000 m that adds about 0.078 m. LocaliToGeocentriche subtracts the same
        // amount.
        if (sphereType == ERSPCLAltitudeType.ON_LOCAL_SPHERE) {
            double planarDistance = sqrt(pow(localPoint.getX(), 2) + pow(localPoint.getY(), 2));
            localPoint.setZ(localPoint.getZ() + (sqrt(pow(computeMeanRadius(baseLatitudeRadians, eutmDatum), 2) + pow(planarDistance, 2)) -
                    computeMeanRadius(baseLatitudeRadians, eutmDatum)));
        }

        return localPoint;
    }

    /**
     * Converte punto base in coordinate cartesiane partendo dalle sue geografiche
     *
     * @param basePoint PointGgrModel punto di origine in coord. geografiche
     * @param eutmDatum UTMDatum datum di riferimento
     * */
    @Nullable
    public static PointGmtModel GeograficheToGeocentriche(final PointGgrModel basePoint, EUTMDatum eutmDatum){
        // Only a null point is rejected: with UNKNOWN the prime vertical radius is 0, so X and Y
        // reduce to altitude times the direction cosines and Z is left at whatever a new
        // PointGmtModel holds.
        if(basePoint == null)
            return null;

        double baseLatitudeRadians = basePoint.getLatitude().toRAngle().getRadians();
        double baseLongitudeRadians = basePoint.getLongitude().toRAngle().getRadians();
        double baseAltitude = basePoint.getAltitude();

        //Prendi il prime vertical relativo al datum associato al punto (dato come parametro)
        double primeVerticalRadius = getPrimeVerticalRadius(baseLatitudeRadians, eutmDatum);

        PointGmtModel geocentricPoint = new PointGmtModel();
        // Ellipsoid-to-Cartesian formulas: X and Y use (N + h)·cos φ, Z uses (N(1 − e²) + h)·sin
        // φ, so latitude 0, longitude 0, height 0 on WGS84 gives (6378137, 0, 0).
        geocentricPoint.setX(( primeVerticalRadius + baseAltitude) * cos(baseLatitudeRadians) * cos(baseLongitudeRadians));
        geocentricPoint.setY(( primeVerticalRadius + baseAltitude) * cos(baseLatitudeRadians) * sin(baseLongitudeRadians));

        switch (eutmDatum){
            default: break;
            case ROMA40:
            case ED50:{
                geocentricPoint.setZ(( ((1 - internationalEccentricitySquared) * primeVerticalRadius) + baseAltitude ) * sin(baseLatitudeRadians));
                break;
            }case WGS84:{
                geocentricPoint.setZ(( ((1 - wgs84EccentricitySquared) * primeVerticalRadius) + baseAltitude ) * sin(baseLatitudeRadians));
                break;
            }case BESSEL:{
                geocentricPoint.setZ(( ((1 - besselEccentricitySquared) * primeVerticalRadius) + baseAltitude ) * sin(baseLatitudeRadians));
                break;
            }
        }
        return geocentricPoint;
    }

    /**
     * Converte punto base in coordinate locali partendo dalle sue coordinate geografiche
     *
     * @param geographicRefPoint PointGgrModel punto di riferimento delle coordinate locali
     * @param basePoint PointGgrModel punto di origine delle coordinate locali
     * @param eutmDatum UTMDatum datum di riferimento
     * @param sphereType ERSPCLAltitudeType altitudine riferita alla sfera locale
     * */
    @Nullable
    public static PointGmtModel GeograficheToLocali(final PointGgrModel geographicRefPoint, final PointGgrModel basePoint, EUTMDatum eutmDatum, ERSPCLAltitudeType sphereType){
        // Both points go through GeograficheToGeocentriche, their difference is rotated into
        // east-north-up with the reference's given latitude and longitude, and the optional sphere
        // correction matches GeocentricheToLocali.
        if(geographicRefPoint == null || basePoint == null || eutmDatum == EUTMDatum.UNKNOWN || sphereType == ERSPCLAltitudeType.UNKNOWN)
            return null;

        PointGmtModel geocentricRefPoint = GeograficheToGeocentriche(geographicRefPoint, eutmDatum);
        if(geocentricRefPoint == null) return null;
        PointGmtModel geocentricOPoint = GeograficheToGeocentriche(basePoint, eutmDatum);
        if(geocentricOPoint == null) return  null;

        // geocentricOPoint is reused in place as the difference vector from the reference to the
        // point.
        geocentricOPoint.setX(geocentricOPoint.getX() - geocentricRefPoint.getX());
        geocentricOPoint.setY(geocentricOPoint.getY() - geocentricRefPoint.getY());
        geocentricOPoint.setZ(geocentricOPoint.getZ() - geocentricRefPoint.getZ());

        PointGmtModel localPoint = new PointGmtModel();

        double baseLatitudeRadians = geographicRefPoint.getLatitude().toRAngle().getRadians();
        double baseLongitudeRadians = geographicRefPoint.getLongitude().toRAngle().getRadians();

        localPoint.setX((-sin(baseLongitudeRadians) * geocentricOPoint.getX()) + (cos(baseLongitudeRadians) * geocentricOPoint.getY()));
        localPoint.setY((-sin(baseLatitudeRadians) * cos(baseLongitudeRadians) * geocentricOPoint.getX()) - (sin(baseLatitudeRadians) * sin(baseLongitudeRadians) * geocentricOPoint.getY()) + (cos(baseLatitudeRadians) * geocentricOPoint.getZ()));
        localPoint.setZ((cos(baseLatitudeRadians) * cos(baseLongitudeRadians) * geocentricOPoint.getX()) + (cos(baseLatitudeRadians) * sin(baseLongitudeRadians) * geocentricOPoint.getY()) + (sin(baseLatitudeRadians) * geocentricOPoint.getZ()));

        if (sphereType == ERSPCLAltitudeType.ON_LOCAL_SPHERE) {
            double planarDistance = sqrt(localPoint.getX() * localPoint.getX() + localPoint.getY() * localPoint.getY());
            localPoint.setZ(localPoint.getZ() + (sqrt(Math.pow(computeMeanRadius(baseLatitudeRadians, eutmDatum), 2) + planarDistance * planarDistance) -
                    computeMeanRadius(baseLatitudeRadians, eutmDatum)));
        }

        return localPoint;
    }

    /**
     * Converte punto base in coordinate geografiche partendo dalle sue coordinate cartesiane
     * Il primo punto parte dall'origine e usa l'ellisse del suo datum di riferimento
     *
     * @param geographicRefPoint PointGgrModel punto di riferimento delle coordinate locali
     * @param basePoint PointGmtModel punto di origine delle coordinate locali
     * @param eutmDatum UTMDatum datum di riferimento
     * @param sphereType ERSPCLAltitudeType altitudine riferita alla sfera locale
     * */
    @Nullable
    public static PointGgrModel LocaliToGeografiche(final PointGgrModel geographicRefPoint, final PointGmtModel basePoint, EUTMDatum eutmDatum, ERSPCLAltitudeType sphereType){
        if(geographicRefPoint == null || basePoint == null || eutmDatum == EUTMDatum.UNKNOWN || sphereType == ERSPCLAltitudeType.UNKNOWN)
            return null;

        /*Calcolo punto da coordinate cartesiane locali a coordinate cartesiane geocentriche*/
        PointGmtModel geocentricPoint = LocaliToGeocentriche(geographicRefPoint, basePoint, eutmDatum, sphereType);
        if(geocentricPoint == null) return null;

        return GeocentricheToGeografiche(geocentricPoint, eutmDatum);
    }

    @Nullable
    public static PointGmtModel LocaliToGeocentriche(PointGgrModel geographicRefPoint, PointGmtModel basePoint, EUTMDatum eutmDatum, ERSPCLAltitudeType sphereType){
        // Inverse of GeograficheToLocali for the same reference, datum and sphere type; the same
        // null and UNKNOWN inputs give null.
        if(geographicRefPoint == null || basePoint == null|| eutmDatum == EUTMDatum.UNKNOWN || sphereType == ERSPCLAltitudeType.UNKNOWN)
            return null;

        double baseLatitudeRadians = geographicRefPoint.getLatitude().toRAngle().getRadians();
        double baseLongitudeRadians = geographicRefPoint.getLongitude().toRAngle().getRadians();

        double p_x = basePoint.getX();
        double p_y = basePoint.getY();
        double p_z = basePoint.getZ();

        // The sphere correction is removed before rotating, reversing the forward order; the
        // horizontal distance can use local X and Y because the correction changes only Z.
        if (sphereType == ERSPCLAltitudeType.ON_LOCAL_SPHERE)
            p_z = p_z - (sqrt(pow(computeMeanRadius(baseLatitudeRadians, eutmDatum), 2) + pow(sqrt(pow(p_x, 2) + pow(p_y, 2)), 2)) - computeMeanRadius(baseLatitudeRadians, eutmDatum));

        PointGmtModel originalGecocentricPoint = GeograficheToGeocentriche(geographicRefPoint, eutmDatum);
        if(originalGecocentricPoint == null)
            return null;

        PointGmtModel geocentricPoint = new PointGmtModel();

        // These rows are the transpose of the east-north-up rotation, which is its inverse because
        // the matrix is orthonormal. Example: reference at latitude 0, longitude 0 with local (0,
        // 1, 0) gives a geocentric offset of (0, 0, 1).
        geocentricPoint.setX((-sin(baseLongitudeRadians) * p_x) +
                (-sin(baseLatitudeRadians) * cos(baseLongitudeRadians) * p_y) +
                (cos(baseLatitudeRadians) * cos(baseLongitudeRadians) * p_z));

        geocentricPoint.setY((cos(baseLongitudeRadians) * p_x) +
                (-sin(baseLatitudeRadians) * sin(baseLongitudeRadians) * p_y) +
                (cos(baseLatitudeRadians) * sin(baseLongitudeRadians) * p_z));

        geocentricPoint.setZ((cos(baseLatitudeRadians) * p_y) + (sin(baseLatitudeRadians) * p_z));

        // The rotated offset is moved back from the local origin to the reference's geocentric
        // position.
        geocentricPoint.setX(geocentricPoint.getX() + originalGecocentricPoint.getX());
        geocentricPoint.setY(geocentricPoint.getY() + originalGecocentricPoint.getY());
        geocentricPoint.setZ(geocentricPoint.getZ() + originalGecocentricPoint.getZ());

        return geocentricPoint;
    }
    /**
     * Converte punto base in coordinate UTM partendo dalle sue coordinate geografiche
     *
     * @param basePoint PointGgrModel punto di origine in coord. geografiche
     * @param fuso Short fuso del punto base
     * @param eutmDatum UTMDatum datum di riferimento
     * */
    @Nullable
    public static PointGmtModel GeograficheToUTM(final PointGgrModel basePoint, EUTMDatum eutmDatum, Short fuso) {
        // Transverse Mercator series in the usual UTM form. A null point gives null, UNKNOWN gives
        // null from the default branch, and a null datum throws NullPointerException at the
        // switch.
        if (basePoint == null)
            return null;

        double latitudineRadians = basePoint.getLatitude().toRAngle().getRadians();
        double longitudineRadiants = basePoint.getLongitude().toRAngle().getRadians();

        // A null zone is turned into a short by ShortUtils.parseToNotNullable before any
        // comparison.
        fuso = ShortUtils.parseToNotNullable(fuso);

        int falseEasting; // false easting
        double longCentralMeridian;
        double m;
        double semiMajorAxis; // a
        switch (eutmDatum) {
            case ROMA40:
                // For ROMA40 only zones 32 and 33 carry central meridian and false easting values;
                // any other zone gets 0 for both, still measured from the Rome meridian.
                if (fuso == 32) {
                    //Zone 32
                    longCentralMeridian = -0.0602545835430175;
                    falseEasting = 1500000;
                } else if (fuso == 33) {
                    //Zone 33
                    longCentralMeridian = 0.0444651715766421;
                    falseEasting = 2520000;
                } else {
                    longCentralMeridian = 0;
                    falseEasting = 0;
                }
                m = internationalEccentricitySquared;
                semiMajorAxis = internationalSemiMajorAxis;
                // Longitudine riferita al meridiano di Roma
                longitudineRadiants -= romeMeridianOffset;
                break;
            case ED50:
                falseEasting = 500000;
                // Central meridian of a 6° zone in radians: zone 32 gives (31·6 − 180 + 3)° = 9°,
                // zone 1 gives −177°.
                longCentralMeridian = ((fuso - 1) * 6 - 180 + 3) * Math.PI / 180.0;
                m = internationalEccentricitySquared;
                semiMajorAxis = internationalSemiMajorAxis;
                break;
            case WGS84:
                falseEasting = 500000;
                longCentralMeridian = ((fuso - 1) * 6 - 180 + 3) * Math.PI / 180.0;
                m = wgs84EccentricitySquared;
                semiMajorAxis = wgs84SemiMajorAxis;
                break;
            case BESSEL:
                falseEasting = 500000;
                longCentralMeridian = ((fuso - 1) * 6 - 180 + 3) * Math.PI / 180.0;
                m = besselEccentricitySquared;
                semiMajorAxis = besselSemiMajorAxis;
                break;
            default:
                return null;
        }

        // k0 is the UTM scale factor on the central meridian.
        double k0 = 0.9996;
        // m2 is the second eccentricity squared; n is the prime vertical radius, t = tan²φ, c =
        // m2·cos²φ, and as is the longitude offset from the central meridian scaled by cos φ.
        double m2 = m / (1 - m);
        double n = semiMajorAxis / sqrt(1.0 - Math.sin(latitudineRadians) * (Math.sin(latitudineRadians) * m));
        double t = Math.tan(latitudineRadians) * Math.tan(latitudineRadians);
        double c = Math.cos(latitudineRadians) * (Math.cos(latitudineRadians) * m2);
        double as = (longitudineRadiants - longCentralMeridian) * Math.cos(latitudineRadians);

        // Arco di meridiano
        double threeM = 3.0 * m;
        double threeMSquared = threeM * m;
        double m45 = 45.0 * m * m * m / 1024.0;
        // Meridian arc series giving the distance along the meridian from the equator to φ;
        // threeMSquared is 3e⁴ and m45 is 45e⁶/1024.
        double meridianArcBase = (1.0 - m / 4.0 - threeMSquared / 64.0 - m * 5.0 * m * m / 256.0) * latitudineRadians
                - Math.sin(latitudineRadians * 2.0) * (threeMSquared / 32.0 + threeM / 8.0 + m45);
        double meridianArc = (Math.sin(latitudineRadians * 4.0) * (15.0 * m * m / 256.0 + m45) + meridianArcBase
                - Math.sin(latitudineRadians * 6.0) * (35.0 * m * m * m / 3072.0)) * semiMajorAxis;

        double t2 = t * t;

        PointGmtModel utmPoint = new PointGmtModel();
        // Easting is k0·n times the odd powers of as plus the false easting; northing is k0 times
        // the meridian arc plus the even-power terms. No false northing is added, so southern
        // latitudes give negative Y. Example: latitude 0 on the central meridian gives as = 0 and
        // an arc of 0, so X is the false easting and Y is 0.
        utmPoint.setX(((72.0 * c + (5.0 - 18.0 * t + t2) - m2 * 58.0) * as * as * as * as * as / 120.0
                + ((1.0 - t + c) * as * as * as / 6.0 + as)) * (k0 * n) + falseEasting);
        utmPoint.setY((((c * 600.0 + (61.0 - t * 58.0 + t2) - m2 * 330.0) * as * as * as * as * as * as / 720.0
                + ((4.0 * c * c + (9.0 * c + (5.0 - t))) * as * as * as * as / 24.0 + as * as / 2.0))
                * (Math.tan(latitudineRadians) * n) + meridianArc) * k0);
        // Altitude passes through unchanged into Z.
        utmPoint.setZ(basePoint.getAltitude());

        return utmPoint;
    }

    /**
     * Calcola l'indice del fuso per le coordinate UTM partendo dall'angolo di longitudine
     *
     * @param longitudineAngleRAD AngleModel valore di longitudine del punto di origine
     * @return il valore del fuso
     * */
    public static short DeterminaFuso(AngleModel longitudineAngleRAD){
        // A null angle is replaced by a default AngleModel. The longitude is scaled by
        // DGeometric.PI_BELOW_180, shifted by 180, divided into bands of 6 and offset by 1, then
        // turned into a short by ShortUtils.parseToNotNullable; results outside 1 to 60 are
        // reported as 0.
        AngleModel origine = (longitudineAngleRAD == null) ? new AngleModel() : longitudineAngleRAD;
        double longitudineRad = origine.toRAngle().getRadians();

        short fuso = ShortUtils.parseToNotNullable(Double.valueOf(((longitudineRad * DGeometric.PI_BELOW_180) + 180) / 6 + 1));

        return (fuso >= 1 && fuso <= 60) ? fuso : (short) 0;
    }

    @Nullable
    public static PointGgrModel UTMToGeografiche(PointGmtModel basePoint, EUTMDatum eutmDatum, Short fuso){


        // Inverse of GeograficheToUTM with the same zone handling; a null point or UNKNOWN gives
        // null, and a null datum throws at the switch.
        if(basePoint == null || eutmDatum == EUTMDatum.UNKNOWN)
            return null;

        double semiMajorAxis; // a
        double m; // eccentricità quadrata;
        // falseEasting starts at 0, so ROMA40 zones other than 32 and 33 subtract nothing.
        int falseEasting = 0; // false easting
        double longCentralMeridian;

        fuso = ShortUtils.parseToNotNullable(fuso);

        switch (eutmDatum) {
            case ROMA40:
                if (fuso == 32) {
                    //Zone 32
                    longCentralMeridian = -0.0602545835430175;
                    falseEasting = 1500000;
                } else if (fuso == 33) {
                    //Zone 33
                    longCentralMeridian = 0.0444651715766421;
                    falseEasting = 2520000;
                } else {
                    longCentralMeridian = 0;
                }
                // Longitudine riportata dal meridiano di Roma a Greenwich
                longCentralMeridian += romeMeridianOffset;
                // Adding romeMeridianOffset to the central meridian here mirrors its subtraction
                // from the longitude in GeograficheToUTM.
                m = internationalEccentricitySquared;
                semiMajorAxis = internationalSemiMajorAxis;
                break;
            case ED50:
                longCentralMeridian = ((fuso - 1.0) * 6.0 - 180.0 + 3.0) * Math.PI / 180.0;
                m = internationalEccentricitySquared;
                semiMajorAxis = internationalSemiMajorAxis;
                falseEasting = 500000;
                break;
            case WGS84:
                longCentralMeridian = ((fuso - 1.0) * 6.0 - 180.0 + 3.0) * Math.PI / 180.0;
                m = wgs84EccentricitySquared;
                semiMajorAxis = wgs84SemiMajorAxis;
                falseEasting = 500000;
                break;
            case BESSEL:
                longCentralMeridian = ((fuso - 1.0) * 6.0 - 180.0 + 3.0) * Math.PI / 180.0;
                m = besselEccentricitySquared;
                semiMajorAxis = besselSemiMajorAxis;
                falseEasting = 500000;
                break;
            default:
                longCentralMeridian = 0;
                m = 0;
                semiMajorAxis = 0;
                break;
        }

        double k0 = 0.9996;
        double oneMinusM = 1.0 - m;
        // e1 = (1 − √(1 − e²)) / (1 + √(1 − e²)) drives the footpoint latitude series below.
        double e1 = (1.0 - sqrt(oneMinusM)) / (sqrt(oneMinusM) + 1.0);

        // Only the false easting is removed; Y is taken as the northing with no false northing.
        double x = basePoint.getX() - falseEasting;
        double y = basePoint.getY();

        double m2 = m / oneMinusM;
        // u is the rectifying latitude μ: the northing divided by k0 and by the meridian arc
        // length per radian. The three sine terms below turn it into the footpoint latitude
        // latPrimo.
        double u = y / k0 / ((1.0 - m / 4.0 - m * 3.0 * m / 64.0 - m * 5.0 * m * m / 256.0) * semiMajorAxis);

        double latPrimo = Math.sin(u * 2.0) * (e1 * 3.0 / 2.0 - 27.0 * e1 * e1 * e1 / 32.0) + u;
        latPrimo = Math.sin(u * 4.0) * (21.0 * e1 * e1 / 16.0 - 55.0 * e1 * e1 * e1 * e1 / 32.0) + latPrimo;
        latPrimo = Math.sin(u * 6.0) * (151.0 * e1 * e1 * e1 / 96.0) + latPrimo;

        // Evita la singolarità sui multipli di 90°
        if (new RAngleModel().setRadians(latPrimo).toDDAngle().getDecimalDegrees() % 90 == 0) {
            latPrimo += (1e-9);
        }

        // At the footpoint latitude: n1Prime is N, t1 is tan²φ1, c1 is e'²·cos²φ1, r1 is the
        // meridian radius and dd the easting offset divided by k0·N.
        double n1Prime = semiMajorAxis / sqrt(1.0 - Math.sin(latPrimo) * (Math.sin(latPrimo) * m));
        double t1 = Math.tan(latPrimo) * Math.tan(latPrimo);
        double c1 = Math.cos(latPrimo) * (Math.cos(latPrimo) * m2);
        double r1 = semiMajorAxis * oneMinusM / Math.pow(1.0 - Math.sin(latPrimo) * (Math.sin(latPrimo) * m), 1.5);
        double dd = x / (k0 * n1Prime);
        double p5 = Math.tan(latPrimo) * n1Prime / r1;
        double threeC1Squared = 3.0 * c1 * c1;

        // p9 is the longitude: the odd-power series in dd divided by cos φ1, plus the central
        // meridian.
        double p9 = ((24.0 * t1 * t1 + (m2 * 8.0 + (28.0 * t1 + (5.0 - c1 * 2.0) - threeC1Squared))) * dd * dd * dd * dd * dd / 120.0
                + (dd - (t1 * 2.0 + 1.0 + c1) * dd * dd * dd / 6.0)) / Math.cos(latPrimo) + longCentralMeridian;

        // Latitude is the footpoint latitude minus p5 = tan φ1·N/r1 times the even-power series in
        // dd; at dd = 0 it equals latPrimo.
        double latitudine = latPrimo - ((45.0 * t1 * t1 + (298.0 * c1 + (90.0 * t1 + 61.0)) - 252.0 * m2 - threeC1Squared) * dd * dd * dd * dd * dd * dd / 720.0
                + (dd * dd / 2.0 - (10.0 * c1 + (t1 * 3.0 + 5.0) - 4.0 * c1 * c1 - 9.0 * m2) * dd * dd * dd * dd / 24.0)) * p5;

        // The grid Z passes through unchanged as the altitude.
        return(new PointGgrModel())
                .setLatitude(new RAngleModel().setRadians(latitudine))
                .setLongitude(new RAngleModel().setRadians(p9))
                .setAltitude(basePoint.getZ());
    }

    @Nullable
    public static PointGmtModel CartesianoToRototraslato(final PointGmtModel cartesianoPoint, final PointGmtModel translationsPoint, AngleModel angoloTheta, Double scale){

            // Only a null point gives null; a null translation acts as a fresh PointGmtModel, a
            // null angle as 0 radians, and a null scale is replaced through
            // DoubleUtils.parseToNotNullable.
            if(cartesianoPoint == null)
                return null;

            PointGmtModel trPoint = (translationsPoint == null) ? new PointGmtModel() : translationsPoint;

            double thetaRad = (angoloTheta != null) ? angoloTheta.toRAngle().getRadians() : 0.0;

            scale = DoubleUtils.parseToNotNullable(scale);

            PointGmtModel translPoint = new PointGmtModel();

            // Scaled clockwise rotation by theta followed by translation: with theta = 90°, scale
            // 1 and no translation, (1, 0) maps to (0, −1). The same form is the prediction tested
            // in checkRototranslationConvergence.
            translPoint.setX(trPoint.getX() +
                    (scale * (Math.cos(thetaRad) * cartesianoPoint.getX())) +
                    (scale * (Math.sin(thetaRad) * cartesianoPoint.getY())));

            translPoint.setY(trPoint.getY() -
                    (scale * (Math.sin(thetaRad) * cartesianoPoint.getX())) +
                    (scale * (Math.cos(thetaRad) * cartesianoPoint.getY())));

            // Z is translated but never scaled or rotated.
            translPoint.setZ(trPoint.getZ() + cartesianoPoint.getZ());

            return translPoint;
    }

    @Nullable
    public static PointGmtModel RototraslatoToCartesiano(final PointGmtModel rototraslatoPoint, final PointGmtModel translationsPoint, AngleModel angoloTheta, Double scale){

            // Inverts CartesianoToRototraslato with the same defaults for a null translation,
            // angle or scale.
            if(rototraslatoPoint == null)
                return null;

            PointGmtModel trPoint = (translationsPoint == null) ? new PointGmtModel() : translationsPoint;

            double thetaDeg = (angoloTheta != null) ? angoloTheta.toDDAngle().getDecimalDegrees() : 0.0;
            double thetaRad = (angoloTheta != null) ? angoloTheta.toRAngle().getRadians() : 0.0;

            // Zero degrees also passes the multiple-of-90 test, so an unrotated transform runs
            // with theta = 1e-9 rad, which keeps cos θ in the divisors below away from exactly 0
            // at ±90°.
            scale = DoubleUtils.parseToNotNullable(scale);

            // Evita la singolarità della tangente sui multipli di 90°
            if (thetaDeg % 90 == 0)
                thetaRad += 1e-9;

            PointGmtModel cartesianoPoint = new PointGmtModel();

            // Y is solved first because the X formula needs it: adding tan θ times the X equation
            // to the Y equation cancels x, leaving y·scale·(cos θ + sin θ·tan θ). Example: theta =
            // 90°, scale 1, no translation and input (0, −1) give y ≈ 0 and then x ≈ 1.
            cartesianoPoint.setY((rototraslatoPoint.getY() - trPoint.getY() +
                    Math.tan(thetaRad) * rototraslatoPoint.getX() -
                    Math.tan(thetaRad) * trPoint.getX()) /
                    (scale * (Math.cos(thetaRad) + Math.sin(thetaRad) * Math.tan(thetaRad))));

            cartesianoPoint.setX(rototraslatoPoint.getX() / (scale * Math.cos(thetaRad)) -
                    trPoint.getX() / (scale * Math.cos(thetaRad)) -
                    Math.tan(thetaRad) * cartesianoPoint.getY());

            // Z only has the translation removed, matching the forward transform.
            cartesianoPoint.setZ(rototraslatoPoint.getZ() - trPoint.getZ());

            return cartesianoPoint;
    }

    //endregion

    /*region Public Fields and Methods*/

    public static DDAngleModel calcAngle(Double deltaX, Double deltaY) {
        // Counterclockwise angle from +X in degrees within [0, 360): dx = −1, dy = 0 gives 180,
        // and dx = 0, dy = −1 gives 270. Null deltas are unboxed and throw NullPointerException.
        return new DDAngleModel().setDecimalDegrees((Math.toDegrees(Math.atan2(deltaY, deltaX)) + 360.0) % 360.0);
    }

    public static RAngleModel calcAzimutAngle(Double deltaX, Double deltaY) {
        // Azimuth measured clockwise from +Y in radians within [0, 2π); null deltas are replaced
        // through DoubleUtils.parseToNotNullable.
        double dx = DoubleUtils.parseToNotNullable(deltaX);
        double dy = DoubleUtils.parseToNotNullable(deltaY);

        // dy = 0 would divide by zero inside atan: positive dx gives π/2, negative dx gives 3π/2,
        // and dx = dy = 0 gives 0.
        if (dy == 0) {
            double azimut = 0.0;
            if (dx > 0)
                azimut = Math.PI / 2;
            if (dx < 0)
                azimut = 3 * Math.PI / 2;
            return new RAngleModel().setRadians(azimut);
        }

        // Example: dx = 1, dy = −1 gives atan(−1) = −π/4; the dy < 0 step adds π and the result is
        // 3π/4 (135°).
        double azimut = Math.atan(dx / dy);
        if (dy < 0)
            azimut += Math.PI;
        if (azimut < 0)
            azimut += 2 * Math.PI;
        return new RAngleModel().setRadians(azimut);
    }

    @Nullable
    public static DDAngleModel calcBearingAngle(AngleModel phi0, AngleModel lambda0, AngleModel phi, AngleModel lambda) {
        // Initial great-circle bearing from (phi0, lambda0) to (phi, lambda) in degrees within [0,
        // 360), 0 meaning north; any null angle gives null.
        if (phi0 == null || lambda0 == null || phi == null || lambda == null)
            return null;

        RAngleModel originPhiRads = phi0.toRAngle();
        RAngleModel originLambdaRads = lambda0.toRAngle();
        RAngleModel newPhiRads = phi.toRAngle();

        double deltaLambda = lambda.toRAngle().getRadians() - originLambdaRads.getRadians();

        // y and x are the east and north components fed to atan2; example: equal longitudes with
        // phi greater than phi0 give y = 0 and x = sin(phi − phi0) > 0, so the bearing is 0.
        double y = Math.sin(deltaLambda) * Math.cos(newPhiRads.getRadians());
        double x = Math.cos(originPhiRads.getRadians()) * Math.sin(newPhiRads.getRadians())
                - Math.sin(originPhiRads.getRadians()) * Math.cos(newPhiRads.getRadians()) * Math.cos(deltaLambda);

        return new DDAngleModel().setDecimalDegrees((Math.toDegrees(Math.atan2(y, x)) + 360.0) % 360.0);
    }

    public static double calcDistanceUsingPitagora(AngleModel phi0, AngleModel lambda0, AngleModel phi, AngleModel lambda) {

        // Null angles become default AngleModel instances. The straight-line distance between the
        // two positions in decimal degrees is multiplied by DGeometric.PI_ABOVE_180 and by
        // 6371000, with longitude and latitude differences weighted equally at every latitude.
        if(phi0 == null)
            phi0 = new AngleModel();
        if(lambda0 == null)
            lambda0 = new AngleModel();
        if(phi == null)
            phi = new AngleModel();
        if(lambda == null)
            lambda = new AngleModel();

        DDAngleModel originPhi = phi0.toDDAngle();
        DDAngleModel originLambda = lambda0.toDDAngle();
        DDAngleModel newPhi = phi.toDDAngle();
        DDAngleModel newLambda = lambda.toDDAngle();

        return DGeometric.PI_ABOVE_180 * (sqrt(pow((newLambda.getDecimalDegrees() - originLambda.getDecimalDegrees()), 2) + pow((newPhi.getDecimalDegrees() - originPhi.getDecimalDegrees()), 2)) * 6371000);

    }

    public static double calcDistanceUsingHaversine(AngleModel phi0, AngleModel lambda0, AngleModel phi, AngleModel lambda){

        // Null angles become default AngleModel instances, as in calcDistanceUsingPitagora.
        if(phi0 == null)
            phi0 = new AngleModel();
        if(lambda0 == null)
            lambda0 = new AngleModel();
        if(phi == null)
            phi = new AngleModel();
        if(lambda == null)
            lambda = new AngleModel();

        RAngleModel originPhiRads = phi0.toRAngle();
        RAngleModel originLambdaRads = lambda0.toRAngle();
        RAngleModel newPhiRads = phi.toRAngle();
        RAngleModel newLambdaRads = lambda.toRAngle();

        double newPhiNum, originPhiNum, newLambdaNum, originLambdaNum;

        originPhiNum = originPhiRads.getRadians();
        newPhiNum = newPhiRads.getRadians();
        originLambdaNum = originLambdaRads.getRadians();
        newLambdaNum = newLambdaRads.getRadians();

        double halfDeltaPhi = (newPhiNum - originPhiNum) / 2;
        double sinHalfDeltaPhiSquared = Math.sin(halfDeltaPhi) * Math.sin(halfDeltaPhi);
        double cosProduct = cos(originPhiNum) * cos(newPhiNum);
        double halfDeltaLambda = (newLambdaNum - originLambdaNum) / 2;

        // ArcMathY.addSinProduct combines the half longitude difference, its sine times the cosine
        // product and the squared sine of the half latitude difference into a, which must lie in
        // [0, 1] for both square roots below to be real.
        double a = ArcMathY.addSinProduct(halfDeltaLambda, Math.sin(halfDeltaLambda) * cosProduct, sinHalfDeltaPhiSquared);
        double c = atan2(sqrt(a), sqrt(1 - a));
        // Multiplying the angle from atan2(√a, √(1 − a)) by a diameter of 1.2742e7 m equals 2c
        // times a 6371000 m radius.
        final double EARTH_DIAMETER_METERS = 1.2742E07;
        double d = c * EARTH_DIAMETER_METERS;
        return d;
    }
    /**
     * Meridian radius M = a·scale·(1 − e²) / (1 − e²·p1²)^(3/2), where p1 is sin φ, not the
     * latitude itself; at p1 = 0 on WGS84 with scale 1 this is a(1 − e²) ≈ 6335439 m.
     */
    public static double computeMeridianRadius(final double p1, final double semiMajorAxis, final double xi, final float scale) {
        return ((semiMajorAxis * scale) * (1 - xi)) / (Math.pow(sqrt(1 - xi * Math.pow(p1, 2)), 3));
    }

    @Nullable
    public static Double computeMeanRadius(final Double latitudeRadians, EUTMDatum eutmDatum) {
        // Gaussian mean radius √(M·N) at the latitude; a null latitude gives null, UNKNOWN falls
        // back to meanEarthRadius, and a null datum throws NullPointerException at the switch.
        // Example: at latitude 0 on WGS84 it is a·√(1 − e²) ≈ 6356752 m.
        if(latitudeRadians == null)
            return null;
        double xi = 0;
        double semiMajorAxis = 0;
        final double p1 = Math.sin(latitudeRadians);
        switch (eutmDatum) {
            case ROMA40:
            case ED50: {
                xi = internationalEccentricitySquared; //m2
                semiMajorAxis = internationalSemiMajorAxis; //a
                final double rm = computeMeridianRadius(p1, semiMajorAxis, xi, 1);
                final double rp = computePrimeVerticalRadius(p1, semiMajorAxis, xi, 1);

                return Math.sqrt(rp * rm);
            }
            case WGS84:
                xi = wgs84EccentricitySquared; //m2
                semiMajorAxis = wgs84SemiMajorAxis; //a
                final double rm = computeMeridianRadius(p1, semiMajorAxis, xi, 1);
                final double rp = computePrimeVerticalRadius(p1, semiMajorAxis, xi, 1);

                return Math.sqrt(rp * rm);
            case BESSEL:
                xi = besselEccentricitySquared; //m2
                semiMajorAxis = besselSemiMajorAxis; //a
                final double besselRm = computeMeridianRadius(p1, semiMajorAxis, xi, 1);
                final double besselRp = computePrimeVerticalRadius(p1, semiMajorAxis, xi, 1);

                return Math.sqrt(besselRp * besselRm);
            default:
                return meanEarthRadius;
        }
    }

    /**
     * N = a·scale / √(1 − e²·p1²) with p1 = sin φ; with scale 1 it equals getPrimeVerticalRadius
     * for the same datum constants.
     */
    public static double computePrimeVerticalRadius(final double p1, final double semiMajorAxis, final double xi, final float scale) {
        return (semiMajorAxis * scale) / sqrt(1 - (pow(p1, 2) * xi));
    }

    /*endregion*/
}
