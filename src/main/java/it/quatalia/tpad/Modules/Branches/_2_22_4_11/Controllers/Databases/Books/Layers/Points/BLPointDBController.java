/*
 * Stores and reads the survey points of a book in the SQLite table tblBLPoints, and picks the next
 * free numeric point name. add, delete, the edit methods, get and getUsingName all first pass the
 * action to canExecuteAction and give up with null or false if it fails; all of them except add
 * and getUsingName also reject IDs below 1. add holds the shared LOCK while it checks the name,
 * inserts the row and reads back the generated ID, then returns a model built from the action.
 * getNextName takes the last used name from BLPointDBHelper and scans the points returned by
 * BLPointsDBController to find the lowest unused number at or above a minimum.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.Layers.Points;

import androidx.annotation.Nullable;

import it.quatalia.gsark.DataTypes.SmartCursor;
import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.gsark.Utils.JSONUtils;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.Points.BLPointAddDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.Points.BLPointDeleteDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.Points.BLPointEditCartesianPointDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.Points.BLPointEditDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.Points.BLPointEditGeocentricPointDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.Points.BLPointEditGeographicPointDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.Points.BLPointEditImportFromDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.Points.BLPointEditTrackerDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.Points.BLPointGetDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.Points.BLPointGetUsingNameDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.ADBController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.ABookizedDBController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.Metas.BMetaDBController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Helpers.Books.Layers.Points.BLPointHelper;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Helpers.Databases.Books.Layers.Points.BLPointDBHelper;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointGgrModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointTpgModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.Styles.PStyleModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.GNSSModule.Models.Matrices.VariancesCovariances.MVarianceCovarianceModel;

import java.util.HashSet;
import java.util.Set;

import unnamed.TimestampUtils;

/**
 * All database access goes through members of ABookizedDBController and its bases:
 * _oSQLiteDBController, canExecuteAction, getLastInsertedID, getDBController and _eStatus.
 */
