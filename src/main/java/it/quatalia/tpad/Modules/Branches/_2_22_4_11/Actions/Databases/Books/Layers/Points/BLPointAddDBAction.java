/*
 * Collects every field needed to add a point to a layer into the inherited point model. These
 * cover identity (name, code, description), the layer link, GNSS fix data (fix type and quality,
 * the DoP and RMS values, knocking time, acquisition time), pole, radio and geoid heights,
 * satellite lists, style, type and the reference-system transformation. Each getter reads straight
 * from _oModel. Each setter or addEdit method writes to it and returns this, so a caller builds
 * the whole record in one chain of calls.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.Points;

import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Enums.EImportedFrom;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.BLayerModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointGgrModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointTpgModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.Styles.PStyleModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.GNSSModule.Enums.ReferenceSystems.Transformations.ERSTransformation;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.GNSSModule.Models.Matrices.VariancesCovariances.MVarianceCovarianceModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.GNSSModule.Models.Satellites.SatelliteModel;

public class BLPointAddDBAction extends ABLPointDBAction {

    /**
     * A satellite can be given by PRN string, as a SatelliteModel, or as an array. Each overload
     * forwards unchanged to the model method of the same name, so how a repeated PRN is handled is
     * decided by the model, not here.
     */
    public BLPointAddDBAction addEditActiveSatellite(String PRN) { _oModel.addEditActiveSatellite(PRN); return this; }

    public BLPointAddDBAction addEditSatelliteInView(String PRN) { _oModel.addEditSatelliteInView(PRN); return this; }

    public BLPointAddDBAction addEditActiveSatellite(SatelliteModel value) { _oModel.addEditActiveSatellite(value); return this; }

    public BLPointAddDBAction addEditSatelliteInView(SatelliteModel value) { _oModel.addEditSatelliteInView(value); return this; }

    /**
     * The array forms feed the same two lists as the single forms, active satellites and
     * satellites in view. The method name keeps the plural spelling used by getActivesSatellites.
     */
    public BLPointAddDBAction addEditActivesSatellites(SatelliteModel[] value) { _oModel.addEditActivesSatellites(value); return this; }

    public BLPointAddDBAction addEditSatellitesInView(SatelliteModel[] value) { _oModel.addEditSatellitesInView(value); return this; }

    public TimeStamp getAcquisitionTime() { return _oModel.getAcquisitionTime(); }

    public SatelliteModel[] getActivesSatellites() { return _oModel.getActivesSatellites(); }

    /**
     * The count is taken from the model, not kept by this class, so it reflects whatever the
     * addEdit calls above have stored.
     */
    public int getActivesSatellitesNumber() { return _oModel.getActivesSatellitesNumber(); }

    /**
     * The layer is exposed both as a BLayerModel object and as an int ID. Each has its own setter
     * below, and both write to the model.
     */
    public BLayerModel getBLayer() { return _oModel.getBLayer(); }

    public int getBLayerID() { return _oModel.getBLayerID(); }

    /**
     * The Cartesian, geocentric and geographic points are only read through this action.
     */
    public PointGmtModel getCartesianPoint() { return _oModel.getCartesianPoint(); }

    public String getCode() { return _oModel.getCode(); }

    public String getDescription() { return _oModel.getDescription(); }

    public int getFixQuality() { return _oModel.getFixQuality(); }

    /**
     * The fix type and the point type are nested enums of PointTpgModel.
     */
    public PointTpgModel.EFixType getFixType() { return _oModel.getFixType(); }

    public double getGDoP() { return _oModel.getGDoP(); }

    public PointGmtModel getGeocentricPoint() { return _oModel.getGeocentricPoint(); }

    public PointGgrModel getGeographicPoint() { return _oModel.getGeographicPoint(); }

    public double getGeoidHeight() { return _oModel.getGeoidHeight(); }

    public double getHDoP() { return _oModel.getHDoP(); }

    public double getHRMS() { return _oModel.getHRMS(); }

    public EImportedFrom getImportedFrom() { return _oModel.getImportedFrom(); }

    public int getKnockingTime() { return _oModel.getKnockingTime(); }

    public MVarianceCovarianceModel getMVarianceCovariance() { return _oModel.getMVarianceCovariance(); }

    public String getName() { return _oModel.getName(); }

    public double getPDoP() { return _oModel.getPDoP(); }

    public double getPoleHeight() { return _oModel.getPoleHeight(); }

    public double getRadioHeight() { return _oModel.getRadioHeight(); }

    public ERSTransformation getReferenceSystemTransformation() { return _oModel.getReferenceSystemTransformation(); }

    public SatelliteModel[] getSatellitesInView() { return _oModel.getSatellitesInView(); }

    public int getSatellitesInViewNumber() { return _oModel.getSatellitesInViewNumber(); }

    public PStyleModel getStyle() { return _oModel.getStyle(); }

    public PointTpgModel.EType getType() { return _oModel.getType(); }

    public double getVDoP() { return _oModel.getVDoP(); }

    public double getVRMS() { return _oModel.getVRMS(); }

    /**
     * Setters take boxed Integer and Double and pass them on as given, so a null reaches the model
     * unchanged. The matching getters above return primitives taken from the model.
     */
    public BLPointAddDBAction setAcquisitionTime(TimeStamp value) { _oModel.setAcquisitionTime(value); return this; }

    public BLPointAddDBAction setBLayer(BLayerModel value) { _oModel.setBLayer(value); return this; }

    public BLPointAddDBAction setBLayerID(Integer value) { _oModel.setBLayerID(value); return this; }

    public BLPointAddDBAction setCode(String value) { _oModel.setCode(value); return this; }

    public BLPointAddDBAction setDescription(String value) { _oModel.setDescription(value); return this; }

    public BLPointAddDBAction setFixQuality(Integer value) { _oModel.setFixQuality(value); return this; }

    public BLPointAddDBAction setFixType(PointTpgModel.EFixType value) { _oModel.setFixType(value); return this; }

    public BLPointAddDBAction setGDoP(Double value) { _oModel.setGDoP(value); return this; }

    public BLPointAddDBAction setGeoidHeight(Double value) { _oModel.setGeoidHeight(value); return this; }

    public BLPointAddDBAction setHDoP(Double value) { _oModel.setHDoP(value); return this; }

    public BLPointAddDBAction setHRMS(Double value) { _oModel.setHRMS(value); return this; }

    public BLPointAddDBAction setImportedFrom(EImportedFrom value) { _oModel.setImportedFrom(value); return this; }

    public BLPointAddDBAction setKnockingTime(Integer value) { _oModel.setKnockingTime(value); return this; }

    public BLPointAddDBAction setName(String value) { _oModel.setName(value); return this; }

    public BLPointAddDBAction setPDoP(Double value) { _oModel.setPDoP(value); return this; }

    public BLPointAddDBAction setPoleHeight(Double value) { _oModel.setPoleHeight(value); return this; }

    public BLPointAddDBAction setRadioHeight(Double value) { _oModel.setRadioHeight(value); return this; }

    /**
     * The transformation is stored as the given ERSTransformation value, with no check here.
     */
    public BLPointAddDBAction setReferenceSystemTransformation(ERSTransformation value) { _oModel.setReferenceSystemTransformation(value); return this; }

    public BLPointAddDBAction setType(PointTpgModel.EType value) { _oModel.setType(value); return this; }

    public BLPointAddDBAction setVDoP(Double value) { _oModel.setVDoP(value); return this; }

    public BLPointAddDBAction setVRMS(Double value) { _oModel.setVRMS(value); return this; }

}
