/*
 * Turns a stored point row into the topographic point of PointTpgModel, covering geographic,
 * cartesian and geocentric coordinates, the variance-covariance terms, GNSS quality and satellite
 * data, survey flags and display style. It adds the row ID, layer and tracker links, a PREGEO base
 * flag, attachments and a free extra object. loadFrom fills all of this from named cursor columns,
 * decoding the satellite lists from JSON strings. Equality follows the same ID-or-geometry rule as
 * lines, and ordering compares names without regard to case. parseFrom and toBLPointModel build
 * copies through a JSON encode and decode round trip.
 */
package it.quatalia.tpad.Modules.Root.Models.Books.Layers.Points;

import androidx.annotation.Nullable;

import it.quatalia.gsark.DataTypes.SmartCursor;
import it.quatalia.gsark.Utils.BooleanUtils;
import it.quatalia.gsark.Utils.JSONUtils;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.tpad.Models.AModel;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.DDAngleModel;
import it.quatalia.tpad.Modules.Root.Enums.EImportedFrom;
import it.quatalia.tpad.Modules.Root.Interfaces.Models.Books.Layers.IBLModel;
import it.quatalia.tpad.Modules.Root.Models.Attachments.AttachmentModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.BLayerModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.Bases.BLBaseModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Defines.Points.Styles.DPStyle;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointTpgModel;
import it.quatalia.tpad.Modules.Root.Modules.GNSSModule.Enums.ReferenceSystems.Transformations.ERSTransformation;
import it.quatalia.tpad.Modules.Root.Modules.GNSSModule.Models.Satellites.SatelliteModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Rappresenta un punto salvato come Tpg nelle tabelle
 */
public class BLPointModel extends PointTpgModel implements IBLModel<BLPointModel> {
    /* *********************************************************************************************
     *  BLM VARs
     * ********************************************************************************************/
    private EImportedFrom _eImportedFrom = EImportedFrom.UNKNOWN;
    /**
     * The tracker point object; setTracker copies its ID into _iTrackerID.
     */
    private BLPointModel _oTracker;
    /**
     * Holds only attachments that addAttachmnet accepted, meaning each one is non-null with a
     * transient ID of at least 1.
     */
    private List<AttachmentModel> _lAttachments = new ArrayList<>();
    private int _iBLBaseID = 0;
    private int _iTrackerID = 0;
    private int _iBLayerID = 0;
    private int _iID = 0;
    /**
     * Defaults to false and is filled from the cursor through setIsPREGEOBase.
     */
    private boolean _bIsPREGEOBase;
    private BLBaseModel _mBLBase;
    private BLayerModel _mBLayer = null;
    /**
     * An untyped value that is only read and written through getExtra and setExtra.
     */
    private Object extraObj;

    /* *********************************************************************************************
     *  EQUALS
     * ********************************************************************************************/
    @Override
    public boolean equals(Object obj) {
        // The FALSE flag allows a match either by ID or by the inherited geometry test.
        return equals(obj, Boolean.FALSE);
    }

    /**
     * Logica di equals parametrizzata
     *
     * @param obj Oggetto da confrontare
     * @param eqByID Se TRUE, la verifica avviene basandosi sull'ID
     * @return Esito verifica
     */
    private boolean equals(Object obj, Boolean eqByID) {
        boolean result = false;
        if (obj == this) return true;
        if (!(obj instanceof BLPointModel)) {
            return false;
        } else {
            boolean eqByIDres = false;
            // Points 7 and 7 match by ID; two points with ID 0 never match this way and fall back
            // to the geometry test.
            if (_iID > 0 && ((BLPointModel) obj)._iID == _iID) {
                eqByIDres = true;
            }
            // When eqByID is TRUE, super.equals is skipped, so only the ID decides.
            boolean eqByPoints = !BooleanUtils.parseToNotNullable(eqByID) && super.equals(obj);
            result = eqByIDres || eqByPoints;
        }
        return result;
    }

    @Override
    public int compareTo(AModel obj) {
        // Another BLPointModel is ordered by name; any other AModel falls back to the superclass
        // order.
        if (obj instanceof BLPointModel) {
            return compareTo((BLPointModel) obj);
        }
        return super.compareTo(obj);
    }

    public int compareTo(BLPointModel bLPoint) {
        if (bLPoint != null) {
            // Both names must be non-null because toLowerCase is called on them directly; for
            // example "A1" and "a1" compare as 0.
            String sCurrent = getName().toLowerCase();
            String sTarget = bLPoint.getName().toLowerCase();
            return sCurrent.compareTo(sTarget);
        }
        // A null argument is handed to the superclass comparison.
        return super.compareTo(bLPoint);
    }

