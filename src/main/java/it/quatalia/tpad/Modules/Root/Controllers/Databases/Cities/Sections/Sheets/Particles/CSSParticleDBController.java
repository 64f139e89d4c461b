/*
 * Stores particle rows in tblCSSParticles, each tied to a sheet, and finds them by name within a
 * sheet. The add method validates its action and, given only a remote sheet ID, resolves the sheet
 * through CSSheetDBController.getUsingRemoteID. It then rejects a name already present in that
 * sheet via getUsingPseudoUniqueIndex, inserts the row, and returns a model carrying the new ID
 * and insert time. Every failure, from validation through reading back the ID, comes back as null.
 */
package it.quatalia.tpad.Modules.Root.Controllers.Databases.Cities.Sections.Sheets.Particles;

import androidx.annotation.Nullable;

import it.quatalia.gsark.DataTypes.SmartCursor;
import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.gsark.Modules.SQLiteDataBaseModule.SQLiteDBController;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Cities.Sections.Sheets.CSSheetGetUsingRemoteIDDBAction;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Cities.Sections.Sheets.Particles.CSSParticleAddDBAction;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Cities.Sections.Sheets.Particles.CSSParticleGetUsingPseudoUniqueIndexDBAction;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.ADBController;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Cities.Sections.Sheets.CSSheetDBController;
import it.quatalia.tpad.Modules.Root.Models.Cities.Sections.Sheets.CSSheetModel;
import it.quatalia.tpad.Modules.Root.Models.Cities.Sections.Sheets.Particles.CSSParticleModel;

public class CSSParticleDBController extends ADBController {
	/**
	 * Static, so every instance shares it, and the duplicate check and insert of concurrent adds
	 * never interleave.
	 */
	public static final Object particleLock = new Object();

	public CSSParticleDBController(SQLiteDBController oSQLiteDBController) {
		super(oSQLiteDBController);
	}

	/**
	 * Aggiungiamo una nuova particella
	 *
	 * @param addAction {@link CSSParticleAddDBAction}
	 * @return {@link CSSParticleModel}
	 */
	@Nullable
	public CSSParticleModel add(CSSParticleAddDBAction addAction) {
		if (!canExecuteAction(addAction)) return null;
		// A particle needs a non-blank name and either a local or a remote sheet ID of 1 or more.
		if (StringUtils.isNullOrEmptyOrWhiteSpace(addAction.getName()) || (addAction.getCSSheetID() < 1 && addAction.getRemoteCSSheetID() < 1))
			return null;

		synchronized (particleLock) {
			// The remote sheet is resolved only when the local sheet ID is below 1, so a valid
			// local ID takes precedence.
			if (addAction.getCSSheetID() < 1) {
				// Verifichiamo la validità dell'ID remoto
				CSSheetDBController oCSSheetDBController = it.quatalia.tpad.Modules.Root.Module.getSQLDBController(CSSheetDBController.class);
				// Without a registered sheet controller, the remote ID can't be resolved and the
				// add returns null.
				if (oCSSheetDBController == null) return null;

				CSSheetModel oCSSheet = oCSSheetDBController.getUsingRemoteID(
					new CSSheetGetUsingRemoteIDDBAction().setRemoteID(addAction.getRemoteCSSheetID()));

				// An unknown remote ID, or a sheet without a local ID of 1 or more, stops the add.
				if (oCSSheet == null || oCSSheet.getID() < 1) return null;
				// The resolved sheet is stored on the action before getCSSheetID is read for the
				// duplicate check and the insert.
				addAction.setCSSheet(oCSSheet);
			}

			// Facciamo un controllo sull'indice pseudo univoco
			CSSParticleGetUsingPseudoUniqueIndexDBAction checkIndexAction = new CSSParticleGetUsingPseudoUniqueIndexDBAction();
			checkIndexAction.setName(addAction.getName()).setCSSheetID(addAction.getCSSheetID());

			// Name plus sheet is the pseudo-unique key, and a match returns null instead of
			// inserting a duplicate. The check runs under the lock so no other add can insert the
			// same pair before this insert.
			if (getUsingPseudoUniqueIndex(checkIndexAction) != null) return null;

			// Inseriamo i dati della particella
			TimeStamp current = TimeStamp.getCurrent();
			String query = "INSERT INTO tblCSSParticles( sCSSParticleName,iCSSParticleCSSheetID, iCSSParticleRemoteID, tsCSSParticleInsertingTime ) VALUES ( ?,?, ?,? )";
			// Bound in column-list order: name, sheet ID, remote ID, then the insert time as a
			// long.
			Object[] args = new Object[]{
				addAction.getName(),
				addAction.getCSSheetID(),
				addAction.getRemoteID(),
				current.toLong()
			};

			if (!_oSQLiteDBController.executeNoQuery(query, args)) return null;

			// ottenere l'id appena assegnato
			int lastID = getLastInsertedID("tblCSSParticles", "iCSSParticleID");
			if (lastID < 1) return null;

			CSSParticleModel oCSSParticle = addAction.asModel();
			oCSSParticle.setID(lastID);
			oCSSParticle.setInsertingTime(current);

			return oCSSParticle;
		}
	}

	@SuppressWarnings("ConstantConditions")
	@Nullable
	public CSSParticleModel getUsingPseudoUniqueIndex(CSSParticleGetUsingPseudoUniqueIndexDBAction getAction) {
		CSSParticleModel oRet = null;

		// A null or empty name, or a sheet ID below 1, skips the query and leaves the result null.
		if (canExecuteAction(getAction) && !StringUtils.isNullOrEmpty(getAction.getName()) && getAction.getCSSheetID() >= 1) {
			String query = "SELECT * FROM tblCSSParticles WHERE sCSSParticleName = ? AND iCSSParticleCSSheetID = ? LIMIT 1";
			// Query arguments are strings, hence the sheet ID is joined onto an empty string.
			SmartCursor oCursor = _oSQLiteDBController.executeQuery(query, new String[]{getAction.getName(), "" + getAction.getCSSheetID()});

			if (oCursor == null) return null;

			// Only the first row counts. If it fails to load, the method returns null.
			if (oCursor.moveToFirst()) {
				CSSParticleModel oCSSParticleModel = new CSSParticleModel();
				if (oCSSParticleModel.loadFrom(oCursor)) {
					oRet = oCSSParticleModel;
				}
			}

			// Closed whether or not a row was found. The early return above happens only when no
			// cursor was produced.
			oCursor.close();
		}

		return oRet;
	}
}
