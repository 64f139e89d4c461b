/*
 * Gathers every field of a surveyed point for adding it to a layer. Each getter and setter
 * forwards to the inherited _oModel, and the setters return this for chaining. Besides the plain
 * fields (code, name, description, draw mode and symbol, heights, fix data, precision values,
 * timing, reference-system transformation), it feeds two satellite lists kept by the model: active
 * satellites and satellites in view. Each list can be filled from a code string, from one
 * SatelliteModel or from an array. The model decides whether an entry is added or an existing one
 * edited. Cartesian, geocentric and geographic coordinates are only read here.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.Points;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Enums.EImportedFrom;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.BLayerModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Enums.Geometrics.Topographics.Points.TPDrawMode;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Enums.Geometrics.Topographics.Points.TPDrawSymbol;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geographics.Point3DGgrModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Points.Point3DGmtModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Topographics.APointTpgModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.GNSSModule.Enums.ReferenceSystems.Transformations.ERSTransformation;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.GNSSModule.Models.Satellites.SatelliteModel;

public class BLPointAddDBAction extends ABLPointDBAction {

    /**
     * The string overload hands the satellite's code index straight to the model, and the model
     * decides whether to add it or edit it.
     */
    public BLPointAddDBAction addEditActiveSatellite(String satelliteCodeIndex) {
        super._oModel.addEditActiveSatellite(satelliteCodeIndex);
        return this;
    }

    public BLPointAddDBAction addEditSatelliteInView(String satelliteCodeIndex) {
        super._oModel.addEditSatelliteInView(satelliteCodeIndex);
        return this;
    }

    /**
     * Same as the string form, but passes a whole SatelliteModel to the model's overload of the
     * same name.
     */
    public BLPointAddDBAction addEditActiveSatellite(SatelliteModel satellite) {
        super._oModel.addEditActiveSatellite(satellite);
        return this;
    }

    public BLPointAddDBAction addEditSatelliteInView(SatelliteModel satellite) {
        super._oModel.addEditSatelliteInView(satellite);
        return this;
    }

    /**
     * The array forms call the model's plural methods once. They do not loop over the
     * single-satellite calls here.
     */
    public BLPointAddDBAction addEditActivesSatellites(SatelliteModel[] satellites) {
        super._oModel.addEditActivesSatellites(satellites);
        return this;
    }

    public BLPointAddDBAction addEditSatellitesInView(SatelliteModel[] satellites) {
        super._oModel.addEditSatellitesInView(satellites);
        return this;
    }

    /**
     * Returns the model's array as the model gives it. This class keeps no copy.
     */
    public SatelliteModel[] getActivesSatellites() {
        return super._oModel.getActivesSatellites();
    }

    /**
     * The count comes from the model's own method. It is not measured from getActivesSatellites()
     * here.
     */
    public int getActivesSatellitesNumber() {
        return super._oModel.getActivesSatellitesNumber();
    }

    /**
     * The layer object and its numeric ID have separate accessors, and each one forwards to the
     * model's matching member.
     */
    public BLayerModel getBLayer() {
        return super._oModel.getBLayer();
    }

    public int getBLayerID() {
        return super._oModel.getBLayerID();
    }

    /**
     * The coordinate getters (cartesian, geocentric, geographic) have no setters in this class, so
     * they return whatever the model already holds.
     */
    public Point3DGmtModel getCartesianPoint() {
        return super._oModel.getCartesianPoint();
    }

    public String getCode() {
        return super._oModel.getCode();
    }

    public String getDescription() {
        return super._oModel.getDescription();
    }
    
    public TPDrawMode getDrawMode() {
        return super._oModel.getDrawMode();
    }

    public TPDrawSymbol getDrawSymbol() {
        return super._oModel.getDrawSymbol();
    }

    /**
     * Fix quality is an int and fix type is APointTpgModel.EFixType. The two are stored separately
     * on the model.
     */
    public int getFixQuality() {
        return super._oModel.getFixQuality();
    }

    public APointTpgModel.EFixType getFixType() {
        return super._oModel.getFixType();
    }
    
    /**
     * The precision values from GDoP to VRMS are primitive doubles when read. Their setters take
     * boxed Double, so null can be handed to the model.
     */
    public double getGDoP() {
        return super._oModel.getGDoP();
    }

    public Point3DGmtModel getGeocentricPoint() {
        return super._oModel.getGeocentricPoint();
    }

    public Point3DGgrModel getGeographicPoint() {
        return super._oModel.getGeographicPoint();
    }

    public double getGeoidHeight() {
        return super._oModel.getGeoidHeight();
    }

    public double getHDoP() {
        return super._oModel.getHDoP();
    }

    public double getHRMS() {
        return super._oModel.getHRMS();
    }

    /**
     * Uses _oModel without the super prefix. It reaches the same inherited field as the other
     * accessors.
     */
    public EImportedFrom getImportedFrom() {
        return _oModel.getImportedFrom();
    }

    /**
     * Knocking time is read as an int and set from a boxed Integer.
     */
    public int getKnockingTime() {
        return super._oModel.getKnockingTime();
    }

    public String getName() {
        return super._oModel.getName();
    }

    public double getPDoP() {
        return super._oModel.getPDoP();
    }

    public double getPoleHeight() {
        return super._oModel.getPoleHeight();
    }

    public double getRadioHeight() {
        return super._oModel.getRadioHeight();
    }

    /**
     * Returns the ERSTransformation stored on the model for this point.
     */
    public ERSTransformation getReferenceSystemTransformation() {
        return super._oModel.getReferenceSystemTransformation();
    }

    public SatelliteModel[] getSatellitesInView() {
        return super._oModel.getSatellitesInView();
    }

    public int getSatellitesInViewNumber() {
        return super._oModel.getSatellitesInViewNumber();
    }

    /**
     * The point's type is the APointTpgModel.EType enum nested in the topographic point model.
     */
    public APointTpgModel.EType getType() {
        return super._oModel.getType();
    }

    public double getVDoP() {
        return super._oModel.getVDoP();
    }

    public double getVRMS() {
        return super._oModel.getVRMS();
    }

    /**
     * From here on, each setter writes one model field and returns this, so the order of calls
     * within a chain does not matter.
     */
    public BLPointAddDBAction setBLayer(BLayerModel bLayer) {
        super._oModel.setBLayer(bLayer);
        return this;
    }

    public BLPointAddDBAction setBLayerID(Integer bLayerID) {
        super._oModel.setBLayerID(bLayerID);
        return this;
    }
    
    public BLPointAddDBAction setCode(String code) {
        super._oModel.setCode(code);
        return this;
    }

    public BLPointAddDBAction setDescription(String description) {
        super._oModel.setDescription(description);
        return this;
    }

    public BLPointAddDBAction setDrawMode(TPDrawMode drawMode) {
        super._oModel.setDrawMode(drawMode);
        return this;
    }

    public BLPointAddDBAction setDrawSymbol(TPDrawSymbol drawSymbol) {
        super._oModel.setDrawSymbol(drawSymbol);
        return this;
    }

    /**
     * The parameter is named solutionQuality, but the value goes to setFixQuality on the model.
     */
    public BLPointAddDBAction setFixQuality(Integer solutionQuality) {
        super._oModel.setFixQuality(solutionQuality);
        return this;
    }

    /**
     * The parameter is named fixSolution, but the value goes to setFixType on the model.
     */
    public BLPointAddDBAction setFixType(APointTpgModel.EFixType fixSolution) {
        super._oModel.setFixType(fixSolution);
        return this;
    }

    public BLPointAddDBAction setGDoP(Double gDoP) {
        super._oModel.setGDoP(gDoP);
        return this;
    }

    public BLPointAddDBAction setGeoidHeight(Double geoidHeight) {
        super._oModel.setGeoidHeight(geoidHeight);
        return this;
    }

    public BLPointAddDBAction setHDoP(Double hDoP) {
        super._oModel.setHDoP(hDoP);
        return this;
    }

    public BLPointAddDBAction setHRMS(Double hRMS) {
        super._oModel.setHRMS(hRMS);
        return this;
    }

    public BLPointAddDBAction setImportedFrom(EImportedFrom importedFrom) {
        _oModel.setImportedFrom(importedFrom);
        return this;
    }

    /**
     * A null Integer is passed on to the model unchanged. What the model stores in that case is
     * decided there.
     */
    public BLPointAddDBAction setKnockingTime(Integer knockingTime) {
        super._oModel.setKnockingTime(knockingTime);
        return this;
    }

    public BLPointAddDBAction setName(String name) {
        super._oModel.setName(name);
        return this;
    }

    public BLPointAddDBAction setPDoP(Double pDoP) {
        super._oModel.setPDoP(pDoP);
        return this;
    }

    /**
     * The pole height and radio height are set separately, and each one goes to its own model
     * setter.
     */
    public BLPointAddDBAction setPoleHeight(Double poleHeight) {
        super._oModel.setPoleHeight(poleHeight);
        return this;
    }

    public BLPointAddDBAction setRadioHeight(Double radioHeight) {
        super._oModel.setRadioHeight(radioHeight);
        return this;
    }

    /**
     * Stores the chosen ERSTransformation on the model.
     */
    public BLPointAddDBAction setReferenceSystemTransformation(ERSTransformation referenceSystemTransformation) {
        super._oModel.setReferenceSystemTransformation(referenceSystemTransformation);
        return this;
    }

    public BLPointAddDBAction setType(APointTpgModel.EType type) {
        super._oModel.setType(type);
        return this;
    }

    public BLPointAddDBAction setVDoP(Double vDoP) {
        super._oModel.setVDoP(vDoP);
        return this;
    }

    public BLPointAddDBAction setVRMS(Double vRMS) {
        super._oModel.setVRMS(vRMS);
        return this;
    }

}
