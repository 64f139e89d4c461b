/*
 * Represents a point in a book layer. It extends a 3D topographic point with a database ID, links
 * to its owning layer and its tracker point, an import origin, an opaque extra object and a list
 * of attachments. loadFrom fills the instance from one Cursor row, matching columns by name.
 * Equality holds when both points share a positive ID; otherwise it falls back to the parent's
 * equality, unless the ID-only comparison of equalsByID is asked for. Points sort by name,
 * ignoring case, and parseFrom and toBLPointModel make copies by encoding to JSON and decoding
 * back.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.Points;

import android.database.Cursor;

import androidx.annotation.Nullable;

import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.gsark.Utils.BooleanUtils;
import it.quatalia.gsark.Utils.JSONUtils;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Enums.EImportedFrom;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Interfaces.Databases.Models.IDBModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Interfaces.Models.Books.Layers.IBLModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.AModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Attachments.AttachmentModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.BLayerModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Enums.Geometrics.Topographics.Points.TPDrawMode;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Enums.Geometrics.Topographics.Points.TPDrawSymbol;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Topographics.APointTpgModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Topographics.Point3DTpgModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.GNSSModule.Enums.ReferenceSystems.Transformations.ERSTransformation;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.GNSSModule.Models.Satellites.SatelliteModel;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.DDAngleModel;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: Model of a single book layer point.
 */
public class BLPointModel extends Point3DTpgModel implements IDBModel<BLPointModel>, IBLModel<BLPointModel> {

    /*----------------------------*/
    /** @var_global: ATTRIBUTES **/
    /*----------------------------*/

    private int _iID = 0;
    /**
     * setTracker keeps this ID in step with _oTracker, but setTrackerID and loadFrom set only the
     * ID and leave the tracker object as it was.
     */
    private int _iTrackerID = 0;
    private int _iBLayerID = 0;
    /**
     * setBLayer copies the layer's ID into _iBLayerID; passing null clears this reference but
     * keeps the previous layer ID.
     */
    private BLayerModel _mBLayer = null;
    private BLPointModel _oTracker;

    //importing information
    private EImportedFrom _eImportedFrom = EImportedFrom.UNKNOWN;
    /**
     * Stored and returned as given by setExtra/getExtra; nothing else in this class reads it.
     */
    private Object extraObj;
    /**
     * Never null, since it starts empty and is only appended to; it keeps insertion order and
     * allows duplicates.
     */
    private List<AttachmentModel> _lAttachments = new ArrayList<>();


    /*--------------------*/
    /** @var_global: Function
    /** ADD MODEL ATTACHMNET
     */


    /**
     * @return - The status of the insert operation.
     */
    public boolean addAttachmnet(AttachmentModel pAttachment) {
        // Attachments that are null or have a transient ID below 1 are rejected, e.g. transient ID
        // 0 returns false and leaves the list unchanged. The same attachment added twice is stored
        // twice.
        if(pAttachment==null || pAttachment.getTransientID()<1) return false;
        _lAttachments.add(pAttachment);
        return true;
    }


    /**
     * @return - The current instance of Model.
     */
    public BLPointModel addAttachmnets(AttachmentModel[] pAttachments) {
        // A null array does nothing, and rejected elements are skipped silently; the instance is
        // returned either way, so callers cannot tell how many were added.
        if(pAttachments!=null)
            for (AttachmentModel oAttachment : pAttachments)
                addAttachmnet(oAttachment);
        return this;
    }


    /**
     * @return - The status of the equals operation.
     */
    @Override
    public boolean equals(Object pObj) {
        // Passes pWithID false so that, when the IDs don't match, the parent's field-based
        // equality can still decide.
        return equals(pObj, false);
    }


