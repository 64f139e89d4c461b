/*
 * Shows a searchable, paged list of cities from a local database table and restores a selection
 * the caller passes in. The base dialog drives the flow through the hooks overridden here.
 * onItemsSearch runs a fresh search action of 25 rows per page, and onItemsCount reports the size
 * of the table. When items are reported found, the selection is restored in the background. When
 * none are found, the archive is downloaded, the selection restored, and the progress hidden and
 * the list searched again on the foreground thread.
 */
package it.quatalia.tpad.Modules.Root.Dialogs.Cities;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Cities.CitiesSearchDBAction;
import it.quatalia.tpad.Modules.Root.Adapters.Recyclers.Views.Cities.CitiesRVAdapter;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Cities.CitiesDBController;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Cities.CityDBController;
import it.quatalia.tpad.Modules.Root.Dialogs.Databases.AItemsDBDialog;
import it.quatalia.tpad.Modules.Root.Helpers.Databases.Cities.CityDBHelper;
import it.quatalia.tpad.Modules.Root.Models.Cities.CityModel;
import it.quatalia.tpad.Modules.Root.Module;
import it.quatalia.tpad.Modules.Root.Views.Holders.Cities.CityViewHolder;

public class CitiesDialog extends AItemsDBDialog
    <
        CitiesDialog,
        CitiesDBController, CityModel, CityViewHolder, CitiesRVAdapter,
        CitiesSearchDBAction
    >
{
    /**
     * Set only by onItemsNotSelected. restoreSelection looks each of these up again in the
     * database and selects the result.
     */
    public CityModel[] selectedCities;
    
    public CityDBController cityController;

    /**
     * One-shot guards: each hook checks and sets its own flag first, so repeated callbacks from
     * the base dialog do nothing after the first call.
     */
    public boolean notSelectedHandled;
    public boolean notFoundHandled;
    public boolean foundHandled;


    /** Dal constructor **/
    // ********************
    public CitiesDialog() { this(null); }
    public CitiesDialog(CityModel[] selected)
    {
        super(CityModel.class, selected);

        // Used by restoreSelection for single-city lookups; restoreSelection does nothing while
        // this is null.
        this.cityController = this.getSQLDBController(CityDBController.class);

    }


    @Override public void onItemsNotSelected(CityModel[] items)
    {
        if (this.notSelectedHandled) return;
        this.notSelectedHandled = true;

        // Only the first set of items reported here is kept as the selection to restore.
        this.selectedCities = items;
    }

    @Override public void onContentChanged()
    {
        super.onContentChanged();

        // The hint and info texts are set only once the base dialog reports its content as whole.
        if (!this.getIsWhole()) return;

        this.setSearchHint("Tocca qui per ricercare un comune ...");
        this.setSearchInfos("La ricerca del comune verrà effettuata considerando:\n- il nome" +
                "\n- il codice catastale" +
                "\n- il codice di avviamento postale");

    }

    @Override public void onItemsFound()
    {
        if (this.foundHandled) return;
        this.foundHandled = true;

        /** Seleziono gli items **/
        ThreadController.runOnBackground(new Runnable()
        {
            @Override public void run()
            {
                /** Ripristino la selezione **/
                CitiesDialog.this.restoreSelection();
            }

        });
    }

    @Override public void onItemsNotFound()
    {
        if (this.notFoundHandled) return;
        this.notFoundHandled = true;

        this.showProgress("Download archivio comuni ...");

        /** Scarico l'archivio da rete in background ...  **/
        ThreadController.runOnBackground(new Runnable()
        {
            @Override public void run()
            {
                // Fills the cities table from remote data on this background thread. The restore
                // and the new search come after it returns, so both see the downloaded rows.
                Module.populateCitiesTableUsingRemoteData();

                /** Ripristino la selezione **/
                CitiesDialog.this.restoreSelection();

                // Posted to the foreground thread, so the progress is hidden and the list searched
                // again only after the download and restore have finished.
                ThreadController.runOnForeground(new Runnable()
                {
                    @Override public void run()
                    {
                        CitiesDialog.this.dismissProgress();
                        CitiesDialog.this.searchItems();
                    }
                });
            }

        });
    }


    /**
     * Counts the whole table, not only the rows that match the current search text.
     */
    @Override public int onItemsCount() { return this.getDBController().count(); }

    @Override public CitiesDBController onNewDBController()
    {
        return Module.getSQLDBController(CitiesDBController.class);
    }

    @Override public CitiesRVAdapter onNewItemsRVAdapter()
    {
        CitiesRVAdapter adapter = new CitiesRVAdapter();
        adapter.setIsItemValidationEnabled(true);

        return adapter;
    }

    @Override public CitiesSearchDBAction onNewItemsSearchDBAction()
    {
        // Starts at page 1 with 25 rows per page and no text filter.
        return new CitiesSearchDBAction().setPageNumber(1).setRowsPerPage(25).setText(null);
    }

    @Override public CityModel[] onItemsSearch()
    {
        return this.getDBController().search(this.getItemsSearchDBAction());
    }


    public final void restoreSelection()
    {
        // Returns without work while there is no controller or no stored selection, for example
        // with the no-argument constructor before onItemsNotSelected stores items.
        if (this.cityController == null || this.selectedCities == null || this.selectedCities.length < 1) return;

        for (int i = 0; i < this.selectedCities.length; i++)
        {
            // Each stored city is fetched again through its fetch action, so the item passed to
            // selectItem is the row read from the database.
            this.selectItem(CityDBHelper.fetch(this.cityController, CityDBHelper.toFetchDBAction(this.selectedCities[i])));
        }

    }

}
