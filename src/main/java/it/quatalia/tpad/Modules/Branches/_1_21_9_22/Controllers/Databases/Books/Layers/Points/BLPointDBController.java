/*
 * Stores, changes and reads survey points in the tblBLPoints table through the SQLite controller
 * held by ADBController, taking request objects whose values are bound as query parameters. add
 * checks that the name is free and inserts the full row inside one block held on a lock shared by
 * all instances, then reads back the generated ID to build the returned model. Every edit method
 * updates one group of columns plus the updating timestamp for a single positive ID, and get and
 * getUsingName each load at most one row into a BLPointModel. getNextName proposes a name by
 * scanning every stored point for the first unused number at or above the one in the last used
 * name. Enum values are stored as their ordinals, so the declaration order of those enums is part
 * of the stored format.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.Layers.Points;

import android.database.Cursor;

import androidx.annotation.Nullable;

import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.gsark.Utils.JSONUtils;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.Points.BLPointAddDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.Points.BLPointDeleteDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.Points.BLPointEditCartesianPointDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.Points.BLPointEditDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.Points.BLPointEditDrawDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.Points.BLPointEditGeocentricPointDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.Points.BLPointEditGeographicPointDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.Points.BLPointEditImportFromDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.Points.BLPointEditTrackerDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.Points.BLPointGetDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.Points.BLPointGetUsingNameDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.ADBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.Metas.BMetaDBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Helpers.Books.Layers.Points.BLPointHelper;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Helpers.Databases.Books.Layers.Points.BLPointDBHelper;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geographics.Point3DGgrModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Points.Point3DGmtModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Topographics.APointTpgModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.SQLiteDatabaseModule.SQLiteDBController;

import java.util.HashSet;

import unnamed.TimestampUtils;

/**
 * Each public method first passes its request through canExecuteAction and returns null or false
 * when it is refused, before touching the database.
 */
public class BLPointDBController extends ADBController {

    /**
     * Read only by getNextName() to fetch the last used point name; it is built on the same SQLite
     * controller as this instance.
     */
    public BMetaDBController metaController;

    /**
     * Static, so every instance in the process shares it; only add synchronizes on it, making its
     * name check and insert one step with respect to other add calls.
     */
    public static final Object lock = new Object();

    //region Constructor

    public BLPointDBController(SQLiteDBController oSQLiteDBController) {
        super(oSQLiteDBController);
        metaController = new BMetaDBController(oSQLiteDBController);
    }

    //endregion

    //region Public Functions