    /**
     * @return - The status of the operation of loading data from db.
     */
    @Override
    public boolean loadFrom(Cursor pCursor) {
        // A null cursor returns false before any field is touched.
        if(pCursor==null) return false;

        // Any exception thrown partway is swallowed and false is returned, but the setters that
        // already ran stay applied, leaving a partly loaded instance.
        try {
            setID(pCursor.getInt(pCursor.getColumnIndex("iBLPointID")));
            setName(pCursor.getString(pCursor.getColumnIndex("sBLPointName")));
            setDescription(pCursor.getString(pCursor.getColumnIndex("sBLPointDescription")));
            setCode(pCursor.getString(pCursor.getColumnIndex("sBLPointCode")));

            // Reference Data

            setTrackerID(pCursor.getInt(pCursor.getColumnIndex("iBLPointTrackerID")));
            setBLayerID(pCursor.getInt(pCursor.getColumnIndex("iBLPointBLayerID")));

            // Enum-valued columns are stored as integers and turned back into constants through
            // each enum's parse.
            setImportedFrom(EImportedFrom.parse(pCursor.getInt(pCursor.getColumnIndex("eBLPointImportedFrom"))));

            // Timestamps are stored as long values and wrapped in new TimeStamp objects.
            setAcquisitionTime(new TimeStamp(pCursor.getLong(pCursor.getColumnIndex("tsBLPointAcquisitionTime"))));
            setUpdatingTime(new TimeStamp(pCursor.getLong(pCursor.getColumnIndex("tsBLPointUpdatingTime"))));
            setKnockingTime(pCursor.getInt(pCursor.getColumnIndex("iBLPointKnockingTime")));

            // Geographic Projections

            getGeographicPoint()
                    .setLatitude(new DDAngleModel().setDecimalDegrees(pCursor.getDouble(pCursor.getColumnIndex("dBLPointLatitude"))))
                    .setLongitude(new DDAngleModel().setDecimalDegrees(pCursor.getDouble(pCursor.getColumnIndex("dBLPointLongitude"))))
                    .setAltitude(pCursor.getDouble(pCursor.getColumnIndex("dBLPointAltitude")));

            // The geographic, cartesian and geocentric coordinates are written into the sub-points
            // the parent already holds, rather than into new objects.
            getCartesianPoint()
                    .setX(pCursor.getDouble(pCursor.getColumnIndex("dBLPointCartesianX")))
                    .setY(pCursor.getDouble(pCursor.getColumnIndex("dBLPointCartesianY")))
                    .setZ(pCursor.getDouble(pCursor.getColumnIndex("dBLPointCartesianZ")));

            setRadioHeight(pCursor.getDouble(pCursor.getColumnIndex("dBLPointRadioHeight")));
            setPoleHeight(pCursor.getDouble(pCursor.getColumnIndex("dBLPointPoleHeight")));

            getGeocentricPoint()
                    .setX(pCursor.getDouble(pCursor.getColumnIndex("dBLPointGeocentricX")))
                    .setY(pCursor.getDouble(pCursor.getColumnIndex("dBLPointGeocentricY")))
                    .setZ(pCursor.getDouble(pCursor.getColumnIndex("dBLPointGeocentricZ")));

            setGeoidHeight(pCursor.getDouble(pCursor.getColumnIndex("dBLPointGeoidHeight")));

            // FIX INFORMATION
            setFixQuality(pCursor.getInt(pCursor.getColumnIndex("iBLPointFixQuality")));
            setFixType(APointTpgModel.EFixType.parse(pCursor.getInt(pCursor.getColumnIndex("eBLPointFixType"))));

            // Satellites
            addEditActivesSatellites(JSONUtils.decode(pCursor.getString(pCursor.getColumnIndex("jBLPointActivesSatellites")), SatelliteModel[].class));
            addEditSatellitesInView(JSONUtils.decode(pCursor.getString(pCursor.getColumnIndex("jBLPointSatellitesInView")), SatelliteModel[].class));

            // Quality Information

            setHRMS(pCursor.getDouble(pCursor.getColumnIndex("dBLPointHRMS")));
            setVRMS(pCursor.getDouble(pCursor.getColumnIndex("dBLPointVRMS")));

            setPDoP(pCursor.getDouble(pCursor.getColumnIndex("dBLPointPDoP")));
            setVDoP(pCursor.getDouble(pCursor.getColumnIndex("dBLPointVDoP")));
            setHDoP(pCursor.getDouble(pCursor.getColumnIndex("dBLPointHDoP")));
            setGDoP(pCursor.getDouble(pCursor.getColumnIndex("dBLPointGDoP")));

            // ReferenceSystem
            setReferenceSystemTransformation(ERSTransformation.parse(pCursor.getInt(pCursor.getColumnIndex("eBLPointRSTransformation"))));

            // Type Point
            setType(APointTpgModel.EType.parse(pCursor.getInt(pCursor.getColumnIndex("eBLPointType"))));

            // Draw Information
            setDrawMode(TPDrawMode.parse(pCursor.getInt(pCursor.getColumnIndex("eBLPointDrawMode"))));
            setDrawSymbol(TPDrawSymbol.parse(pCursor.getInt(pCursor.getColumnIndex("eBLPointDrawSymbol"))));

            // Do Not Search for Book Layer Point.

            return true;
        }catch (Exception pEx) {}

        // Reached only when an exception was caught above.
        return false;
    }


