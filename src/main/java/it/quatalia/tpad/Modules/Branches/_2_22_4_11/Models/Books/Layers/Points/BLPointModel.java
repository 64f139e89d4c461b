/*
 * Extends a topographic point with a stored row ID, a layer link, a tracker link, attachments, an
 * import source and an arbitrary extra object. loadFrom is how a stored row becomes an object: it
 * fills the inherited geometry, GNSS, statistics and style fields, plus its own IDs and import
 * source, from a SmartCursor whose columns carry the "BLPoint" prefix. Equality prefers a shared
 * positive row ID and otherwise falls back to the inherited point comparison; ordering among these
 * points is by case-insensitive name. Layer and tracker are each kept as both an object and an ID.
 * Setting the object also copies its ID, while setting the ID alone leaves the object as it was.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.Points;

import androidx.annotation.Nullable;

import it.quatalia.gsark.DataTypes.SmartCursor;
import it.quatalia.gsark.Utils.BooleanUtils;
import it.quatalia.gsark.Utils.JSONUtils;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.tpad.Models.AModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Enums.EImportedFrom;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Interfaces.Models.Books.Layers.IBLModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Attachments.AttachmentModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.BLayerModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Defines.Points.Styles.DPStyle;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointTpgModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.GNSSModule.Enums.ReferenceSystems.Transformations.ERSTransformation;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.GNSSModule.Models.Satellites.SatelliteModel;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.DDAngleModel;

import java.util.ArrayList;
import java.util.List;

/**
 * BookLayer Point Model
 *
 */