    @Nullable
    public BLPointModel add(final BLPointAddDBAction oAction) {
        // Reset on each call so a status left by an earlier call is not reported; within this
        // method only a duplicate name sets a specific value.
        _eStatus = EStatus.UNKNOWN;
        if (!canExecuteAction(oAction))
            return null;

        // Without this block two concurrent adds with the same name could both find the name free
        // before either row was inserted.
        synchronized (lock) {
            BLPointGetUsingNameDBAction getAction = new BLPointGetUsingNameDBAction();
            getAction.setName(oAction.getName());
            // The lookup has no layer filter, so a name already used in any layer blocks the
            // insert; a blank name makes getUsingName return null, so blank names are never
            // rejected here.
            BLPointModel oUsed = getUsingName(getAction);
            if (oUsed != null) {
                _eStatus = EStatus.ROW_ALREADY_EXISTS;
                return null;
            }

            // Captured once so the stored acquisition time and the one set on the returned model
            // are the same value.
            TimeStamp oNow = TimeStamp.getCurrent();
            Point3DGmtModel oCartesian = oAction.getCartesianPoint();
            Point3DGmtModel oGeocentric = oAction.getGeocentricPoint();
            Point3DGgrModel oGeographic = oAction.getGeographicPoint();

            // The 35 columns, 35 placeholders and 35 values must stay in the same order; adding a
            // column means changing all three. Satellite lists are stored as JSON text, angles as
            // decimal degrees, and the fix type, transformation, type, draw symbol, draw mode and
            // import source as ordinals, so each of those getters and the three point objects must
            // be non-null. The tracker ID and updating time are not written here.
            if (!_oSQLiteDBController.executeNoQuery("INSERT INTO tblBLPoints( " +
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
                            "eBLPointRSTransformation, " +
                            "eBLPointType, " +
                            "eBLPointDrawSymbol, " +
                            "eBLPointDrawMode, " +
                            "eBLPointImportedFrom " +
                            ") VALUES ( " +
                            "?," +
                            "?," +
                            "?, " +
                            "?, " +
                            "?, " +
                            "?, " +
                            "?," +
                            "?, " +
                            "?," +
                            "?," +
                            "?," +
                            "?," +
                            "?, " +
                            "?," +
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
                            "?," +
                            "?, " +
                            "?," +
                            "?, " +
                            "?, " +
                            "?, " +
                            "?, " +
                            "?, " +
                            "?, " +
                            "?, " +
                            "? )"
                    , new Object[] {
                            oAction.getBLayerID(),
                            oAction.getName(),
                            oAction.getDescription(),
                            oAction.getCode(),
                            oNow.toLong(),
                            oAction.getKnockingTime(),
                            oAction.getFixQuality(),
                            oAction.getFixType().ordinal(),
                            JSONUtils.encode(oAction.getActivesSatellites()),
                            JSONUtils.encode(oAction.getSatellitesInView()),
                            oAction.getActivesSatellitesNumber(),
                            oAction.getSatellitesInViewNumber(),
                            oGeographic.getLatitude().toDDAngle().getDecimalDegrees(),
                            oGeographic.getLongitude().toDDAngle().getDecimalDegrees(),
                            oGeographic.getAltitude(),
                            oAction.getGeoidHeight(),
                            oAction.getRadioHeight(),
                            oAction.getPoleHeight(),
                            oCartesian.getX(),
                            oCartesian.getY(),
                            oCartesian.getZ(),
                            oGeocentric.getX(),
                            oGeocentric.getY(),
                            oGeocentric.getZ(),
                            oAction.getHRMS(),
                            oAction.getVRMS(),
                            oAction.getPDoP(),
                            oAction.getVDoP(),
                            oAction.getHDoP(),
                            oAction.getGDoP(),
                            oAction.getReferenceSystemTransformation().ordinal(),
                            oAction.getType().ordinal(),
                            oAction.getDrawSymbol().ordinal(),
                            oAction.getDrawMode().ordinal(),
                            oAction.getImportedFrom().ordinal()
                    })) {
                // On failure the lock is released by the return and the status stays UNKNOWN.
                return null;
            }

            // Read while the lock is still held, so no other add in this process can insert in
            // between; any value below 1 is treated as failure.
            int iLastInsertID = getLastInsertedID("tblBLPoints", "iBLPointID");
            if (iLastInsertID < 1) {
                return null;
            }

            // The result is built from the request plus the new ID and time, not re-read from the
            // stored row.
            BLPointModel oModel = oAction.asModel();
            oModel.setID(iLastInsertID);
            oModel.setAcquisitionTime(oNow);

            return oModel;
        }
    }

    /**
     * IDs below 1 are rejected without a query; otherwise the result is whatever executeNoQuery
     * reports, with no check of how many rows were removed.
     */
    public boolean delete(final BLPointDeleteDBAction oAction) {
        if (!canExecuteAction(oAction))
            return false;

        if (oAction.getID() < 1)
            return false;

        return _oSQLiteDBController.executeNoQuery("DELETE FROM tblBLPoints " +
                        "WHERE iBLPointID = ?",
                new Object[] {
                        oAction.getID()
                });
    }

