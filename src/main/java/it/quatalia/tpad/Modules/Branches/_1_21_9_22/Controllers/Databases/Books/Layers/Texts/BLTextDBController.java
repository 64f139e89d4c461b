/*
 * Writes the text entries of a book layer to the tblBLTexts SQLite table. add inserts a row and
 * returns a model carrying the new id and insertion time, and delete removes a row by id. The two
 * edit methods overwrite either the import origin or the x, y, z position and also stamp an
 * updating time. Every method first lets canExecuteAction veto the action, then runs one
 * parameterised statement through the inherited _oSQLiteDBController, and reports failure as null
 * or false instead of throwing.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.Layers.Texts;

import androidx.annotation.Nullable;

import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.Texts.BLTextAddDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.Texts.BLTextDeleteDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.Texts.BLTextEditImportFromDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.Texts.BLTextEditPositionDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.ADBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.Texts.BLTextModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.SQLiteDatabaseModule.SQLiteDBController;

import unnamed.TimestampUtils;

public class BLTextDBController
	extends ADBController {
	
	///////////////////////////////////////
	// Db Actions
	///////////////////////////////////////
	
	@Nullable
	public BLTextModel add(final BLTextAddDBAction a_action) {
		// If the base class rejects the action, add returns null without touching the database.
		if (!canExecuteAction(a_action))
			return null;
		
		// The time is taken once, before the insert, so the stored tsBLTextInsertingTime and the
		// time set on the returned model are the same value.
		final TimeStamp oInsertingTime = TimeStamp.getCurrent();
		// The nine placeholders bind in column order. The import origin is stored as its enum
		// ordinal, so reordering that enum changes the meaning of existing rows.
		if(
			!_oSQLiteDBController.executeNoQuery(
				"INSERT INTO tblBLTexts( " +
					"iBLTextBLayerID," +
					"dBLTextX, " +
					"dBLTextY, " +
					"dBLTextZ, " +
					"dBLTextRotation, " +
					"dBLTextSize, " +
					"sBLText, " +
					"tsBLTextInsertingTime, " +
					"iBLTextImportedFrom " +
				") VALUES ( ?,?, ?, ?, ?, ?, ?, ?, ? )",
				new Object[]{
					a_action.getBLayerID(),
					a_action.getX(),
					a_action.getY(),
					a_action.getZ(),
					a_action.getRotation(),
					a_action.getSize(),
					a_action.getText(),
					oInsertingTime.toLong(),
					a_action.getImportedFrom().ordinal()
				}
			)
		)
			return null;
		
		// An id below 1 counts as a failed lookup, and null is returned even though the row was
		// already inserted.
		final int nID = getLastInsertedID(
			"tblBLTexts",
			"iBLTextID"
		);
		if(nID < 1)
			return null;
		
		final BLTextModel oText = a_action.asModel();
		oText.setID(nID);
		oText.setInsertingTime(oInsertingTime);
		
		return oText;
	}
	
	public boolean delete(final BLTextDeleteDBAction a_action) {
		// Ids below 1 are rejected before any SQL runs. Otherwise the result is whatever
		// executeNoQuery reports for the DELETE.
		if (!canExecuteAction(a_action))
			return false;
		else if(a_action.getID() < 1)
			return false;
		
		return _oSQLiteDBController.executeNoQuery(
			"DELETE FROM tblBLTexts" +
			" WHERE iBLTextID = ?",
			new Object[]{
				a_action.getID()
			}
		);
	}
	
	//region Edits
	public boolean editImportFrom(final BLTextEditImportFromDBAction a_action) {
		if (!canExecuteAction(a_action))
			return false;
		else if(a_action.getID() < 1)
			return false;
		
		// Only the import origin (again stored as an enum ordinal) and tsBLTextUpdatingTime are
		// rewritten. The action's id must be 1 or more.
		return _oSQLiteDBController.executeNoQuery(
			"UPDATE tblBLTexts" +
				" SET iBLTextImportedFrom = ?,  " +
				"tsBLTextUpdatingTime = ?" +
				" WHERE iBLTextID = ?",
			new Object[]{
				a_action.getImportedFrom().ordinal(),
				TimestampUtils.currentTimestamp(),
				a_action.getID()
			}
		);
	}
	
	public boolean editPosition(final BLTextEditPositionDBAction a_action) {
		if (!canExecuteAction(a_action))
			return false;
		else if(a_action.getID() < 1)
			return false;
		
		// Only x, y and z change here; rotation, size and text keep their stored values.
		return _oSQLiteDBController.executeNoQuery(
			"UPDATE tblBLTexts" +
				" SET dBLTextX = ?,  " +
					"dBLTextY = ?,  " +
					"dBLTextZ = ?,  " +
					"tsBLTextUpdatingTime = ?" +
				" WHERE iBLTextID = ?",
			new Object[]{
				a_action.getX(),
				a_action.getY(),
				a_action.getZ(),
				TimestampUtils.currentTimestamp(),
				a_action.getID()
			}
		);
	}
	//endregion
	
	///////////////////////////////////////
	// constructors | destructors
	///////////////////////////////////////
	
	public BLTextDBController(final SQLiteDBController a_oSQLiteDBController) {
		super(a_oSQLiteDBController);
	}
}
