/*
 * Shows the particles of one sheet from a local database and lets the user select them, searching
 * 25 rows per page filtered by the sheet's ID. When a search finds nothing, a background task
 * fills the local table from remote data, applies the sheet it returns, reselects the stored
 * particles and then searches again on the foreground thread. When items are found, the stored
 * particles are reselected in the background. Three flags make each of these events act at most
 * once per dialog instance.
 */
package it.quatalia.tpad.Modules.Root.Dialogs.Cities.Sections.Sheets.Particles;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Cities.Sections.Sheets.Particles.CSSParticlesSearchDBAction;
import it.quatalia.tpad.Modules.Root.Adapters.Recyclers.Views.Cities.Sections.Sheets.Particles.CSSParticlesRVAdapter;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Cities.Sections.Sheets.Particles.CSSParticleDBController;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Cities.Sections.Sheets.Particles.CSSParticlesDBController;
import it.quatalia.tpad.Modules.Root.Dialogs.Databases.AItemsDBDialog;
import it.quatalia.tpad.Modules.Root.Helpers.Cities.Sections.Sheets.CSSheetHelper;
import it.quatalia.tpad.Modules.Root.Helpers.Databases.Cities.Sections.Sheets.CSSheetDBHelper;
import it.quatalia.tpad.Modules.Root.Helpers.Databases.Cities.Sections.Sheets.Particles.CSSParticleDBHelper;
import it.quatalia.tpad.Modules.Root.Models.Cities.Sections.Sheets.CSSheetModel;
import it.quatalia.tpad.Modules.Root.Models.Cities.Sections.Sheets.Particles.CSSParticleModel;
import it.quatalia.tpad.Modules.Root.Module;
import it.quatalia.tpad.Modules.Root.Views.Holders.Cities.Sections.Sheets.Particles.CSSParticleViewHolder;

public class CSSParticlesDialog extends AItemsDBDialog<
		CSSParticlesDialog,
		CSSParticlesDBController, CSSParticleModel, CSSParticleViewHolder, CSSParticlesRVAdapter,
		CSSParticlesSearchDBAction
