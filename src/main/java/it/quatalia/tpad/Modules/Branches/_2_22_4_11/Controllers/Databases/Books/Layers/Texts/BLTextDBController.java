/*
 * Writes single rows of tblBLTexts: inserts a text, deletes one by ID, or updates its import
 * source or its X/Y/Z position. Each method first asks the inherited canExecuteAction to accept
 * the action. On a refusal it returns null or false, so callers read that as nothing written. All
 * statements go through the inherited _oSQLiteDBController with bound parameters.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.Layers.Texts;

import androidx.annotation.Nullable;

import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.Texts.BLTextAddDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.Texts.BLTextDeleteDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.Texts.BLTextEditImportFromDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.Texts.BLTextEditPositionDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.ABookizedDBController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.Texts.BLTextModel;

import unnamed.TimestampUtils;

public class BLTextDBController extends ABookizedDBController {
	public BLTextDBController(BookModel oBook) {
		super(oBook);
	}


	/**
	 * Inserts the row and reads back the new ID with getLastInsertedID. It then returns the
	 * action's model carrying that ID and the insert time, or null if the check, the insert or the
	 * ID read fails.
	 */
	@Nullable public BLTextModel add(BLTextAddDBAction oAction) {
		// Controllo
		if (!canExecuteAction(oAction)) return null;

		// The one TimeStamp is stored in the row as a long and set on the returned model, so both
		// hold the same insert time.
		TimeStamp oInsertingTime = TimeStamp.getCurrent();
		boolean bResult = _oSQLiteDBController.executeNoQuery("INSERT INTO tblBLTexts(" +
				" iBLTextBLayerID," +
				"dBLTextX, dBLTextY, dBLTextZ, dBLTextRotation," +
				" dBLTextSize, sBLText, tsBLTextInsertingTime, iBLTextImportedFrom" +
				" ) VALUES (" +
				" ?," +
				"?, ?, ?, ?," +
				" ?, ?, ?, ?" +
				" )", new Object[]{
				oAction.getBLayerID(),
				oAction.getX(), oAction.getY(), oAction.getZ(), oAction.getRotation(),
				oAction.getSize(), oAction.getText(), oInsertingTime.toLong(),
				oAction.getImportedFrom().ordinal()
		});
		if (!bResult) return null;
		// An ID below 1 is treated as a failed add and gives null, even though the insert itself
		// returned true.
		int nBLTextID = getLastInsertedID("tblBLTexts", "iBLTextID");
		if (nBLTextID < 1) return null;

		BLTextModel oItem = oAction.asModel();
		oItem.setID(nBLTextID);
		oItem.setInsertingTime(oInsertingTime);

		return oItem;
	}

	public boolean delete(BLTextDeleteDBAction oAction) {
		// IDs of 0 or below are refused before the database is touched; the two edit methods apply
		// the same rule.
		if (!canExecuteAction(oAction) || oAction.getID() < 1) return false;

		return _oSQLiteDBController.executeNoQuery("DELETE FROM tblBLTexts WHERE iBLTextID = ?", new Object[]{oAction.getID()});
	}

	public boolean editImportFrom(BLTextEditImportFromDBAction oAction) {
		if (!canExecuteAction(oAction) || oAction.getID() < 1) return false;

		// The import source is stored as the enum ordinal, so the stored values follow the
		// declaration order of its constants. The update time comes from TimestampUtils rather
		// than TimeStamp.
		return _oSQLiteDBController.executeNoQuery("UPDATE tblBLTexts SET iBLTextImportedFrom = ?, " +
				" tsBLTextUpdatingTime = ?" +
				" WHERE iBLTextID = ?", new Object[]{
				oAction.getImportedFrom().ordinal(),
				TimestampUtils.currentTimestamp(),
				oAction.getID()
		});
	}

	public boolean editPosition(BLTextEditPositionDBAction oAction) {
		if (!canExecuteAction(oAction) || oAction.getID() < 1) return false;

		// Only X, Y and Z change here; rotation, size and text keep their stored values.
		return _oSQLiteDBController.executeNoQuery("UPDATE tblBLTexts SET dBLTextX = ?, " +
				" dBLTextY = ?, " +
				" dBLTextZ = ?, " +
				" tsBLTextUpdatingTime = ?" +
				" WHERE iBLTextID = ?", new Object[]{
				oAction.getX(), oAction.getY(), oAction.getZ(),
				TimestampUtils.currentTimestamp(),
				oAction.getID()
		});
	}
}