public class BLPointDBController
	extends ABookizedDBController {

	/**
	 * Static, so one monitor is shared by every instance in the process. Only add synchronizes on
	 * it, so concurrent add calls cannot both pass the name check for the same name; delete and
	 * the edit methods do not take it.
	 */
	public static final Object LOCK = new Object();

	@Nullable
	public BLPointModel add(
		final BLPointAddDBAction action) {

		// Reset before any check so a status from an earlier call does not carry over; within this
		// method only the duplicate-name branch sets ROW_ALREADY_EXISTS.
		_eStatus = ADBController.EStatus.UNKNOWN;
		if (!canExecuteAction(action)) {
			return null;
		}
		synchronized (LOCK) {
			// Outside the SiMa flavor a name that already exists, matched exactly by the SQL
			// equality in getUsingName, blocks the insert. getUsingName returns null for a blank
			// name, so blank names are never reported as duplicates.
			if (!Application.isSiMaFlavor()) {

				final BLPointGetUsingNameDBAction blPointGetUsingNameDBAction = new BLPointGetUsingNameDBAction();
				blPointGetUsingNameDBAction.setName(action.getName());
				if (getUsingName(blPointGetUsingNameDBAction) != null) {
					_eStatus = ADBController.EStatus.ROW_ALREADY_EXISTS;
					return null;
				}
			}
			TimeStamp tAcquisitionTime = action.getAcquisitionTime();
			// A missing acquisition time, or one at or before TimeStamp.getOrigin(), is replaced
			// with the current time. The replacement is both stored and set on the returned model.
			if ((tAcquisitionTime == null) || (tAcquisitionTime.toLong() <= TimeStamp.getOrigin().toLong())) {
				tAcquisitionTime = TimeStamp.getCurrent();
			}

			// These four objects are dereferenced while the parameter array is built, so the
			// action must supply all of them non-null. Otherwise a NullPointerException is thrown
			// while LOCK is held.
			final PointGmtModel pCartesianPoint = action.getCartesianPoint();
			final PointGmtModel pGeocentricPoint = action.getGeocentricPoint();
			final PointGgrModel pGeographicPoint = action.getGeographicPoint();

			final MVarianceCovarianceModel m = action.getMVarianceCovariance();
			final PStyleModel pm = action.getStyle();

			//Execute
			if (!_oSQLiteDBController.executeNoQuery(
				"INSERT INTO tblBLPoints(" +
				" iBLPointBLayerID," +
				" sBLPointName," +
				" sBLPointDescription," +

				" sBLPointCode," +
				" tsBLPointAcquisitionTime," +
				" iBLPointKnockingTime," +
				" iBLPointFixQuality," +
				" eBLPointFixType," +
				" jBLPointActivesSatellites," +
				" jBLPointSatellitesInView," +
				" iBLPointActivesSatellitesNumber," +
				" iBLPointSatellitesInViewNumber," +
				" dBLPointLatitude," +
				" dBLPointLongitude," +
				" dBLPointAltitude," +
				" dBLPointGeoidHeight," +
				" dBLPointRadioHeight," +
				" dBLPointPoleHeight," +
				" dBLPointCartesianX," +
				" dBLPointCartesianY," +
				" dBLPointCartesianZ," +
				" dBLPointGeocentricX," +
				" dBLPointGeocentricY," +
				" dBLPointGeocentricZ," +
				" dBLPointHRMS," +
				" dBLPointVRMS," +
				" dBLPointPDoP," +
				" dBLPointVDoP," +
				" dBLPointHDoP," +
				" dBLPointGDoP," +
				" dBLPointSigmaXX,"  +
				" dBLPointSigmaXY,"  +
				" dBLPointSigmaXZ,"  +
				" dBLPointSigmaYY,"  +
				" dBLPointSigmaYZ,"  +
				" dBLPointSigmaZZ,"  +
				" eBLPointRSTransformation," +
				" eBLPointType," +

				" iBLPointStyleViewMode," +
				" sBLPointStyleSymbolBCName," +
				" sBLPointStyleSymbolBName," +
				" dBLPointStyleSymbolScale," +
				" dBLPointStyleSymbolText," +
				" eBLPointImportedFrom" +

				" )" +

				" VALUES (" +
				" ?," +
				" ?," +
				" ?," +

				" ?," +
				" ?," +
				" ?," +
				" ?," +
				" ?," +
				" ?," +

				" ?," +
				" ?," +
				" ?," +
				" ?," +
				" ?," +

				" ?," +
				" ?," +
				" ?," +
				" ?," +
				" ?," +

				" ?," +
				" ?," +
				" ?," +
				" ?," +
				" ?," +

				" ?," +
				" ?," +
				" ?," +
				" ?," +
				" ?," +

				" ?," +
				" ?," +
				" ?," +
				" ?," +
				" ?," +

				" ?," +
				" ?," +
				" ?," +
				" ?," +
				" ?," +

				" ?," +
				" ?," +
				" ?," +
				" ?," +
				" ?" +
				" )",
				new Object[] {
				action.getBLayerID(),
				action.getName(),
				action.getDescription(),

				action.getCode(),
				tAcquisitionTime.toLong(),
				action.getKnockingTime(),
				action.getFixQuality(),
				action.getFixType().ordinal(),
				JSONUtils.encode(action.getActivesSatellites()),
				JSONUtils.encode(action.getSatellitesInView()),
				action.getActivesSatellitesNumber(),
				action.getSatellitesInViewNumber(),
				pGeographicPoint.getLatitude().toDDAngle().getDecimalDegrees(),
				pGeographicPoint.getLongitude().toDDAngle().getDecimalDegrees(),
				pGeographicPoint.getAltitude(),
				action.getGeoidHeight(),
				action.getRadioHeight(),
				action.getPoleHeight(),
				pCartesianPoint.getX(),
				pCartesianPoint.getY(),
				pCartesianPoint.getZ(),
				pGeocentricPoint.getX(),
				pGeocentricPoint.getY(),
				pGeocentricPoint.getZ(),
				action.getHRMS(),
				action.getVRMS(),
				action.getPDoP(),
				action.getVDoP(),
				action.getHDoP(),
				action.getGDoP(),
				m.getXX(),
				m.getXY(),
				m.getXZ(),
				m.getYY(),
				m.getYZ(),
				m.getZZ(),

				action.getReferenceSystemTransformation().ordinal(),
				action.getType().ordinal(),

				pm.getViewMode().ordinal(),
				pm.getSymbolBCName(),
				pm.getSymbolBName(),
				pm.getSymbolScale(),
				pm.getTextScale(),

				action.getImportedFrom().ordinal()

			})) {
				// The insert lists 44 columns, 44 placeholders and 44 array entries, matched by
				// position, so adding a column means editing all three. Enums are stored as
				// ordinals, so reordering their constants changes how existing rows read back.
				// Satellite lists are stored as JSON text, and the angles as decimal degrees.
				return null;
			}

			//Get the last inserted ID
			final int iBLPointID = getLastInsertedID("tblBLPoints", "iBLPointID");
			// A generated ID below 1 is treated as a failure, and null is returned instead of a
			// model.
			if (iBLPointID < 1) {
				return null;
			}

			//Complete the model
			final BLPointModel pModel = action.asModel();
			// The model comes from the action, so only the generated ID and the effective
			// acquisition time differ from what the caller passed in.
			pModel.setID(iBLPointID);
			pModel.setAcquisitionTime(tAcquisitionTime);

			return pModel;
		}
	}

	/**
	 * Removes a single row by primary key. The result is whatever executeNoQuery reports.
	 */
	public boolean delete(
		final BLPointDeleteDBAction action) {

		if (!canExecuteAction(action) ||
			(action.getID() < 1)) {
			return false;
		}

		//Execute
		return _oSQLiteDBController.executeNoQuery(
			"DELETE FROM tblBLPoints WHERE iBLPointID = ?",
			new Object[] {
				action.getID()
			});
	}

	/**
	 * Only name, code, description, radio height and pole height change here, plus
	 * tsBLPointUpdatingTime. Coordinates, accuracy values and style keep their stored values.
	 */
	public boolean edit(
		final BLPointEditDBAction action) {

		if (!canExecuteAction(action) ||
			(action.getID() < 1)) {
			return false;
		}

		//Execute
		return _oSQLiteDBController.executeNoQuery(
			"UPDATE tblBLPoints" +
			" SET" +

			" sBLPointName = ?," +
			" sBLPointCode = ?," +
			" sBLPointDescription = ?," +
			" dBLPointRadioHeight = ?," +
			" dBLPointPoleHeight = ?," +
			" tsBLPointUpdatingTime = ?" +

			" WHERE iBLPointID = ?",
			new Object[] {
				action.getName(),
				action.getCode(),
				action.getDescription(),
				action.getRadioHeight(),
				action.getPoleHeight(),
				TimestampUtils.currentTimestamp(),

				action.getID()

			});
	}

	/**
	 * Writes only the Cartesian X/Y/Z columns. The geographic and geocentric columns are not
	 * recomputed from them here.
	 */
	public boolean editCartesianPoint(
		final BLPointEditCartesianPointDBAction action) {

		if (!canExecuteAction(action) ||
			(action.getID() < 1)) {
			return false;
		}

		final PointGmtModel pCartesianPoint = action.getCartesianPoint();

		//Execute
		return _oSQLiteDBController.executeNoQuery(
			"UPDATE tblBLPoints" +
			" SET" +

			" dBLPointCartesianX = ?," +
			" dBLPointCartesianY = ?," +
			" dBLPointCartesianZ = ?," +
			" tsBLPointUpdatingTime = ?" +

			" WHERE iBLPointID = ?",
			new Object[] {
				pCartesianPoint.getX(),
				pCartesianPoint.getY(),
				pCartesianPoint.getZ(),
				TimestampUtils.currentTimestamp(),

				action.getID()

			});
	}

	/**
	 * Writes only the geocentric X/Y/Z columns; the other coordinate sets stay as stored.
	 */
	public boolean editGeocentricPoint(
		final BLPointEditGeocentricPointDBAction action) {

		if (!canExecuteAction(action) ||
			(action.getID() < 1)) {
			return false;
		}

		final PointGmtModel pGeocentricPoint = action.getGeocentricPoint();

		//Execute
		return _oSQLiteDBController.executeNoQuery(
			"UPDATE tblBLPoints" +
			" SET" +

			" dBLPointGeocentricX = ?," +
			" dBLPointGeocentricY = ?," +
			" dBLPointGeocentricZ = ?," +
			" tsBLPointUpdatingTime = ?" +

			" WHERE iBLPointID = ?",
			new Object[] {
				pGeocentricPoint.getX(),
				pGeocentricPoint.getY(),
				pGeocentricPoint.getZ(),
				TimestampUtils.currentTimestamp(),

				action.getID()

			});
	}

	/**
	 * Latitude and longitude are converted to decimal degrees, the same form add stores.
	 */
	public boolean editGeographicPoint(
		final BLPointEditGeographicPointDBAction action) {

		if (!canExecuteAction(action) ||
			(action.getID() < 1)) {
			return false;
		}

		final PointGgrModel pGeographicPoint = action.getGeographicPoint();

		//Execute
		return _oSQLiteDBController.executeNoQuery(
			"UPDATE tblBLPoints" +
			" SET" +

			" dBLPointLatitude = ?," +
			" dBLPointLongitude = ?," +
			" dBLPointAltitude = ?," +
			" tsBLPointUpdatingTime = ?" +

			" WHERE iBLPointID = ?",
			new Object[] {
				pGeographicPoint.getLatitude().toDDAngle().getDecimalDegrees(),
				pGeographicPoint.getLongitude().toDDAngle().getDecimalDegrees(),
				pGeographicPoint.getAltitude(),
				TimestampUtils.currentTimestamp(),

				action.getID()

			});
	}

	/**
	 * Stores the enum ordinal, as add does for eBLPointImportedFrom.
	 */
	public boolean editImportFrom(
		final BLPointEditImportFromDBAction action) {

		if (!canExecuteAction(action) ||
			(action.getID() < 1)) {
			return false;
		}

		//Execute
		return _oSQLiteDBController.executeNoQuery(
			"UPDATE tblBLPoints" +
			" SET" +

			" eBLPointImportedFrom = ?," +
			" tsBLPointUpdatingTime = ?" +

			" WHERE iBLPointID = ?",
			new Object[] {
				action.getImportFrom().ordinal(),
				TimestampUtils.currentTimestamp(),

				action.getID()

			});
	}

	/**
	 * iBLPointTrackerID is not part of the insert in add, so this is the only place in this class
	 * that writes it.
	 */
	public boolean editTracker(
		final BLPointEditTrackerDBAction action) {

		if (!canExecuteAction(action) ||
			(action.getID() < 1)) {
			return false;
		}

		//Execute
		return _oSQLiteDBController.executeNoQuery(
			"UPDATE tblBLPoints" +
			" SET" +

			" iBLPointTrackerID = ?," +
			" tsBLPointUpdatingTime = ?" +

			" WHERE iBLPointID = ?",
			new Object[] {
				action.getTrackerID(),
				TimestampUtils.currentTimestamp(),

				action.getID()
			});
	}

	@Nullable
	public BLPointModel get(
		final BLPointGetDBAction action) {

		if (!canExecuteAction(action) ||
			(action.getID() < 1)) {
			return null;
		}

		//Execute the query
		BLPointModel pRet = null;
		// The ID is bound as a string parameter. The result is null if the cursor is null, has no
		// row, or loadFrom rejects the row. Whenever a cursor is returned it is closed before the
		// method returns.
		SmartCursor c = _oSQLiteDBController.executeQuery(
			"SELECT * FROM tblBLPoints WHERE iBLPointID = ? LIMIT 1",
			new String[] {StringUtils.parseToNotNullable(action.getID())});
		if (c != null) {
			if (c.moveToFirst()) {
				//Get the data
				final BLPointModel p = new BLPointModel();
				if (p.loadFrom(c)) {
					pRet = p;
				}
			}
			c.close();
		}
		return pRet;
	}

	public String getNextName() {
		// The last used name comes from the meta storage reached through BMetaDBController. An
		// empty or null value falls into the default branch of getNextName(String).
		return getNextName(BLPointDBHelper.getLastUsedName(getDBController(BMetaDBController.class)));
	}

	@Nullable
	public BLPointModel getUsingName(
		final BLPointGetUsingNameDBAction action) {

		// A null, empty or whitespace-only name returns null without querying. Otherwise the first
		// exact match is loaded, with the same null rules as get.
		if (!canExecuteAction(action) ||
			StringUtils.isNullOrEmptyOrWhiteSpace(action.getName())) {
			return null;
		}

		//Execute the query
		BLPointModel pRet = null;
		SmartCursor c = _oSQLiteDBController.executeQuery(
			"SELECT * FROM tblBLPoints WHERE sBLPointName = ? LIMIT 1",
			new String[] {action.getName()});
		if (c != null) {
			if (c.moveToFirst()) {
				//Get the data
				final BLPointModel p = new BLPointModel();
				if (p.loadFrom(c)) {
					pRet = p;
				}
			}
			c.close();
		}
		return pRet;
	}

	/**
	 * Example in the SiMa flavor with no last name: the prefix is "IMP" and the minimum is 1. With
	 * stored names "IMP1", "IMP2" and "X5", "X5" is skipped, 1 and 2 are recorded, the maximum is
	 * 2, and the loop stops at 3, giving "IMP3".
	 */
	public String getNextName(final String sLastDBName) {

		//Highest used name value
		int nMaxNameValue = 0;

		final boolean isSIMAFlavor = Application.isSiMaFlavor();

		final Integer nMinNameValue;
		final boolean hasPrefixName;
		final String sPrefixName;
		if (!StringUtils.isNullOrEmpty(sLastDBName)) {

			//Extrapolate the prefix name if is present
			sPrefixName = BLPointHelper.extrapolatePrefixFromName(sLastDBName);
			hasPrefixName = !StringUtils.isNullOrEmpty(sPrefixName);

			//Get the numeric value from the name
			if (hasPrefixName) {
				// Every occurrence of the prefix is removed before parsing, not only the leading
				// one.
				nMinNameValue = IntegerUtils.parse(sLastDBName.replace(sPrefixName, ""));
			} else {
				nMinNameValue = IntegerUtils.parse(sLastDBName);
			}

		} else {
			// For the SiMa flavor the loop below filters and strips "IMP", which is also prepended
			// to the result.
			sPrefixName = isSIMAFlavor ? "IMP" : null;
			// With no last name outside the SiMa flavor there is no prefix and no minimum, so the
			// default minimum of 100 applies below.
			nMinNameValue = isSIMAFlavor ? Integer.valueOf(1) : null;
			hasPrefixName = isSIMAFlavor;
		}

		// A negative parsed value is clamped to 0. A null value, from no last name or a name that
		// does not parse, gives 100.
		final int nSearchMin = (nMinNameValue != null) ? ((nMinNameValue < 0) ? 0 : nMinNameValue) : 100;

		//Use the HashSet to keep the trace of used numbers
		Set<Integer> nHS = null;

		// If this returns null the set stays null and the maximum stays 0, so the result is simply
		// nSearchMin.
		final BLPointModel[] isLP = getDBController(BLPointsDBController.class).get();
		if (isLP != null) {

			//Start filling the set
			nHS = new HashSet<>(isLP.length);

			for (final PointTpgModel p : isLP) {

				if (p == null) {
					continue;
				}

				//Point name
				final String sName = p.getName();
				if (StringUtils.isNullOrEmpty(sName)) {
					continue;
				}

				if (hasPrefixName) {
					//Check the correct header
					if (!sName.startsWith(sPrefixName)) {
						// With a prefix, only names starting with it take part; in the SiMa
						// default that means only "IMP…" names count.
						continue;
					}
				}

				//Get the numeric value from the name
				final Integer nNameValue;
				if (hasPrefixName) {
					nNameValue = IntegerUtils.parse(sName.replace(sPrefixName, ""));
				} else {
					nNameValue = IntegerUtils.parse(sName);
				}

				// Names whose remaining text does not parse to a number are ignored.
				if (nNameValue == null) {
					continue;
				}

				//Check the name
				if (nSearchMin <= nNameValue) {

					//Get the max value
					if (nMaxNameValue < nNameValue) {
						// Only values at or above nSearchMin are tracked, so gaps below the
						// minimum are never reused.
						nMaxNameValue = nNameValue;
					}

					//Add the number on the set
					nHS.add(nNameValue);
				}
			}
		}

		// Non-SiMa example with minimum 100 and names "100", "101", "103" and "7": 7 is ignored
		// and the maximum is 103. The loop finds 100 and 101 used and stops at the free 102.
		int nMeasurementName = nSearchMin;

		//Check a free name
		while (nMeasurementName <= nMaxNameValue) {

			// A null set means no points were read, so the first candidate is taken. If every
			// value up to the maximum is used, the loop ends at maximum plus one.
			if ((nHS == null) || !nHS.contains(nMeasurementName)) {
				//The name is not used
				break;
			}

			//Check the next name
			++nMeasurementName;
		}

		// Also covers the case where no recorded number reaches the minimum, for example an empty
		// table with minimum 100 gives 100.
		if (nSearchMin > nMaxNameValue) {
			nMeasurementName = nSearchMin;
		}

		// The name is the prefix text followed by the chosen number, both passed through
		// parseToNotNullable.
		return StringUtils.parseToNotNullable(sPrefixName) + StringUtils.parseToNotNullable(nMeasurementName);
	}

	public BLPointDBController(
		final BookModel pBook) {

		// The book is handed to ABookizedDBController, which the inherited database members here
		// belong to.
		super(pBook);
	}
}
