/*
 * Stores, updates and reads surveyed point rows in the tblBLPoints SQLite table of one book, and
 * proposes the next free point name. Each public data method first passes its action through
 * canExecuteAction, then binds the action's values as parameters to SQL run through the inherited
 * _oSQLiteDBController. Writes report success as a boolean, and reads map the first matching row
 * into a BLPointModel. The static lock keeps add and editIsPREGEOBase from running at the same
 * time, so a name check and its insert, or the two-step PREGEO base reset, never interleave.
 * getNextName scans all points through BLPointsDBController and picks the lowest unused number at
 * or above a starting value.
 */
package it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Layers.Points;

import androidx.annotation.Nullable;

import it.quatalia.gsark.DataTypes.SmartCursor;
import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.gsark.Utils.JSONUtils;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.Points.BLPointAddDBAction;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.Points.BLPointDeleteDBAction;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.Points.BLPointEditCartesianPointDBAction;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.Points.BLPointEditDBAction;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.Points.BLPointEditGeocentricPointDBAction;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.Points.BLPointEditGeographicPointDBAction;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.Points.BLPointEditImportFromDBAction;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.Points.BLPointEditIsPREGEOBaseDBAction;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.Points.BLPointEditTrackerDBAction;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.Points.BLPointEditTypeDBAction;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.Points.BLPointGetDBAction;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.Points.BLPointGetUsingNameDBAction;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.ADBController;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.ABookizedDBController;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Metas.BMetaDBController;
import it.quatalia.tpad.Modules.Root.Helpers.Books.Layers.Points.BLPointHelper;
import it.quatalia.tpad.Modules.Root.Helpers.Databases.Books.Layers.Points.BLPointDBHelper;
import it.quatalia.tpad.Modules.Root.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGgrModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointTpgModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.Styles.PStyleModel;
import it.quatalia.tpad.Modules.Root.Modules.GNSSModule.Models.Matrices.VariancesCovariances.MVarianceCovarianceModel;

import java.util.HashSet;
import java.util.Set;

import unnamed.TimestampUtils;

/**
 * Controller bound to one BookModel; the SQLite connection, canExecuteAction, getLastInsertedID,
 * getDBController and _eStatus all come from the base classes.
 */
public class BLPointDBController extends ABookizedDBController {

    /**
     * Static, so every instance shares it, even across different books. Only add and
     * editIsPREGEOBase synchronise on it; delete, edit and the other edit methods run without it.
     */
    public static final Object lock = new Object();

    /**
     * The book is only handed to the base class, which uses it to reach that book's database.
     */
    public BLPointDBController(BookModel oBook) {
        super(oBook);
    }