public class BLPointModel extends PointTpgModel implements
        IBLModel<BLPointModel>
{


    /* ####--> Variabili <--#### */
    private EImportedFrom _eImportedFrom = EImportedFrom.UNKNOWN;

    /**
     * Attachments are kept in insertion order. Through addAttachmnet only entries with a transient
     * ID of at least 1 get in, and duplicates are not filtered.
     */
    private List<AttachmentModel> _lAttachments = new ArrayList<>();

    /**
     * All IDs start at 0, which equals treats as "no ID", since only values above 0 are compared.
     */
    private int
            _iTrackerID = 0,
            _iBLayerID = 0,
            _iID = 0;

    //Objects
    private BLPointModel _oTracker;
    /**
     * Can be null while _iBLayerID still holds an ID, for example after loadFrom, which reads only
     * the ID.
     */
    private BLayerModel _mBLayer = null;

    private Object extraObj;


    /* ####--> Methods <--#### */

    /* ---> Add Methods <--- */

    public boolean addAttachmnet(@Nullable AttachmentModel mAtt){
        // Rejects null and any attachment whose transient ID is 0 or negative; for a transient ID
        // of 0 it returns false and leaves the list unchanged.
        if((mAtt==null) || (mAtt.getTransientID()<1))return false;
        _lAttachments.add(mAtt);
        return true;
    }

    /**
     * Each element goes through addAttachmnet, so null or invalid entries are skipped silently;
     * the per-item results are dropped and this is returned for chaining.
     */
    public BLPointModel addAttachmnets(@Nullable AttachmentModel[] lAtts){
        if(lAtts!=null)
            for (AttachmentModel iLAtt : lAtts)
                addAttachmnet(iLAtt);
        return this;
    }

    /* ---> AModel Methods <--- */

    @Override
    public boolean equals(Object obj) {
        return equals(obj,false);
    }

    /**
     * Same instance gives true and another type gives false. Two points with the same positive ID
     * are equal whatever their coordinates, e.g. both with ID 5. With the flag set, the check
     * stops there with false; otherwise the inherited comparison decides, even when both IDs are 0
     * or the IDs differ.
     */
    @SuppressWarnings("SameParameterValue")
    private boolean equals(Object oPakage, Boolean bCheckBLPointID){
        if (oPakage == this) return true;
        if (!(oPakage instanceof BLPointModel))return false;

        //check by BlPointID if possible
        if ( (_iID>0) && (((BLPointModel) oPakage)._iID==_iID )) return true;
        if ( BooleanUtils.parseToNotNullable(bCheckBLPointID) ) return false;

        return super.equals(oPakage);
    }

    public int compareTo(BLPointModel bp){
        // Lowercases both names before comparing, so "alpha" sorts before "Beta" (negative result)
        // and names differing only in case compare as 0.
        if(bp!=null)return this.getName().toLowerCase().compareTo(bp.getName().toLowerCase());
        // A null argument is handed to the inherited ordering.
        return super.compareTo(bp);
    }

    /* ---> IBLModel Methods <--- */
    
    @Override
    public BLPointModel setBLayer(@Nullable BLayerModel mStrato) {
        _mBLayer = mStrato;
        // Passing null clears the object but keeps the previous layer ID.
        if (mStrato!=null) _iBLayerID = mStrato.getID();
        return this;
    }

    @Override
    public BLPointModel setBLayerID(@Nullable Integer iStratoID) {
        // The argument goes through IntegerUtils.parseToNotNullable, so a null argument never
        // reaches the int field.
        _iBLayerID = IntegerUtils.parseToNotNullable(iStratoID);
        return this;
    }

    @Override
    public BLPointModel setID(@Nullable Integer id) {
        _iID = IntegerUtils.parseToNotNullable(id);
        return this;
    }

    @Override
    public int compareTo(@Nullable AModel bp){
        // Name ordering applies only when the argument is a BLPointModel; any other model, or
        // null, goes to the inherited ordering.
        if( bp instanceof BLPointModel )
            return this.compareTo((BLPointModel) bp);
        return super.compareTo(bp);
    }





    /* ---> Cast Methods <--- */

    /**
     * Parse to BLPointModel
     *
     * @param oPoint
     *      generic point
     * @return BLPointModel
     */
    public static @Nullable
    BLPointModel parseFrom(@Nullable PointTpgModel oPoint){
        // Converts by a JSON encode/decode round trip, so the result is a separate BLPointModel
        // and carries over only what JSONUtils serializes.
        return (oPoint!= null)?JSONUtils.decode(JSONUtils.encode(oPoint),BLPointModel.class):null;
    }

    /**
     * Returns this same instance typed as its superclass; nothing is copied.
     */
    public PointTpgModel asPoint3DTpgModel(){
        return this;
    }

    /* ---> Load Methods <--- */

    /**
     * Load internal data from BLPoint Cursor
     *
     * @param oCursor
     *      BLPoint Cursor
     */
    @Override
    public boolean loadFrom(SmartCursor oCursor){
        // Without a cursor it returns false before touching any field; with one, every listed
        // column is written, even if it is missing or empty.
        if (oCursor == null)return false;

        setID( oCursor.getInteger("iBLPointID") );

        setName( oCursor.getString("sBLPointName") );
        setDescription( oCursor.getString("sBLPointDescription") );
        setCode( oCursor.getString("sBLPointCode") );

        // Only the tracker and layer IDs are read; _oTracker and _mBLayer keep whatever objects
        // they held.
        setTrackerID(oCursor.getInteger("iBLPointTrackerID"));
        setBLayerID(oCursor.getInteger("iBLPointBLayerID"));

        // Enum-valued columns, here and below, are stored as integers and mapped back through each
        // enum's parse method.
        setImportedFrom(EImportedFrom.parse(oCursor.getInteger("eBLPointImportedFrom")));

        setAcquisitionTime( oCursor.getTimeStamp("tsBLPointAcquisitionTime") );
        setUpdatingTime( oCursor.getTimeStamp("tsBLPointUpdatingTime") );
        setKnockingTime(oCursor.getInteger("iBLPointKnockingTime"));

        //# GeographicPoint
        getGeographicPoint().setLatitude(
                (new DDAngleModel())
                        .setDecimalDegrees(
                                oCursor.getDouble("dBLPointLatitude")
                        )
        ).setLongitude(
                (new DDAngleModel())
                        .setDecimalDegrees(
                                oCursor.getDouble("dBLPointLongitude")
                        )
        )
                .setAltitude( oCursor.getDouble("dBLPointAltitude") );

        //# CartesianPoint
        getCartesianPoint()
                .setX( oCursor.getDouble("dBLPointCartesianX") )
                .setY( oCursor.getDouble("dBLPointCartesianY") )
                .setZ( oCursor.getDouble("dBLPointCartesianZ") );

        setRadioHeight( oCursor.getDouble("dBLPointRadioHeight") );
        setPoleHeight( oCursor.getDouble("dBLPointPoleHeight") );

        //# GeocentricPoint
        getGeocentricPoint()
                .setX( oCursor.getDouble("dBLPointGeocentricX") )
                .setY( oCursor.getDouble("dBLPointGeocentricY") )
                .setZ( oCursor.getDouble("dBLPointGeocentricZ") );

        //# MVarianceCovariance
        getMVarianceCovariance()
                .setXX( oCursor.getDouble("dBLPointSigmaXX") )
                .setXY( oCursor.getDouble("dBLPointSigmaXY") )
                .setXZ( oCursor.getDouble("dBLPointSigmaXZ") )
                .setYY( oCursor.getDouble("dBLPointSigmaYY") )
                .setYZ( oCursor.getDouble("dBLPointSigmaYZ") )
                .setZZ( oCursor.getDouble("dBLPointSigmaZZ") );

        //# Free way
        setGeoidHeight( oCursor.getDouble("dBLPointGeoidHeight") );
        setFixQuality( oCursor.getInteger("iBLPointFixQuality") );
        setFixType( EFixType.parse( oCursor.getInteger("eBLPointFixType") ));

        //# Satellites
        //noinspection unchecked
        addEditActivesSatellites(JSONUtils.decode(
                oCursor.getString("jBLPointActivesSatellites"),
                SatelliteModel[].class
        ));
        //noinspection unchecked
        addEditSatellitesInView(JSONUtils.decode(
                oCursor.getString("jBLPointSatellitesInView"),
                SatelliteModel[].class
        ));

        //# Statistics
        setHRMS( oCursor.getDouble("dBLPointHRMS") );
        // Accuracy figures (RMS and dilution-of-precision values) are read as plain doubles with
        // no range check.
        setVRMS( oCursor.getDouble("dBLPointVRMS") );
        setPDoP( oCursor.getDouble("dBLPointPDoP") );
        setVDoP( oCursor.getDouble("dBLPointVDoP") );
        setHDoP( oCursor.getDouble("dBLPointHDoP") );
        setGDoP( oCursor.getDouble("dBLPointGDoP") );

        //# RSTransformation
        setReferenceSystemTransformation(
                ERSTransformation.parse(
                        oCursor.getInteger("eBLPointRSTransformation"))
        );

        //# Type
        setType( EType.parse(oCursor.getInteger("eBLPointType")) );

        //# Style
        getStyle()
                .setViewMode(
                        DPStyle.EViewMode.parse(oCursor.getInteger("iBLPointStyleViewMode"))
                )
                .setSymbolBCName(oCursor.getString("sBLPointStyleSymbolBCName"))
                .setSymbolBName(oCursor.getString("sBLPointStyleSymbolBName"))
                .setSymbolScale(oCursor.getDouble("dBLPointStyleSymbolScale"))
                .setTextScale(oCursor.getDouble("dBLPointStyleSymbolText"));

        // True only means the cursor was non-null; individual columns are not validated.
        return true;

    }


    /* ---> Get Methods <--- */

    /**
     * get extra object
     *
     * @return
     *      extra object
     */
    public Object getExtra() {
        return extraObj;
    }

    /**
     * get ID
     *
     * @return
     *
     */
    @Override
    public int getID() {
        return _iID;
    }

    /**
     * get Attachments copy
     *
     * @return copy
     *
     */
    public @Nullable
    AttachmentModel[] getAttachments() {
        // toArray builds a new array on each call, so changing it does not change the stored list,
        // and an empty list gives a zero-length array.
        return _lAttachments.toArray(new AttachmentModel[0]);
    }

    /**
     * get tracker if exist
     *
     * @return
     *      tracker, @NULL otherwhise
     */
    public @Nullable
    BLPointModel getTracker(){
        return _oTracker;
    }

    /**
     * get tracker id if
     *
     * @return
     *      trackerID
     */
    public int getTrackerID() {
        return _iTrackerID;
    }

    /**
     * get BLayer if
     *
     * @return
     *      BLayer
     */
    @Override
    public BLayerModel getBLayer() {
        return _mBLayer;
    }

    /**
     * get BLayerID
     *
     * @return
     *      BLayerID
     */
    public int getBLayerID() {
        return _iBLayerID;
    }

    /**
     * get ImportedFrom
     *
     * @return
     *      ImportedFrom
     */
    public EImportedFrom getImportedFrom() {
        return _eImportedFrom;
    }



    /* ---> Set Methods <--- */

    /**
     * set an an extra generic objets
     *
     * @param oExtra
     *      extra object
     */
    public void setExtra(Object oExtra) {
        this.extraObj = oExtra;
    }

    /**
     * Set Point importederFrom
     *
     * @param importedFrom
     *      importedFrom source
     */
    public void setImportedFrom(EImportedFrom importedFrom) {
        this._eImportedFrom = importedFrom;
    }

    /**
     * Set Tracker Object
     *
     * @param mTracker
     *      tracker point
     * @return this
     */
    public BLPointModel setTracker(BLPointModel mTracker) {
        _oTracker = mTracker;
        // Null clears the object but keeps the old tracker ID. The ID is copied at this moment, so
        // a later setID on the tracker is not reflected here.
        if(mTracker!=null)_iTrackerID = mTracker.getID();
        return this;
    }

    /**
     * Set Tracker ID
     *
     * @param iTrackerID
     *      TrackerID
     * @return this
     */
    public BLPointModel setTrackerID(@Nullable Integer iTrackerID) {
        // A null argument is passed through IntegerUtils.parseToNotNullable before reaching the
        // int field.
        _iTrackerID = IntegerUtils.parseToNotNullable(iTrackerID);
        return this;
    }

    /**
     * Convert in BLPointModel
     *
     * @return
     *      BLPointModel, @NULL otherwise
     */
    public @Nullable
    BLPointModel toBLPointModel(){
        // Builds a new instance by a JSON round trip of this one, independent of it; anything
        // JSONUtils does not serialize is not carried over.
        return JSONUtils.decode(JSONUtils.encode(this),BLPointModel.class);
    }



}