    @Override
    public boolean loadFrom(SmartCursor curSQL) {
        // A null cursor returns false and leaves the point unchanged.
        if (curSQL == null) return false;

        setID(curSQL.getInteger("iBLPointID"));
        setName(curSQL.getString("sBLPointName"));
        setDescription(curSQL.getString("sBLPointDescription"));
        setCode(curSQL.getString("sBLPointCode"));
        setTrackerID(curSQL.getInteger("iBLPointTrackerID"));
        setBLayerID(curSQL.getInteger("iBLPointBLayerID"));
        // The stored integer code is mapped back to the enum through EImportedFrom.parse.
        setImportedFrom(EImportedFrom.parse(curSQL.getInteger("eBLPointImportedFrom")));
        setAcquisitionTime(curSQL.getTimeStamp("tsBLPointAcquisitionTime"));
        setUpdatingTime(curSQL.getTimeStamp("tsBLPointUpdatingTime"));
        setKnockingTime(curSQL.getInteger("iBLPointKnockingTime"));
        setIsPREGEOBase(curSQL.getBoolean("bBLPointIsPREGEOBase"));

        // Latitude and longitude are stored as decimal degrees and wrapped in new DDAngleModel
        // instances before they are set.
        getGeographicPoint()
                .setLatitude(new DDAngleModel().setDecimalDegrees(curSQL.getDouble("dBLPointLatitude")))
                .setLongitude(new DDAngleModel().setDecimalDegrees(curSQL.getDouble("dBLPointLongitude")))
                .setAltitude(curSQL.getDouble("dBLPointAltitude"));
        getCartesianPoint()
                .setX(curSQL.getDouble("dBLPointCartesianX"))
                .setY(curSQL.getDouble("dBLPointCartesianY"))
                .setZ(curSQL.getDouble("dBLPointCartesianZ"));
        setRadioHeight(curSQL.getDouble("dBLPointRadioHeight"));
        setPoleHeight(curSQL.getDouble("dBLPointPoleHeight"));
        getGeocentricPoint()
                .setX(curSQL.getDouble("dBLPointGeocentricX"))
                .setY(curSQL.getDouble("dBLPointGeocentricY"))
                .setZ(curSQL.getDouble("dBLPointGeocentricZ"));
        // The six stored terms fill the upper triangle of the symmetric variance-covariance
        // matrix.
        getMVarianceCovariance()
                .setXX(curSQL.getDouble("dBLPointSigmaXX"))
                .setXY(curSQL.getDouble("dBLPointSigmaXY"))
                .setXZ(curSQL.getDouble("dBLPointSigmaXZ"))
                .setYY(curSQL.getDouble("dBLPointSigmaYY"))
                .setYZ(curSQL.getDouble("dBLPointSigmaYZ"))
                .setZZ(curSQL.getDouble("dBLPointSigmaZZ"));
        setGeoidHeight(curSQL.getDouble("dBLPointGeoidHeight"));
        setFixQuality(curSQL.getInteger("iBLPointFixQuality"));
        setFixType(EFixType.parse(curSQL.getInteger("eBLPointFixType")));
        // Satellites are stored as JSON array strings, decoded into SatelliteModel arrays and
        // passed to the inherited add-or-edit methods.
        addEditActivesSatellites(
                JSONUtils.decode(
                        curSQL.getString("jBLPointActivesSatellites"),
                        SatelliteModel[].class));
        addEditSatellitesInView(
                JSONUtils.decode(
                        curSQL.getString("jBLPointSatellitesInView"),
                        SatelliteModel[].class));
        setHRMS(curSQL.getDouble("dBLPointHRMS"));
        setVRMS(curSQL.getDouble("dBLPointVRMS"));
        setPDoP(curSQL.getDouble("dBLPointPDoP"));
        setVDoP(curSQL.getDouble("dBLPointVDoP"));
        setHDoP(curSQL.getDouble("dBLPointHDoP"));
        setGDoP(curSQL.getDouble("dBLPointGDoP"));
        setReferenceSystemTransformation(ERSTransformation.parse(curSQL.getInteger("eBLPointRSTransformation")));
        setType(EType.parse(curSQL.getInteger("eBLPointType")));
        setTiltAngle(new DDAngleModel().setDecimalDegrees(curSQL.getDouble("dBLPointTiltAngle")));
        setCartesianAzimutAngle(new DDAngleModel().setDecimalDegrees(curSQL.getDouble("dBLPointAzimuthAngle")));
        // isLaserSurveyed, isIMUSurveyed and isIntersectionPoint are called with an argument here,
        // so they act as setters.
        isLaserSurveyed(curSQL.getBoolean("bBLPointIsLaserSurveyed"));
        setLaserDistance(curSQL.getDouble("dBLPointLaserDistance"));
        isIMUSurveyed(curSQL.getBoolean("bBLPointIsIMUSurveyed"));
        isIntersectionPoint(curSQL.getBoolean("bBLPointIsIntersectionPoint"));
        // The style is changed in place through its chained setters; the text scale comes from the
        // dBLPointStyleSymbolText column.
        getStyle()
                .setViewMode(DPStyle.EViewMode.parse(curSQL.getInteger("iBLPointStyleViewMode")))
                .setSymbolBCName(curSQL.getString("sBLPointStyleSymbolBCName"))
                .setSymbolBName(curSQL.getString("sBLPointStyleSymbolBName"))
                .setSymbolScale(curSQL.getDouble("dBLPointStyleSymbolScale"))
                .setTextScale(curSQL.getDouble("dBLPointStyleSymbolText"));

        return true;
    }
    /* *********************************************************************************************
     *  SPECIAL FUNCS
     * ********************************************************************************************/