    /**
     * Returns the stored model with its new ID and final acquisition time. Returns null when the
     * action is refused, the name is already taken, the insert fails or no valid ID comes back.
     * Only the duplicate-name case sets a distinct status, so callers must read _eStatus to tell
     * it apart from the others.
     */
    @Nullable
    public BLPointModel add(BLPointAddDBAction oAction) {

        // Reset first, so a status left by an earlier call on this instance is never reported for
        // this one.
        this._eStatus = ADBController.EStatus.UNKNOWN;
        if (!this.canExecuteAction(oAction))
            return null;

        // The name check and the insert sit in one block, so two concurrent add calls with the
        // same name cannot both pass the check before either has inserted.
        synchronized (BLPointDBController.lock){

            // Names are kept unique only outside the SiMa flavour; in that flavour duplicates are
            // inserted. A blank name also passes, because getUsingName returns null for null,
            // empty or whitespace names.
            if (!Application.isSiMaFlavor()){
                BLPointGetUsingNameDBAction oBLPointGetUsingNameDBAction = new BLPointGetUsingNameDBAction();
                oBLPointGetUsingNameDBAction.setName(oAction.getName());
                BLPointModel oBLPointModel = this.getUsingName(oBLPointGetUsingNameDBAction);
                if (oBLPointModel != null){
                    this._eStatus = ADBController.EStatus.ROW_ALREADY_EXISTS;
                    return null;
                }
            }

            TimeStamp oTimeStamp = oAction.getAcquisitionTime();
            // A missing time, or one at or before TimeStamp's origin, becomes the current time.
            // The substituted value is both stored and set on the returned model, so the caller
            // sees what was written.
            if ((oTimeStamp == null) || (oTimeStamp.toLong() <= TimeStamp.getOrigin().toLong())) {
                oTimeStamp = TimeStamp.getCurrent();
            }

            // These five objects are dereferenced without checks while the parameters are built,
            // so each must be non-null or the call throws before any SQL runs.
            PointGmtModel oCartesianPoint = oAction.getCartesianPoint();
            PointGmtModel oGeocentricPoint = oAction.getGeocentricPoint();
            PointGgrModel oGeographicPoint = oAction.getGeographicPoint();
            MVarianceCovarianceModel oMVarianceCovarianceModel = oAction.getMVarianceCovariance();
            PStyleModel oPStyleModel = oAction.getStyle();

            // Each array value binds to the column at the same position in the list, so a column
            // added or moved in one place must move in the other. Enums are stored by ordinal, so
            // reordering enum constants changes the meaning of rows already saved. Satellite lists
            // are stored as JSON text and angles as decimal degrees. The four boolean flags are
            // read from asModel() rather than from action getters.
            if (!this._oSQLiteDBController.executeNoQuery("INSERT INTO tblBLPoints( " +
                            "iBLPointBLayerID," +
                            "sBLPointName," +
                            "sBLPointDescription, " +
                            "sBLPointCode, " +
                            "tsBLPointAcquisitionTime, " +
                            "iBLPointKnockingTime, " +
                            "iBLPointFixQuality, " +
                            "eBLPointFixType, " +
                            "jBLPointActivesSatellites, " +
                            "jBLPointSatellitesInView, " +
                            "iBLPointActivesSatellitesNumber, " +
                            "iBLPointSatellitesInViewNumber, " +
                            "dBLPointLatitude, " +
                            "dBLPointLongitude, " +
                            "dBLPointAltitude, " +
                            "dBLPointGeoidHeight, " +
                            "dBLPointRadioHeight, " +
                            "dBLPointPoleHeight, " +
                            "dBLPointCartesianX, " +
                            "dBLPointCartesianY, " +
                            "dBLPointCartesianZ, " +
                            "dBLPointGeocentricX, " +
                            "dBLPointGeocentricY, " +
                            "dBLPointGeocentricZ, " +
                            "dBLPointHRMS, " +
                            "dBLPointVRMS, " +
                            "dBLPointPDoP, " +
                            "dBLPointVDoP, " +
                            "dBLPointHDoP, " +
                            "dBLPointGDoP, " +
                            "dBLPointSigmaXX, " +
                            "dBLPointSigmaXY, " +
                            "dBLPointSigmaXZ, " +
                            "dBLPointSigmaYY, " +
                            "dBLPointSigmaYZ, " +
                            "dBLPointSigmaZZ, " +
                            "eBLPointRSTransformation, " +
                            "eBLPointType, " +
                            "iBLPointStyleViewMode, " +
                            "sBLPointStyleSymbolBCName, " +
                            "sBLPointStyleSymbolBName, " +
                            "dBLPointStyleSymbolScale, " +
                            "dBLPointStyleSymbolText, " +
                            "eBLPointImportedFrom, " +
                            "bBLPointIsPREGEOBase, " +
                            "dBLPointTiltAngle, " +
                            "dBLPointAzimuthAngle, " +
                            "bBLPointIsLaserSurveyed, " +
                            "dBLPointLaserDistance, " +
                            "bBLPointIsIMUSurveyed, " +
                            "bBLPointIsIntersectionPoint " +
                            ") " +
                            "VALUES " +
                            "( " +
                            "?,?,?, " +
                            "?, " +
                            "?, " +
                            "?, " +
                            "?,?, " +
                            "?,?,?,?,?, " +
                            "?,?, " +
                            "?, " +
                            "?, " +
                            "?, " +
                            "?, " +
                            "?, " +
                            "?, " +
                            "?, " +
                            "?, " +
                            "?, " +
                            "?,?, " +
                            "?,?, " +
                            "?, " +
                            "?, " +
                            "?,?, " +
                            "?, " +
                            "?, " +
                            "?, " +
                            "?, " +
                            "?, " +
                            "?, " +
                            "?, " +
                            "?, " +
                            "?, " +
                            "?, " +
                            "?, " +
                            "?, " +
                            "?, " +
                            "?, " +
                            "?, " +
                            "?, " +
                            "?, " +
                            "?, " +
                            "? " +
                            ")",
                    new Object[]{
                            oAction.getBLayerID(),
                            oAction.getName(),
                            oAction.getDescription(),
                            oAction.getCode(),
                            oTimeStamp.toLong(),
                            oAction.getKnockingTime(),
                            oAction.getFixQuality(),
                            oAction.getFixType().ordinal(),
                            JSONUtils.encode(oAction.getActivesSatellites()),
                            JSONUtils.encode(oAction.getSatellitesInView()),
                            oAction.getActivesSatellitesNumber(),
                            oAction.getSatellitesInViewNumber(),
                            oGeographicPoint.getLatitude().toDDAngle().getDecimalDegrees(),
                            oGeographicPoint.getLongitude().toDDAngle().getDecimalDegrees(),
                            oGeographicPoint.getAltitude(),
                            oAction.getGeoidHeight(),
                            oAction.getRadioHeight(),
                            oAction.getPoleHeight(),
                            oCartesianPoint.getX(),
                            oCartesianPoint.getY(),
                            oCartesianPoint.getZ(),
                            oGeocentricPoint.getX(),
                            oGeocentricPoint.getY(),
                            oGeocentricPoint.getZ(),
                            oAction.getHRMS(),
                            oAction.getVRMS(),
                            oAction.getPDoP(),
                            oAction.getVDoP(),
                            oAction.getHDoP(),
                            oAction.getGDoP(),
                            oMVarianceCovarianceModel.getXX(),
                            oMVarianceCovarianceModel.getXY(),
                            oMVarianceCovarianceModel.getXZ(),
                            oMVarianceCovarianceModel.getYY(),
                            oMVarianceCovarianceModel.getYZ(),
                            oMVarianceCovarianceModel.getZZ(),
                            oAction.getReferenceSystemTransformation().ordinal(),
                            oAction.getType().ordinal(),
                            oPStyleModel.getViewMode().ordinal(),
                            oPStyleModel.getSymbolBCName(),
                            oPStyleModel.getSymbolBName(),
                            oPStyleModel.getSymbolScale(),
                            oPStyleModel.getTextScale(),
                            oAction.getImportedFrom().ordinal(),
                            oAction.asModel().getIsPREGEOBase(),
                            oAction.getTiltAngle().toDDAngle().getDecimalDegrees(),
                            oAction.getCartesianAzimuthAngle().toDDAngle().getDecimalDegrees(),
                            oAction.asModel().isLaserSurveyed(),
                            oAction.getLaserDistance(),
                            oAction.asModel().isIMUSurveyed(),
                            oAction.asModel().isIntersectionPoint()
                    })){
                // On a failed insert _eStatus stays UNKNOWN, which separates this case from a
                // duplicate name.
                return null;
            }

            // Read back while still holding the lock, so no other add through this class can
            // insert a row in between. A value below 1 is treated as failure.
            int iLastInsertID = this.getLastInsertedID("tblBLPoints", "iBLPointID");
            if (iLastInsertID < 1) {
                return null;
            }

            // Built from the action, then given the database ID and the timestamp actually stored,
            // which may differ from what the action held.
            BLPointModel oRetVal = oAction.asModel();
            oRetVal.setID(iLastInsertID);
            oRetVal.setAcquisitionTime(oTimeStamp);
            return oRetVal;
        }
    }

