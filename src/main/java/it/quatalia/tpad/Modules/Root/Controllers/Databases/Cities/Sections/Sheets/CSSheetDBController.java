/*
 * Stores and looks up sheet rows in tblCSSheets, each tied to a section. The add method validates
 * its action and, when no local section ID is given, resolves one from a remote section ID. It
 * then uses getUsingPseudoUniqueIndex to reject a name already present in that section, inserts
 * the row, and returns a model carrying the new ID and insert time. Both lookups load the first
 * matching row into a model. Every failure comes back as null rather than as an exception.
 */
package it.quatalia.tpad.Modules.Root.Controllers.Databases.Cities.Sections.Sheets;

import androidx.annotation.Nullable;

import it.quatalia.gsark.DataTypes.SmartCursor;
import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.gsark.Modules.SQLiteDataBaseModule.SQLiteDBController;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Cities.Sections.CSectionGetUsingRemoteIDDBAction;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Cities.Sections.Sheets.CSSheetAddDBAction;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Cities.Sections.Sheets.CSSheetGetUsingPseudoUniqueIndexDBAction;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Cities.Sections.Sheets.CSSheetGetUsingRemoteIDDBAction;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.ADBController;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Cities.Sections.CSectionDBController;
import it.quatalia.tpad.Modules.Root.Models.Cities.Sections.CSectionModel;
import it.quatalia.tpad.Modules.Root.Models.Cities.Sections.Sheets.CSSheetModel;

public class CSSheetDBController extends ADBController {
	/**
	 * Static, so it is shared by every instance, and concurrent adds run their check-then-insert
	 * steps one at a time.
	 */
	public static final Object sheetLock = new Object();

	/**
	 * Controller del database cities
	 *
	 * @param oSQLiteDBController {@link SQLiteDBController}
	 */
	public CSSheetDBController(SQLiteDBController oSQLiteDBController) {
		super(oSQLiteDBController);
	}

	/**
	 * Aggiungiamo un nuovo foglio
	 *
	 * @param addAction {@link CSSheetAddDBAction}
	 * @return {@link CSSheetModel}
	 */
	@Nullable
	public CSSheetModel add(CSSheetAddDBAction addAction) {
		if (!canExecuteAction(addAction)) return null;
		// A sheet needs a non-blank name and either a local or a remote section ID of 1 or more. A
		// remote ID given alone is resolved below.
		if (StringUtils.isNullOrEmptyOrWhiteSpace(addAction.getName()) || (addAction.getCSectionID() < 1 && addAction.getRemoteCSectionID() < 1))
			return null;

		synchronized (sheetLock) {
			// The remote ID is looked up only when the local section ID is below 1, so a valid
			// local ID wins even if a remote ID is also set.
			if (addAction.getCSectionID() < 1) {
				// Verifichiamo la validità dell'ID remoto
				CSectionDBController oCSectionDBController = it.quatalia.tpad.Modules.Root.Module.getSQLDBController(CSectionDBController.class);
				if (oCSectionDBController == null) return null;

				CSectionModel oCSection = oCSectionDBController.getUsingRemoteID(
					new CSectionGetUsingRemoteIDDBAction().setRemoteID(addAction.getRemoteCSectionID()));

				// An unknown remote ID, or a found section without a local ID of 1 or more, stops
				// the add.
				if (oCSection == null || oCSection.getID() < 1) return null;
				// The resolved section is stored on the action before the duplicate check and the
				// insert read getCSectionID from it.
				addAction.setCSection(oCSection);
			}

			// Facciamo un controllo sull'indice pseudo univoco
			CSSheetGetUsingPseudoUniqueIndexDBAction checkIndexAction = new CSSheetGetUsingPseudoUniqueIndexDBAction();
			checkIndexAction.setName(addAction.getName()).setCSectionID(addAction.getCSectionID());

			// Name plus section is the pseudo-unique key, so a matching row makes the add return
			// null instead of inserting a second one. Running the check inside the lock stops
			// another add from inserting the same pair between the check and the insert.
			if (getUsingPseudoUniqueIndex(checkIndexAction) != null) return null;

			// Inseriamo i dati del foglio
			TimeStamp current = TimeStamp.getCurrent();
			String query = "INSERT INTO tblCSSheets( sCSSheetName,iCSSheetCSectionID, iCSSheetRemoteID, tsCSSheetInsertingTime ) VALUES ( ?,?, ?,? )";
			// Bound in column-list order: name, section ID, remote ID, then the insert time as a
			// long.
			Object[] args = new Object[]{
				addAction.getName(),
				addAction.getCSectionID(),
				addAction.getRemoteID(),
				current.toLong()
			};

			if (!_oSQLiteDBController.executeNoQuery(query, args)) return null;

			// ottenere l'id appena assegnato
			int lastID = getLastInsertedID("tblCSSheets", "iCSSheetID");
			if (lastID < 1) return null;

			CSSheetModel oCSSheet = addAction.asModel();
			oCSSheet.setID(lastID);
			oCSSheet.setInsertingTime(current);

			return oCSSheet;
		}
	}

	@SuppressWarnings("ConstantConditions")
	@Nullable
	public CSSheetModel getUsingPseudoUniqueIndex(CSSheetGetUsingPseudoUniqueIndexDBAction getAction) {
		CSSheetModel oRet = null;

		// A null or empty name, or a section ID below 1, skips the query and yields null.
		if (canExecuteAction(getAction) && !StringUtils.isNullOrEmpty(getAction.getName()) && getAction.getCSectionID() >= 1) {
			String query = "SELECT * FROM tblCSSheets WHERE sCSSheetName = ? AND iCSSheetCSectionID = ? LIMIT 1";
			// Arguments are bound as strings, so the section ID is concatenated onto an empty
			// string.
			SmartCursor oCursor = _oSQLiteDBController.executeQuery(query, new String[]{getAction.getName(), "" + getAction.getCSectionID()});

			if (oCursor == null) return null;

			// Only the first row is read. If loadFrom fails, the result stays null.
			if (oCursor.moveToFirst()) {
				CSSheetModel oSheetModel = new CSSheetModel();
				if (oSheetModel.loadFrom(oCursor)) {
					oRet = oSheetModel;
				}
			}

			// Reached on both the found and the not-found paths. The early return above happens
			// only when no cursor was produced.
			oCursor.close();
		}

		return oRet;
	}

	@Nullable
	public CSSheetModel getUsingRemoteID(CSSheetGetUsingRemoteIDDBAction oGetAction) {
		CSSheetModel oRet = null;

		// Remote IDs below 1 are never queried and give null.
		if (canExecuteAction(oGetAction) && oGetAction.getRemoteID() >= 1) {
			String query = "SELECT * FROM tblCSSheets WHERE iCSSheetRemoteID = ? LIMIT 1";
			SmartCursor oCursor = _oSQLiteDBController.executeQuery(query, new String[]{"" + oGetAction.getRemoteID()});

			if (oCursor == null) return null;

			if (oCursor.moveToFirst()) {
				CSSheetModel oSheetModel = new CSSheetModel();
				if (oSheetModel.loadFrom(oCursor)) {
					oRet = oSheetModel;
				}
			}

			oCursor.close();
		}

		return oRet;
	}

}