    /**
     * Changes only name, code, description, radio and pole heights; unlike add, it does not check
     * whether the new name is already used by another point.
     */
    public boolean edit(final BLPointEditDBAction oAction) {
        if (!canExecuteAction(oAction))
            return false;

        if (oAction.getID() < 1)
            return false;

        return _oSQLiteDBController.executeNoQuery("UPDATE tblBLPoints SET " +
                        "sBLPointName = ?, " +
                        " sBLPointCode = ?, " +
                        " sBLPointDescription = ?, " +
                        " dBLPointRadioHeight = ?, " +
                        " dBLPointPoleHeight = ?, " +
                        " tsBLPointUpdatingTime = ? " +
                        "WHERE iBLPointID = ?",
                new Object[] {
                        oAction.getName(),
                        oAction.getCode(),
                        oAction.getDescription(),
                        oAction.getRadioHeight(),
                        oAction.getPoleHeight(),
                        TimestampUtils.currentTimestamp(),
                        oAction.getID()
                });
    }

    /**
     * Only the Cartesian triple changes; the geographic and geocentric columns of the same row are
     * left as they were.
     */
    public boolean editCartesianPoint(final BLPointEditCartesianPointDBAction oAction) {
        if (!canExecuteAction(oAction))
            return false;

        if (oAction.getID() < 1)
            return false;

        Point3DGmtModel oCartesian = oAction.getCartesianPoint();

        return _oSQLiteDBController.executeNoQuery("UPDATE tblBLPoints SET " +
                        "dBLPointCartesianX = ?, " +
                        " dBLPointCartesianY = ?, " +
                        " dBLPointCartesianZ = ?, " +
                        " tsBLPointUpdatingTime = ? " +
                        "WHERE iBLPointID = ?",
                new Object[] {
                        oCartesian.getX(),
                        oCartesian.getY(),
                        oCartesian.getZ(),
                        TimestampUtils.currentTimestamp(),
                        oAction.getID()
                });
    }

    /**
     * Both draw values are written as ordinals, matching how add stores them.
     */
    public boolean editDraw(final BLPointEditDrawDBAction oAction) {
        if (!canExecuteAction(oAction))
            return false;

        if (oAction.getID() < 1)
            return false;

        return _oSQLiteDBController.executeNoQuery("UPDATE tblBLPoints SET " +
                        "eBLPointDrawSymbol = ?, " +
                        " eBLPointDrawMode = ?, " +
                        " tsBLPointUpdatingTime = ? " +
                        "WHERE iBLPointID = ?",
                new Object[] {
                        oAction.getDrawSymbol().ordinal(),
                        oAction.getDrawMode().ordinal(),
                        TimestampUtils.currentTimestamp(),
                        oAction.getID()
                });
    }

    /**
     * Only the geocentric triple changes; the Cartesian and geographic columns are left untouched.
     */
    public boolean editGeocentricPoint(final BLPointEditGeocentricPointDBAction oAction) {
        if (!canExecuteAction(oAction))
            return false;

        if (oAction.getID() < 1)
            return false;

        Point3DGmtModel oGeocentric = oAction.getGeocentricPoint();
        return _oSQLiteDBController.executeNoQuery("UPDATE tblBLPoints SET " +
                        "dBLPointGeocentricX = ?, " +
                        " dBLPointGeocentricY = ?, " +
                        " dBLPointGeocentricZ = ?, " +
                        " tsBLPointUpdatingTime = ? " +
                        "WHERE iBLPointID = ?",
                new Object[] {
                        oGeocentric.getX(),
                        oGeocentric.getY(),
                        oGeocentric.getZ(),
                        TimestampUtils.currentTimestamp(),
                        oAction.getID()
                });
    }