    /**
     * IDs below 1 are rejected before the database is touched; otherwise the result is whatever
     * executeNoQuery reports for the delete.
     */
    public boolean delete(BLPointDeleteDBAction oAction){
        if (!this.canExecuteAction(oAction))
            return false;
        if (oAction.getID() < 1)
            return false;
        return this._oSQLiteDBController.executeNoQuery("DELETE FROM tblBLPoints WHERE iBLPointID = ?",
                        new Object[]{
                                oAction.getID()});
    }

    /**
     * Changes only name, code, description, radio height and pole height, and stamps
     * tsBLPointUpdatingTime. Unlike add, it takes no lock and does not check that the new name is
     * unused.
     */
    public boolean edit(BLPointEditDBAction oAction){
        if (!this.canExecuteAction(oAction))
            return false;
        if (oAction.getID() < 1)
            return false;
        return this._oSQLiteDBController.executeNoQuery("UPDATE tblBLPoints SET sBLPointName = ?, " +
                        " sBLPointCode = ?, " +
                        " sBLPointDescription = ?, " +
                        " dBLPointRadioHeight = ?, " +
                        " dBLPointPoleHeight = ?, " +
                        " tsBLPointUpdatingTime = ? " +
                        "WHERE iBLPointID = ?",
                new Object[]{
                        oAction.getName(),
                        oAction.getCode(),
                        oAction.getDescription(),
                        oAction.getRadioHeight(),
                        oAction.getPoleHeight(),
                        TimestampUtils.currentTimestamp(),
                        oAction.getID()});
    }