>
{

	//<editor-fold desc="- member property">
	@Nullable public CSSheetModel sheet;
	/**
	 * Assigned only by onItemsNotSelected; selectStoredParticles reads it to restore the
	 * selection.
	 */
	@Nullable public CSSParticleModel[] selectedParticles;

	public final CSSParticleDBController particleDBController = getSQLDBController(CSSParticleDBController.class);
	//</editor-fold>

	//<editor-fold desc="- internal state">
	public boolean notFoundHandled;
	/**
	 * Each flag is set on the first call of its event handler, so later calls of that handler
	 * return at once.
	 */
	public boolean foundHandled;
	public boolean notSelectedHandled;
	//</editor-fold>

	//<editor-fold desc="- methods">
	public CSSParticlesDialog(
			@Nullable CSSheetModel sheetModel
	)
	{
		this(sheetModel, null);
	}

	public CSSParticlesDialog(
			@Nullable CSSheetModel sheetModel,
			@Nullable final CSSParticleModel[] selectedParticles
	)
	{
		super(CSSParticleModel.class, selectedParticles);
		// Resolves the sheet and, when it qualifies, binds its ID to the search action.
		this.updateSheet(sheetModel);
	}

	/**
	 * Re-fetches each stored particle from the database, scoped to the current sheet, and selects
	 * the fetched copy; nothing happens when the controller is null or no particles are stored.
	 */
	public final void selectStoredParticles()
	{
		if (this.particleDBController != null && this.selectedParticles != null && this.selectedParticles.length >= 1) {
			for (int i = 0; i < this.selectedParticles.length; i++) {
				this.selectItem(CSSParticleDBHelper.fetch(this.particleDBController, CSSParticleDBHelper.toFetchDBAction(this.sheet, this.selectedParticles[i])));
			}
		}
	}

	/**
	 * A null candidate keeps the current sheet. If that sheet fails isWhole4Remote, its database
	 * copy is tried; if that also fails, the method returns and the search action keeps any sheet
	 * ID it already had.
	 */
	public final void updateSheet(@Nullable CSSheetModel candidateSheet)
	{
		if (candidateSheet != null) this.sheet = candidateSheet;
		if (!CSSheetHelper.isWhole4Remote(this.sheet)) {
			CSSheetModel dbSheet = CSSheetDBHelper.fetch(CSSheetDBHelper.toFetchDBAction(this.sheet));
			if (dbSheet != null) this.sheet = dbSheet;
			if (!CSSheetHelper.isWhole4Remote(this.sheet)) return;
		}
		this.getItemsSearchDBAction()
				.setCSSheetID(this.sheet.getID());
	}
	//</editor-fold>

	//<editor-fold desc="<AItemsDBDialog>">
	@Override
	public void onContentChanged()
	{
		// The search hint and info texts are applied only once all essential parts are present.
		super.onContentChanged();

		// Controllo sulla presenza di tutte le componenti essenziali
		if (!this.getIsWhole()) return;

		// Imposto
		this.setSearchHint("Tocca qui per ricercare una sezione comunale ...");
		this.setSearchInfos("La ricerca della sezione comunale verrà effettuata considerando:\n- il nome");
	}

	@Override
	public void onItemsFound()
	{
		if (this.foundHandled) return;
		else this.foundHandled = true;

		// Selection runs off the calling thread, since each stored particle needs a database
		// fetch.
		ThreadController.runOnBackground(new Runnable()
		{
			@Override
			public void run()
			{
				selectStoredParticles();
			}
		});
	}

	@Override
	public void onItemsNotFound()
	{
		// Controllo se l'evento è già stato gestito
		if (this.notFoundHandled) return;
		else this.notFoundHandled = true;

		// Informo l'utente
		this.showProgress("Download particelle comunali ...");

		// Update della tabella attuale popolando i dati in background
		ThreadController.runOnBackground(new Runnable()
		{
			// Population runs synchronously inside this background task, so updateSheet and
			// selectStoredParticles only run after the table has been filled.
			@Override
			public void run()
			{
				// Avvio la popolazione, in sincrono per un unico blocco di azioni
				final CSSheetModel selected = Module.populateCSSParticlesTableUsingRemoteData(sheet);

				// Applico la scheda fornita come risultato per il download
				updateSheet(selected);

				// Selezione dell'oggetto
				selectStoredParticles();

				// Nascondo il progresso e rifaccio partire la ricerca
				dismissProgress();
				// The search restarts on the foreground thread. notFoundHandled stays true, so a
				// second empty result does not start another download.
				ThreadController.runOnForeground(new Runnable()
				{
					@Override
					public void run()
					{
						dismissProgress();
						searchItems();
					}
				});
			}
		});
	}

	@Override
	public void onItemsNotSelected(@Nullable CSSParticleModel[] selectedItems)
	{
		// Only the first notification records the selection; later ones are ignored.
		if (this.notSelectedHandled) return;
		this.notSelectedHandled = true;
		this.selectedParticles = selectedItems;
	}

	@Override
	public int onItemsCount()
	{
		// Counts with the same search action as onItemsSearch, so the total and the pages use the
		// same filters.
		return IntegerUtils.parseToNotNullable(this.getDBController().count(this.getItemsSearchDBAction()));
	}

	@Override
	public CSSParticlesDBController onNewDBController()
	{
		return Module.getSQLDBController(CSSParticlesDBController.class);
	}

	@Override
	public CSSParticlesRVAdapter onNewItemsRVAdapter()
	{
		CSSParticlesRVAdapter adapter = new CSSParticlesRVAdapter();
		adapter.setIsItemValidationEnabled(Boolean.TRUE);
		return adapter;
	}

	@Override
	public CSSParticlesSearchDBAction onNewItemsSearchDBAction()
	{
		// Starts at page 1 with 25 rows and no text filter; the sheet ID is added later by
		// updateSheet.
		return new CSSParticlesSearchDBAction()
				.setPageNumber(1)
				.setRowsPerPage(25)
				.setText(null);
	}

	@Override
	@Nullable
	public CSSParticleModel[] onItemsSearch()
	{
		return this.getDBController().search(this.getItemsSearchDBAction());
	}
	//</editor-fold>
}