    public boolean addAttachmnet(AttachmentModel attachment) {
        // Rejects null and any transient ID below 1, so an attachment with ID 0 returns false;
        // there is no duplicate check, so adding the same attachment twice stores it twice.
        if (
                attachment == null ||
                        attachment.getTransientID() < 1) return false;
        _lAttachments.add(attachment);
        return true;
    }

    /**
     * A null array is ignored, and rejected items are skipped without notice, so only the accepted
     * ones reach the list.
     */
    public BLPointModel addAttachmnets(AttachmentModel[] attachments) {
        if (attachments != null) {
            for (AttachmentModel item : attachments) {
                addAttachmnet(item);
            }
        }
        return this;
    }

    @Override
    public BLPointModel setBLayer(BLayerModel mBLayer) {
        this._mBLayer = mBLayer;
        // A null layer clears the cached object but keeps the last layer ID.
        if (mBLayer != null) {
            this._iBLayerID = mBLayer.getID();
        }
        return this;
    }

    @Override
    public BLPointModel setBLayerID(Integer iBLayerID) {
        // A possibly null Integer is converted by IntegerUtils.parseToNotNullable before it is
        // stored in the primitive field.
        this._iBLayerID = IntegerUtils.parseToNotNullable(iBLayerID);
        return this;
    }

    @Override
    public BLPointModel setID(Integer iID) {
        this._iID = IntegerUtils.parseToNotNullable(iID);
        return this;
    }
    /* *********************************************************************************************
     *  FUNCTIONS
     * ********************************************************************************************/

    @Nullable
    public static BLPointModel parseFrom(PointTpgModel obj) {
        // The source is serialized to JSON and decoded as a BLPointModel, so only the data present
        // in that JSON reaches the new instance; a null source returns null.
        if (obj == null) return null;
        String sObj = JSONUtils.encode(obj);
        return JSONUtils.decode(sObj, BLPointModel.class);
    }

    public PointTpgModel asPoint3DTpgModel() {
        // Returns this same instance typed as the superclass; nothing is copied.
        return this;
    }

    @Override
    public boolean equalsByID(Object obj) {
        return equals(obj, Boolean.TRUE);
    }
    @Nullable
    public AttachmentModel[] getAttachments() {
        // Returns a new array built from the list, so changing the array does not change the
        // stored attachments.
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
        return _iID;
    }

    public EImportedFrom getImportedFrom() {
        return _eImportedFrom;
    }

    public boolean getIsPREGEOBase() {
        return _bIsPREGEOBase;
    }

    public BLPointModel getTracker() {
        return _oTracker;
    }

    public int getTrackerID() {
        return _iTrackerID;
    }

    public void setExtra(Object obj) {
        this.extraObj = obj;
    }

    public void setImportedFrom(EImportedFrom eImportedFrom) {
        this._eImportedFrom = eImportedFrom;
    }

    public BLPointModel setIsPREGEOBase(Boolean bIsPREGEOBase) {
        this._bIsPREGEOBase = BooleanUtils.parseToNotNullable(bIsPREGEOBase);
        return this;
    }

    public BLPointModel setTracker(BLPointModel oTracker) {
        this._oTracker = oTracker;
        // A null tracker clears the object but keeps the last tracker ID.
        if (oTracker != null) {
            this._iTrackerID = oTracker.getID();
        }
        return this;
    }

    public BLPointModel setTrackerID(Integer iTrackerID) {
        // A possibly null Integer is converted by IntegerUtils.parseToNotNullable before it is
        // stored.
        this._iTrackerID = IntegerUtils.parseToNotNullable(iTrackerID);
        return this;
    }

    @Nullable
    public BLPointModel toBLPointModel() {
        // Copies this point through a JSON round trip; the result is marked nullable, so callers
        // must check for a failed decode.
        return JSONUtils.decode(JSONUtils.encode(this), BLPointModel.class);
    }
}