    /**
     * Overwrites only the three cartesian columns. The geocentric and geographic columns keep
     * their old values, since nothing here recomputes them.
     */
    public boolean editCartesianPoint(BLPointEditCartesianPointDBAction oAction){
        if (!this.canExecuteAction(oAction))
            return false;
        if (oAction.getID() < 1)
            return false;
        PointGmtModel oCartesianPoint = oAction.getCartesianPoint();
        return this._oSQLiteDBController.executeNoQuery("UPDATE tblBLPoints SET dBLPointCartesianX = ?, " +
                        " dBLPointCartesianY = ?, " +
                        " dBLPointCartesianZ = ?, " +
                        " tsBLPointUpdatingTime = ? " +
                        "WHERE iBLPointID = ?",
                new Object[]{
                        oCartesianPoint.getX(),
                        oCartesianPoint.getY(),
                        oCartesianPoint.getZ(),
                        TimestampUtils.currentTimestamp(),
                        oAction.getID()});
    }

    /**
     * Same pattern as editCartesianPoint, for the geocentric columns only.
     */
    public boolean editGeocentricPoint(BLPointEditGeocentricPointDBAction oAction){
        if (!this.canExecuteAction(oAction))
            return false;
        if (oAction.getID() < 1)
            return false;
        PointGmtModel oGeocentricPoint = oAction.getGeocentricPoint();
        return this._oSQLiteDBController.executeNoQuery("UPDATE tblBLPoints SET dBLPointGeocentricX = ?, " +
                        " dBLPointGeocentricY = ?, " +
                        " dBLPointGeocentricZ = ?, " +
                        " tsBLPointUpdatingTime = ? " +
                        "WHERE iBLPointID = ?",
                new Object[]{
                        oGeocentricPoint.getX(),
                        oGeocentricPoint.getY(),
                        oGeocentricPoint.getZ(),
                        TimestampUtils.currentTimestamp(),
                        oAction.getID()});
    }

