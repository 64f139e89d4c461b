/*
 * Collects the data of a surveyed point to be added to a layer. The data covers identity and
 * layer, GNSS quality figures, satellites, heights, angles, laser and IMU flags, and
 * reference-system transformation. Every method forwards straight to the inherited _oModel. The
 * mutators return this, so a caller can build the whole point in one chain and then read it back
 * through the matching getters. The class does no checking or conversion of its own, so defaults,
 * validation and null handling all rest with BLPointModel.
 */
package it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.Points;

import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.AngleModel;
import it.quatalia.tpad.Modules.Root.Enums.EImportedFrom;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.BLayerModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGgrModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointTpgModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.Styles.PStyleModel;
import it.quatalia.tpad.Modules.Root.Modules.GNSSModule.Enums.ReferenceSystems.Transformations.ERSTransformation;
import it.quatalia.tpad.Modules.Root.Modules.GNSSModule.Models.Matrices.VariancesCovariances.MVarianceCovarianceModel;
import it.quatalia.tpad.Modules.Root.Modules.GNSSModule.Models.Satellites.SatelliteModel;

public class BLPointAddDBAction extends ABLPointDBAction{

    /**
     * Satellites can be added one at a time by String or by SatelliteModel, or as a whole array
     * through the plural methods further down. Each call is passed on to the model method of the
     * same name.
     */
    public BLPointAddDBAction addEditActiveSatellite(String strToAdd) { _oModel.addEditActiveSatellite(strToAdd); return this;}
    public BLPointAddDBAction addEditSatelliteInView(String strToAdd) { _oModel.addEditSatelliteInView(strToAdd); return this;}
    /**
     * The two flags are read by the no-argument isX() forms and written by the isX(boolean)
     * overloads, which return this rather than the value.
     */
    public boolean isIMUSurveyed() { return _oModel.isIMUSurveyed();}
    public boolean isIntersectionPoint() { return _oModel.isIntersectionPoint();}

    public BLPointAddDBAction addEditActiveSatellite(SatelliteModel oSatelliteModel) { _oModel.addEditActiveSatellite(oSatelliteModel); return this; }
    public BLPointAddDBAction addEditSatelliteInView(SatelliteModel oSatelliteModel) { _oModel.addEditSatelliteInView(oSatelliteModel); return this; }
    public BLPointAddDBAction isIMUSurveyed(boolean bSurveyed) { _oModel.isIMUSurveyed(bSurveyed); return this; }
    public BLPointAddDBAction isIntersectionPoint(boolean bIntesrsectionPoint) { _oModel.isIntersectionPoint(bIntesrsectionPoint); return this; }

    /**
     * These plural forms take a whole SatelliteModel array. The active-satellites variant is
     * spelled addEditActivesSatellites, which must be matched exactly when calling it.
     */
    public BLPointAddDBAction addEditActivesSatellites(SatelliteModel[] aoSatellitiesToSet) { _oModel.addEditActivesSatellites(aoSatellitiesToSet); return this; }
    public BLPointAddDBAction addEditSatellitesInView(SatelliteModel[] aoSatellitiesToSet) { _oModel.addEditSatellitesInView(aoSatellitiesToSet); return this; }

    public TimeStamp getAcquisitionTime() { return _oModel.getAcquisitionTime(); }
    public SatelliteModel[] getActivesSatellites() { return _oModel.getActivesSatellites(); }
    /**
     * Satellite counts come from the model. There is no setter for them here, so they follow
     * whatever the addEdit calls stored.
     */
    public int getActivesSatellitesNumber() { return _oModel.getActivesSatellitesNumber(); }
    public BLayerModel getBLayer() { return _oModel.getBLayer();}
    public int getBLayerID() { return _oModel.getBLayerID(); }
    /**
     * Reads and writes the model's azimuth angle, whose model accessors are named
     * getCartesianAzimutAngle and setCartesianAzimutAngle.
     */
    public AngleModel getCartesianAzimuthAngle() { return _oModel.getCartesianAzimutAngle();}
    /**
     * The cartesian, geocentric and geographic points, the style and the variance-covariance
     * matrix have getters but no setters in this class. They are only read from the model.
     */
    public PointGmtModel getCartesianPoint() { return _oModel.getCartesianPoint(); }
    public String getCode() { return _oModel.getCode(); }
    public String getDescription() { return _oModel.getDescription(); }
    public int getFixQuality() { return _oModel.getFixQuality(); }
    public PointTpgModel.EFixType getFixType() { return _oModel.getFixType(); }
    public double getGDoP() { return _oModel.getGDoP(); }
    public PointGmtModel getGeocentricPoint() { return _oModel.getGeocentricPoint(); }
    public PointGgrModel getGeographicPoint() { return _oModel.getGeographicPoint(); }
    public double getGeoidHeight() { return _oModel.getGeoidHeight(); }
    public double getHDoP() { return _oModel.getHDoP(); }
    public double getHRMS() { return _oModel.getHRMS(); }
    public EImportedFrom getImportedFrom() { return _oModel.getImportedFrom(); }
    public int getKnockingTime() { return _oModel.getKnockingTime(); }
    public double getLaserDistance() { return _oModel.getLaserDistance(); }
    public MVarianceCovarianceModel getMVarianceCovariance() { return _oModel.getMVarianceCovariance(); }
    public String getName() { return _oModel.getName(); }
    public double getPDoP() { return _oModel.getPDoP(); }
    public double getPoleHeight() { return _oModel.getPoleHeight(); }
    public double getRadioHeight() { return _oModel.getRadioHeight(); }
    public ERSTransformation getReferenceSystemTransformation() { return _oModel.getReferenceSystemTransformation(); }
    public SatelliteModel[] getSatellitesInView() { return _oModel.getSatellitesInView(); }
    public int getSatellitesInViewNumber() { return _oModel.getSatellitesInViewNumber(); }
    public PStyleModel getStyle() { return _oModel.getStyle(); }
    public AngleModel getTiltAngle() { return _oModel.getTiltAngle(); }
    public PointTpgModel.EType getType() { return _oModel.getType(); }
    public double getVDoP() { return _oModel.getVDoP(); }
    public double getVRMS() { return _oModel.getVRMS(); }
    /**
     * isLayerSurveyed(boolean) sets the model's laser-surveyed flag, the one read back by
     * isLaserSurveyed().
     */
    public boolean isLaserSurveyed() { return _oModel.isLaserSurveyed();}