    /**
     * Latitude and longitude are converted to decimal degrees before binding, the same form add
     * writes, so readers see one format.
     */
    public boolean editGeographicPoint(final BLPointEditGeographicPointDBAction oAction) {
        if (!canExecuteAction(oAction))
            return false;

        if (oAction.getID() < 1)
            return false;

        Point3DGgrModel oGeographic = oAction.getGeographicPoint();
        return _oSQLiteDBController.executeNoQuery("UPDATE tblBLPoints SET " +
                        "dBLPointLatitude = ?, " +
                        " dBLPointLongitude = ?, " +
                        " dBLPointAltitude = ?, " +
                        " tsBLPointUpdatingTime = ? " +
                        "WHERE iBLPointID = ?",
                new Object[] {
                        oGeographic.getLatitude().toDDAngle().getDecimalDegrees(),
                        oGeographic.getLongitude().toDDAngle().getDecimalDegrees(),
                        oGeographic.getAltitude(),
                        TimestampUtils.currentTimestamp(),
                        oAction.getID()
                });
    }

    /**
     * Writes the request's import source into the column add fills from getImportedFrom.
     */
    public boolean editImportFrom(final BLPointEditImportFromDBAction oAction) {
        if (!canExecuteAction(oAction))
            return false;

        if (oAction.getID() < 1)
            return false;

        return _oSQLiteDBController.executeNoQuery("UPDATE tblBLPoints SET " +
                        "eBLPointImportedFrom = ?, " +
                        " tsBLPointUpdatingTime = ? " +
                        "WHERE iBLPointID = ?",
                new Object[] {
                        oAction.getImportFrom().ordinal(),
                        TimestampUtils.currentTimestamp(),
                        oAction.getID()
                });
    }

    /**
     * The tracker column is never set by add, so this is the only method here that writes it.
     */
    public boolean editTracker(final BLPointEditTrackerDBAction oAction) {
        if (!canExecuteAction(oAction))
            return false;

        if (oAction.getID() < 1)
            return false;

        return _oSQLiteDBController.executeNoQuery("UPDATE tblBLPoints SET " +
                        "iBLPointTrackerID = ?, " +
                        " tsBLPointUpdatingTime = ? " +
                        "WHERE iBLPointID = ?",
                new Object[] {
                        oAction.getTrackerID(),
                        TimestampUtils.currentTimestamp(),
                        oAction.getID()
                });
    }

    /**
     * Returns null for a refused request, an ID below 1, a failed query, no matching row, or a row
     * that loadFrom cannot read.
     */
    @Nullable
    public BLPointModel get(final BLPointGetDBAction oAction) {
        if (!canExecuteAction(oAction))
            return null;

        if (oAction.getID() < 1)
            return null;

        BLPointModel oPoint = null;
        // The ID is bound as a string because executeQuery takes String arguments.
        Cursor oCursor = _oSQLiteDBController.executeQuery("SELECT * FROM tblBLPoints " +
                "WHERE iBLPointID = ? LIMIT 1", new String[] {
                StringUtils.parseToNotNullable(oAction.getID())
        });
        // A null cursor and an empty result are handled together; any cursor that exists is closed
        // before returning.
        if (oCursor == null || !oCursor.moveToFirst()) {
            if (oCursor != null)
                oCursor.close();
            return oPoint;
        }

        oPoint = new BLPointModel();
        // A model that fails to load is discarded, so callers never receive a half-filled point.
        if (!oPoint.loadFrom(oCursor)) {
            oPoint = null;
        }

        // Any error on close is ignored so it cannot hide an already loaded result.
        try {
            oCursor.close();
        } catch (Exception oEx) {
        }

        return oPoint;
    }

    /**
     * The last used name comes from the meta table through BLPointDBHelper, and the search is
     * delegated to the overload below.
     */
    public String getNextName() {
        return getNextName(BLPointDBHelper.getLastUsedName(metaController));
    }