    /**
     * Latitude and longitude are stored as decimal degrees, with the same conversion that add
     * uses, so rows written by either method read back alike.
     */
    public boolean editGeographicPoint(BLPointEditGeographicPointDBAction oAction){
        if (!this.canExecuteAction(oAction))
            return false;
        if (oAction.getID() < 1)
            return false;
        PointGgrModel oGeographicPoint = oAction.getGeographicPoint();
        return this._oSQLiteDBController.executeNoQuery("UPDATE tblBLPoints SET dBLPointLatitude = ?, " +
                        " dBLPointLongitude = ?, " +
                        " dBLPointAltitude = ?, " +
                        " tsBLPointUpdatingTime = ? " +
                        "WHERE iBLPointID = ?",
                new Object[]{
                        oGeographicPoint.getLatitude().toDDAngle().getDecimalDegrees(),
                        oGeographicPoint.getLongitude().toDDAngle().getDecimalDegrees(),
                        oGeographicPoint.getAltitude(),
                        TimestampUtils.currentTimestamp(),
                        oAction.getID()});
    }

    /**
     * Stores the source enum by ordinal, matching the encoding add uses for eBLPointImportedFrom.
     */
    public boolean editImportFrom(BLPointEditImportFromDBAction oAction){
        if (!this.canExecuteAction(oAction))
            return false;
        if (oAction.getID() < 1)
            return false;
        return this._oSQLiteDBController.executeNoQuery("UPDATE tblBLPoints SET eBLPointImportedFrom = ?, " +
                        " tsBLPointUpdatingTime = ? " +
                        "WHERE iBLPointID = ?",
                new Object[]{
                        oAction.getImportFrom().ordinal(),
                        TimestampUtils.currentTimestamp(),
                        oAction.getID()});
    }

    /**
     * Keeps at most one knocking-type point flagged as PREGEO base. It first clears the flag on
     * every KNOCKING row, then sets the requested value on the given ID, and only if that row is
     * KNOCKING. Example: rows 3 and 7 are knocking and 3 is flagged; calling with ID 7 and true
     * clears 3, then flags 7. Passing false leaves no knocking row flagged. This method does not
     * touch tsBLPointUpdatingTime.
     */
    public boolean editIsPREGEOBase(BLPointEditIsPREGEOBaseDBAction oAction){
        if (!this.canExecuteAction(oAction))
            return false;
        if (oAction.getID() < 1)
            return false;

        // If the caller already holds a transaction, this method joins it and leaves commit or
        // rollback to the caller. Otherwise it opens its own, so the clear is never kept without
        // the set. The transaction is begun before the lock is taken.
        boolean bEstablishedInTransactionBefore = this._oSQLiteDBController.inTransaction();
        if (!bEstablishedInTransactionBefore) {
            if (!this._oSQLiteDBController.beginTransaction())
                return false;
        }

        boolean bRetval = false;
        synchronized (lock) {
            // If the clearing update fails, the second update is skipped and bRetval stays false,
            // which leads to rollback.
            if (this._oSQLiteDBController.executeNoQuery("UPDATE tblBLPoints SET bBLPointIsPREGEOBase = ? " +
                            "WHERE eBLPointType = ?",
                    new Object[]{
                            0,
                            PointTpgModel.EType.KNOCKING.ordinal()}))
                bRetval = this._oSQLiteDBController.executeNoQuery("UPDATE tblBLPoints SET bBLPointIsPREGEOBase = ? " +
                                "WHERE iBLPointID = ? AND eBLPointType = ?",
                        new Object[]{
                                oAction.getIsPREGEOBase(),
                                oAction.getID(),
                                PointTpgModel.EType.KNOCKING.ordinal()});
            // Commit or rollback happens only for a transaction opened here; an outer transaction
            // is left open in either case.
            if (bRetval) {
                if (!bEstablishedInTransactionBefore)
                    this._oSQLiteDBController.commitTransaction();
            } else {
                if (!bEstablishedInTransactionBefore)
                    this._oSQLiteDBController.rollbackTransaction();
            }
            return bRetval;
        }
    }

    /**
     * Sets the tracker reference and refreshes the updating time; no check is made that the
     * tracker ID exists.
     */
    public boolean editTracker(BLPointEditTrackerDBAction oAction){
        if (!this.canExecuteAction(oAction))
            return false;
        if (oAction.getID() < 1)
            return false;
        return this._oSQLiteDBController.executeNoQuery("UPDATE tblBLPoints SET iBLPointTrackerID = ?, " +
                        " tsBLPointUpdatingTime = ? " +
                        "WHERE iBLPointID = ?",
                new Object[]{
                        oAction.getTrackerID(),
                        TimestampUtils.currentTimestamp(),
                        oAction.getID()});
    }