    public BLPointAddDBAction isLayerSurveyed(boolean bSurveyed) { _oModel.isLaserSurveyed(bSurveyed); return this;}
    public BLPointAddDBAction setAcquisitionTime(TimeStamp oAquisitionTime) { _oModel.setAcquisitionTime(oAquisitionTime); return this; }
    public BLPointAddDBAction setBLayer(BLayerModel oBLayerModel) { _oModel.setBLayer(oBLayerModel); return this;}
    public BLPointAddDBAction setBLayerID(Integer iBLayerID) { _oModel.setBLayerID(iBLayerID); return this;}
    /**
     * Takes an AngleModel despite the ao prefix on the parameter name, and stores it through the
     * model's setCartesianAzimutAngle.
     */
    public BLPointAddDBAction setCartesianAzimuthAngle(AngleModel aoAngleModel) { _oModel.setCartesianAzimutAngle(aoAngleModel); return this;}
    public BLPointAddDBAction setCode(String strCode) { _oModel.setCode(strCode); return this; }
    public BLPointAddDBAction setDescription(String strDescription) { _oModel.setDescription(strDescription); return this; }
    /**
     * Numeric setters take boxed Integer or Double and pass them on unchanged, so a null reaches
     * the model as is.
     */
    public BLPointAddDBAction setFixQuality(Integer iFixQuality) { _oModel.setFixQuality(iFixQuality); return this; }
    public BLPointAddDBAction setFixType(PointTpgModel.EFixType eFixType) { _oModel.setFixType(eFixType); return this; }
    public BLPointAddDBAction setGDoP(Double dGDoP) { _oModel.setGDoP(dGDoP); return this; }
    public BLPointAddDBAction setGeoidHeight(Double dGeoidHeight) { _oModel.setGeoidHeight(dGeoidHeight); return this; }
    public BLPointAddDBAction setHDoP(Double dHDoP) { _oModel.setHDoP(dHDoP); return this; }
    public BLPointAddDBAction setHRMS(Double dHRMS) { _oModel.setHRMS(dHRMS); return this; }
    public BLPointAddDBAction setImportedFrom(EImportedFrom oImportedFrom) { _oModel.setImportedFrom(oImportedFrom); return this; }
    public BLPointAddDBAction setKnockingTime(Integer iKnockingTime) {_oModel.setKnockingTime(iKnockingTime); return this; }
    /**
     * The laser distance is the one numeric setter taking a primitive double, so it cannot receive
     * null.
     */
    public BLPointAddDBAction setLaserDistance(double dLaserDistance) { _oModel.setLaserDistance(dLaserDistance); return this;}
    public BLPointAddDBAction setName(String strName) { _oModel.setName(strName); return this; }
    public BLPointAddDBAction setPDoP(Double dPDoP) { _oModel.setPDoP(dPDoP); return this; }
    public BLPointAddDBAction setPoleHeight(Double dPoleHeight) { _oModel.setPoleHeight(dPoleHeight); return this; }
    public BLPointAddDBAction setRadioHeight(Double dRadioHeight) { _oModel.setRadioHeight(dRadioHeight); return this; }
    public BLPointAddDBAction setReferenceSystemTransformation(ERSTransformation eSystemTransformation) { _oModel.setReferenceSystemTransformation(eSystemTransformation); return this; }
    public BLPointAddDBAction setTiltAngle(AngleModel aoAngleModel) { _oModel.setTiltAngle(aoAngleModel); return this; }
    public BLPointAddDBAction setType(PointTpgModel.EType eType) { _oModel.setType(eType); return this; }
    public BLPointAddDBAction setVDoP(Double dVDoP) { _oModel.setVDoP(dVDoP); return this; }
    public BLPointAddDBAction setVRMS(Double dVRMS) { _oModel.setVRMS(dVRMS); return this; }


}