    /**
     * Matches the name exactly; a null, empty or whitespace-only name returns null without a
     * query, and LIMIT 1 means only the first matching row is loaded.
     */
    @Nullable
    public BLPointModel getUsingName(final BLPointGetUsingNameDBAction oAction) {
        if (!canExecuteAction(oAction))
            return null;

        if (StringUtils.isNullOrEmptyOrWhiteSpace(oAction.getName()))
            return null;

        BLPointModel oPoint = null;
        Cursor oCursor = _oSQLiteDBController.executeQuery("SELECT * FROM tblBLPoints " +
                "WHERE sBLPointName = ? LIMIT 1", new String[] {
                oAction.getName()
        });
        if (oCursor == null || !oCursor.moveToFirst()) {
            if (oCursor != null)
                oCursor.close();
            return oPoint;
        }

        oPoint = new BLPointModel();
        if (!oPoint.loadFrom(oCursor)) {
            oPoint = null;
        }

        try {
            oCursor.close();
        } catch (Exception oEx) {
        }

        return oPoint;
    }

    /**
     * Example: with prefix P and last name P7, iCurrent is 7; stored names P7, P8 and P10 give the
     * set {7, 8, 10} and iMax 10; 7 and 8 are taken and 9 is free, so the result is P9.
     */
    public String getNextName(final String sLastName) {
        String sPrefix = null;
        Integer iCurrent = null;
        boolean bNumeric = false;

        // An empty or null last name skips parsing and leaves iCurrent null, which falls to the
        // default below.
        if (!StringUtils.isNullOrEmpty(sLastName)) {
            sPrefix = BLPointHelper.extrapolatePrefixFromName(sLastName);
            bNumeric = !StringUtils.isNullOrEmpty(sPrefix);
            if (bNumeric) {
                // replace removes every occurrence of the prefix, not only the leading one, before
                // the rest is parsed as a number.
                iCurrent = IntegerUtils.parse(sLastName.replace(sPrefix, ""));
            } else {
                iCurrent = IntegerUtils.parse(sLastName);
            }
        }

        // A missing or unparsable number starts the search at 100, and a negative one is raised to
        // 0.
        if (iCurrent == null) {
            iCurrent = 100;
        } else if (iCurrent < 0) {
            iCurrent = 0;
        }

        int iMax = 0;
        // Loads every point returned by BLPointsDBController.get(), across all layers, so the cost
        // grows with the size of the table.
        BLPointsDBController oContr = new BLPointsDBController(_oSQLiteDBController);
        BLPointModel[] oPoints = oContr.get();
        HashSet<Integer> oNumbers = null;

        if (oPoints != null) {
            oNumbers = new HashSet<>(oPoints.length);
            for (APointTpgModel oCont : oPoints) {
                if (oCont == null)
                    continue;
                String sName = oCont.getName();
                if (StringUtils.isNullOrEmpty(sName))
                    continue;

                // With a prefix, only names that start with it count; without one, names are
                // parsed whole.
                if (bNumeric && !sName.startsWith(sPrefix))
                    continue;

                Integer iOrdinal = null;
                if (bNumeric) {
                    iOrdinal = IntegerUtils.parse(sName.replace(sPrefix, ""));
                } else {
                    iOrdinal = IntegerUtils.parse(sName);
                }

                // Numbers below iCurrent are ignored, so the search only looks upward from
                // iCurrent.
                if (iOrdinal == null || iCurrent > iOrdinal)
                    continue;

                if (iMax < iOrdinal) {
                    iMax = iOrdinal;
                }

                // The set is always created before this loop runs, because the loop only runs when
                // oPoints is non-null.
                oNumbers.add(iOrdinal);
            }
        }

        // First number from iCurrent on that no existing point name uses
        int iFirstFree = iCurrent;
        // The scan stops at iMax, so when every number from iCurrent to iMax is taken the result
        // is iMax + 1; a null set means nothing is taken.
        while (iFirstFree <= iMax) {
            if (oNumbers == null || !oNumbers.contains(iFirstFree))
                break;

            iFirstFree++;
        }

        // When iCurrent is above iMax the scan loop never ran, so both choices give iCurrent.
        int iNext = iCurrent > iMax ? iCurrent : iFirstFree;

        // The prefix is put back in front of the chosen number, giving P9 in the example above.
        return StringUtils.parseToNotNullable(sPrefix) +
                StringUtils.parseToNotNullable(Integer.valueOf(iNext));
    }

    //endregion

}