    /**
     * Changing the type also changes whether the row falls under the KNOCKING filter used by
     * editIsPREGEOBase.
     */
    public boolean editType(BLPointEditTypeDBAction oAction){
        if (!this.canExecuteAction(oAction))
            return false;
        if (oAction.getID() < 1)
            return false;
        return this._oSQLiteDBController.executeNoQuery("UPDATE tblBLPoints SET eBLPointType = ?, " +
                        " tsBLPointUpdatingTime = ? " +
                        "WHERE iBLPointID = ?",
                new Object[]{
                        oAction.getType(),
                        TimestampUtils.currentTimestamp(),
                        oAction.getID()});
    }

    /**
     * Looks up one row by ID. The ID is passed as a string because executeQuery takes String
     * parameters. Returns null when the action is refused, the ID is below 1, no cursor comes
     * back, no row matches or loadFrom rejects the row.
     */
    @Nullable
    public BLPointModel get(BLPointGetDBAction oAction){
        if (!this.canExecuteAction(oAction))
            return null;
        if (oAction.getID() < 1)
            return null;
        SmartCursor oSmartCursor = this._oSQLiteDBController.executeQuery("SELECT * FROM tblBLPoints " +
                        "WHERE iBLPointID = ? " +
                        "LIMIT 1",
                new String[]{
                        StringUtils.parseToNotNullable(oAction.getID())});
        if (oSmartCursor == null) {
            return null;
        }
        // The cursor is closed on each return path from here on, including the empty-result one.
        if (!oSmartCursor.moveToFirst()) {
            oSmartCursor.close();
            return null;
        }
        BLPointModel oRetVal = new BLPointModel();
        // A row that fails to load yields null rather than a half-filled model.
        if (!oRetVal.loadFrom(oSmartCursor)) {
            oRetVal = null;
        }
        oSmartCursor.close();
        return oRetVal;
    }

    /**
     * Starts from the last used name that BLPointDBHelper reads through the book's
     * BMetaDBController, then delegates to the overload below.
     */
    public String getNextName(){
        return this.getNextName(BLPointDBHelper.getLastUsedName(this.getDBController(BMetaDBController.class)));
    }

    /**
     * Exact match on sBLPointName, taking the first row only. add uses this for its duplicate
     * check, so the blank-name rule here also decides which names add lets through unchecked.
     */
    @Nullable
    public BLPointModel getUsingName(BLPointGetUsingNameDBAction oAction){
        if (!this.canExecuteAction(oAction))
            return null;
        if (StringUtils.isNullOrEmptyOrWhiteSpace(oAction.getName()))
            return null;
        SmartCursor oSmartCursor = this._oSQLiteDBController.executeQuery("SELECT * FROM tblBLPoints " +
                        "WHERE sBLPointName = ? " +
                        "LIMIT 1",
                new String[]{oAction.getName()});
        if (oSmartCursor == null) {
            return null;
        }
        if (!oSmartCursor.moveToFirst()) {
            oSmartCursor.close();
            return null;
        }
        BLPointModel oRetVal = new BLPointModel();
        if (!oRetVal.loadFrom(oSmartCursor)) {
            oRetVal = null;
        }
        oSmartCursor.close();
        return oRetVal;
    }