    /**
     * @param pWithID - If true, only the IDs are compared.
     * @return - The status of the equals operation.
     */
    private boolean equals(Object pObj, Boolean pWithID) {
        // The identity check makes a point equal to itself even when its ID is 0.
        if(pObj == this) return true;

        if(!(pObj instanceof BLPointModel))
            return false;

        // An ID match counts only when this ID is positive, so unsaved points never match by ID.
        // For example, IDs 5 and 5 are equal; IDs 0 and 0 are unequal when pWithID is true, and
        // fall through to super.equals when it is false.
        return ((_iID>0 && (((BLPointModel)pObj)._iID == _iID)) || (!BooleanUtils.parseToNotNullable(pWithID) && (super.equals(pObj))));
    }


    /**
     * @return - The compare result integer for algoritms on arrays.
     */
    public int compareTo(BLPointModel pObj) {
        // A non-null argument is ordered by lower-cased name, so "b" and "B" compare as 0; a null
        // argument goes to the parent's comparison.
        if(pObj!=null)
            return getName().toLowerCase().compareTo(pObj.getName().toLowerCase());
        return super.compareTo(pObj);
    }


    /*------------------------------------*/
    /** @var_global: IDBModelImplementtion
    /** BOOK LAYER POINT ATTRIBUTES HELPER
     */


    @Override
    public BLPointModel setBLayer(BLayerModel pBLayer) {
        // As with the tracker, a null layer clears the reference but leaves _iBLayerID at its old
        // value.
        this._mBLayer = pBLayer;

        if(_mBLayer!=null)
            this._iBLayerID = pBLayer.getID();

        return this;
    }

    @Override
    public BLPointModel setBLayerID(Integer pBLayerID) {
        this._iBLayerID = IntegerUtils.parseToNotNullable(pBLayerID);
        return this;
    }

    @Override
    public BLPointModel setID(Integer pID) {
        this._iID = IntegerUtils.parseToNotNullable(pID);
        return this;
    }

    @Override
    public int compareTo(AModel pObj) {
        // Sends BLPointModel arguments to the name-based comparison so that sorting a mixed AModel
        // array still orders points by name.
        if(pObj instanceof BLPointModel)
            return this.compareTo((BLPointModel) pObj);
        return super.compareTo(pObj);
    }


    /**
     * Copies the given point into a new BLPointModel through a JSON round-trip.
     */
    @Nullable
    public static BLPointModel parseFrom(Point3DTpgModel pPoint3DModel) {
        // Null input gives null. Otherwise the copy holds only what the JSON encoder writes for
        // the given point.
        return (pPoint3DModel!=null)?JSONUtils.decode(JSONUtils.encode(pPoint3DModel), BLPointModel.class):null;
    }


    /**
     * Returns this same instance upcast, not a copy, so changes made through the result affect
     * this point.
     */
    public Point3DTpgModel asPoint3DTpgModel() {
        return this;
    }


    @Override
    public boolean equalsByID(Object pObj) {
        // ID-only comparison: two distinct points that both have ID 0 are never equal here.
        return equals(pObj, true);
    }

    @Nullable
    public AttachmentModel[] getAttachments() {
        // Each call builds a new array, so changing the array leaves the list as it is, but the
        // AttachmentModel objects themselves are shared.
        return _lAttachments.toArray(new AttachmentModel[]{});
    }

    @Override
    public BLayerModel getBLayer() {
        return _mBLayer;
    }

    public int getBLayerID() {
        return _iBLayerID;
    }

    public Object getExtra() {
        return extraObj;
    }

    @Override
    public int getID() {
        return this._iID;
    }

    public EImportedFrom getImportedFrom() {
        return _eImportedFrom;
    }

    public BLPointModel getTracker() {
        return this._oTracker;
    }

    public int getTrackerID() {
        return _iTrackerID;
    }

    public void setExtra(Object pExtra) {
        this.extraObj = pExtra;
    }

    public void setImportedFrom(EImportedFrom pImportedFrom) {
        this._eImportedFrom = pImportedFrom;
    }

    public BLPointModel setTracker(BLPointModel pTracker) {
        this._oTracker = pTracker;

        if(this._oTracker!=null)
            this._iTrackerID = pTracker.getID();

        return this;
    }

    public BLPointModel setTrackerID(Integer pTrackerID) {
        this._iTrackerID = IntegerUtils.parseToNotNullable(pTrackerID);
        return this;
    }


    @Nullable
    public BLPointModel toBLPointModel() {
        // Unlike asPoint3DTpgModel, this returns a separate object built by a JSON round-trip, so
        // it shares no reference with this point.
        return JSONUtils.decode(JSONUtils.encode(this), BLPointModel.class);
    }

}