    /**
     * Splits the hint name into a prefix and a starting number, then returns the lowest number at
     * or above that start that no existing point with the same prefix uses. Example: hint "P5"
     * with prefix "P", and existing P5, P6 and P8: the used numbers are {5,6,8} and the maximum is
     * 8, so the result is P7. With only P5 and P6, no gap exists, so the result is max+1, giving
     * P7.
     */
    public String getNextName(String sLikeLastName){

        // Read once, so both the default prefix and the starting number come from the same flavour
        // check.
        boolean bIsSiMaFlavour = Application.isSiMaFlavor();

        String sPrefix;
        Integer iPointNumber = null;
        boolean bPrefixExists = false;
        if (!StringUtils.isNullOrEmpty(sLikeLastName)){
            // replace removes every occurrence of the prefix, not only a leading one, before the
            // rest is parsed as the number.
            sPrefix = BLPointHelper.extrapolatePrefixFromName(sLikeLastName);
            bPrefixExists = !StringUtils.isNullOrEmpty(sPrefix);
            if (bPrefixExists)
                iPointNumber = IntegerUtils.parse(sLikeLastName.replace(sPrefix, ""));
            else
                iPointNumber = IntegerUtils.parse(sLikeLastName);
        }
        else{
            // Nessun nome precedente: nella versione SiMa si parte da IMP1
            sPrefix = (bIsSiMaFlavour) ? "IMP" : null;
            // Without a hint, the SiMa flavour starts at prefix IMP and number 1; other flavours
            // use no prefix and fall through to the default of 100 below.
            iPointNumber = (bIsSiMaFlavour) ? 1 : null;
            bPrefixExists = bIsSiMaFlavour;
        }

        // An unparsable number, for example a hint with letters after the prefix, restarts at 100;
        // a negative number is clamped to 0.
        if (iPointNumber == null)
            iPointNumber = 100;
        else if (iPointNumber < 0)
            iPointNumber = 0;

        // Loads every point of the book, so cost grows with the number of points.
        BLPointsDBController oBLPointsDBController = this.getDBController(BLPointsDBController.class);
        BLPointModel[] oBLPoints = oBLPointsDBController.search();
        int iMaxPointNumber = 0;
        // Stays null when search returns null; the gap search below treats a null set as all
        // numbers free.
        Set<Integer> oUsedNumbers = null;
        if (oBLPoints != null) {
            oUsedNumbers = new HashSet<>(oBLPoints.length);
            for (BLPointModel oObj : oBLPoints) {
                if (oObj == null)
                    continue;
                String sName = oObj.getName();
                if (StringUtils.isNullOrEmpty(sName))
                    continue;
                // With a prefix, only names starting with it count; without one, every name that
                // parses as a whole integer counts.
                if ((bPrefixExists) && (!sName.startsWith(sPrefix)))
                    continue; // Se ho il prefisso valuto solo quelli che lo contengono
                Integer iPName = (bPrefixExists) ? IntegerUtils.parse(sName.replace(sPrefix, "")) : IntegerUtils.parse(sName);
                if (iPName == null)
                    continue;
                // Numbers below the start are ignored entirely, so they neither raise the maximum
                // nor fill the gap search. This is why gaps below the start are never reused.
                if (iPointNumber > iPName)
                    continue;

                if (iMaxPointNumber < iPName)
                    iMaxPointNumber = iPName;
                oUsedNumbers.add(iPName);
            }
        }

        // Cerco il primo numero libero a partire da iPointNumber; se sono tutti occupati si prosegue dopo il massimo
        int iTheoreticNextPointNumber = iMaxPointNumber + 1;
        // Scans from the start up to the maximum for the first gap. With no qualifying names the
        // maximum stays 0, so this loop runs only for a start of 0, which is then returned.
        for (int i = iPointNumber; i <= iMaxPointNumber; i++) {
            if ((oUsedNumbers == null) || (!oUsedNumbers.contains(i))) {
                iTheoreticNextPointNumber = i;
                break;
            }
        }

        // Verifico il caso in cui il punto partenza sia superiore al numero trovato
        iTheoreticNextPointNumber = (iPointNumber > iMaxPointNumber) ? iPointNumber : iTheoreticNextPointNumber;

        // The prefix and the chosen number are each passed through parseToNotNullable, then
        // concatenated to form the proposed name.
        return StringUtils.parseToNotNullable(sPrefix) +
                StringUtils.parseToNotNullable(iTheoreticNextPointNumber);
    }

}
