/*
 * Shows a searchable, paged list of the sections of one city, with the city ID set as a filter on
 * the search action. The constructor and the step after a download both go through
 * applyCityFilter. It completes a partial city from the local table before it filters on the city
 * ID. Search and count share one search action, so the count follows the city filter. When no
 * items are reported, the city's sections are downloaded in the background, the filter is
 * reapplied with the city the download returns, the selection is restored, and a new search runs
 * on the foreground thread. One flag per hook limits each callback to its first call.
 */
package it.quatalia.tpad.Modules.Root.Dialogs.Cities.Sections;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Cities.Sections.CSectionsSearchDBAction;
import it.quatalia.tpad.Modules.Root.Adapters.Recyclers.Views.Cities.Sections.CSectionsRVAdapter;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Cities.Sections.CSectionDBController;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Cities.Sections.CSectionsDBController;
import it.quatalia.tpad.Modules.Root.Dialogs.Databases.AItemsDBDialog;
import it.quatalia.tpad.Modules.Root.Helpers.Cities.CityHelper;
import it.quatalia.tpad.Modules.Root.Helpers.Databases.Cities.CityDBHelper;
import it.quatalia.tpad.Modules.Root.Helpers.Databases.Cities.Sections.CSectionDBHelper;
import it.quatalia.tpad.Modules.Root.Models.Cities.CityModel;
import it.quatalia.tpad.Modules.Root.Models.Cities.Sections.CSectionModel;
import it.quatalia.tpad.Modules.Root.Module;
import it.quatalia.tpad.Modules.Root.Views.Holders.Cities.Sections.CSectionViewHolder;

public class CSectionsDialog extends AItemsDBDialog<
    CSectionsDialog,
    CSectionsDBController, CSectionModel, CSectionViewHolder, CSectionsRVAdapter,
    CSectionsSearchDBAction
>
{
    /**
     * The city whose sections are listed. applyCityFilter replaces it only with a non-null value
     * or with a non-null fetch result.
     */
    public CityModel city;
    /**
     * Set only by the first call to onItemsNotSelected, and read by restoreSelection.
     */
    public CSectionModel[] selectedSections;

    /**
     * The field initializer runs after the superclass constructor and before applyCityFilter in
     * the constructor body. restoreSelection uses it for single-section lookups.
     */
    public final CSectionDBController sectionController = this.getSQLDBController(CSectionDBController.class);

    public boolean notSelectedHandled;
    public boolean notFoundHandled;
    public boolean foundHandled;


    /** Dal constructor **/
    // ********************
    public CSectionsDialog(CityModel city) { this(city, null); }
    public CSectionsDialog(CityModel city, CSectionModel[] selected)
    {
        super(CSectionModel.class, selected);

        // Must come after super, because it writes the city ID into the search action the base
        // dialog provides.
        this.applyCityFilter(city);

    }


    @Override public void onItemsNotSelected(CSectionModel[] items)
    {
        if (this.notSelectedHandled) return;
        this.notSelectedHandled = true;

        this.selectedSections = items;
    }

    @Override public void onContentChanged()
    {
        super.onContentChanged();

        if (!this.getIsWhole()) return;

        this.setSearchHint("Tocca qui per ricercare una sezione comunale ...");
        this.setSearchInfos("La ricerca della sezione comunale verrà effettuata considerando:\n- il nome");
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
                CSectionsDialog.this.restoreSelection();
            }

        });
    }

    @Override public void onItemsNotFound()
    {
        if (this.notFoundHandled) return;
        this.notFoundHandled = true;

        this.showProgress("Download archivio sezioni comunali ...");

        /** Scarico l'archivio da rete in background ...  **/
        ThreadController.runOnBackground(new Runnable()
        {
            @Override public void run()
            {
                // The download returns a city model that is passed back to applyCityFilter. A null
                // return keeps the current city, because applyCityFilter ignores a null argument.
                CityModel city = Module.populateCSectionsTableUsingRemoteData(CSectionsDialog.this.city);
                CSectionsDialog.this.applyCityFilter(city);

                /** Ripristino la selezione **/
                CSectionsDialog.this.restoreSelection();

                // The progress is hidden here on the background thread, before the new search is
                // posted to the foreground.
                CSectionsDialog.this.dismissProgress();

                ThreadController.runOnForeground(new Runnable()
                {
                    @Override public void run()
                    {
                        CSectionsDialog.this.searchItems();
                    }
                });
            }

        });
    }


    @Override public int onItemsCount()
    {
        // Counts the rows that match the current search action, city filter included.
        // IntegerUtils.parseToNotNullable turns the controller's count into a plain int.
        return IntegerUtils.parseToNotNullable(this.getDBController().count(this.getItemsSearchDBAction()));
    }

    @Override public CSectionsDBController onNewDBController() { return Module.getSQLDBController(CSectionsDBController.class); }

    @Override public CSectionsRVAdapter onNewItemsRVAdapter()
    {
        CSectionsRVAdapter adapter = new CSectionsRVAdapter();
        adapter.setIsItemValidationEnabled(true);

        return adapter;
    }

    @Override public CSectionsSearchDBAction onNewItemsSearchDBAction()
    {
        return new CSectionsSearchDBAction().setPageNumber(1).setRowsPerPage(25).setText(null);
    }

    @Override public CSectionModel[] onItemsSearch()
    {
        return this.getDBController().search(this.getItemsSearchDBAction());
    }


    public final void applyCityFilter(CityModel city)
    {
        // A null argument keeps the stored city, so the call re-checks the city set earlier.
        if (city != null) this.city = city;

        // A city that fails the check is looked up in the local table. A non-null result replaces
        // it, and if the check still fails the filter is left unchanged.
        if (!CityHelper.isWhole4Remote(this.city))
        {
            CityModel fetch = CityDBHelper.fetch(CityDBHelper.toFetchDBAction(this.city));
            if (fetch != null) this.city = fetch;

            if (!CityHelper.isWhole4Remote(this.city)) return;
        }

        // Reached only when the city passes the check, either directly or after the lookup. From
        // then on the search lists only sections with this city ID.
        this.getItemsSearchDBAction().setCityID(this.city.getID());
    }

    public final void restoreSelection()
    {
        // Returns without work while there is no controller or no non-empty stored selection.
        if (this.sectionController == null || this.selectedSections == null || this.selectedSections.length < 1) return;

        for (int i = 0; i < this.selectedSections.length; i++)
        {
            // Each lookup is keyed by the current city and a stored section, so a restore after
            // applyCityFilter uses the completed city.
            this.selectItem(CSectionDBHelper.fetch(this.sectionController, CSectionDBHelper.toFetchDBAction(this.city, this.selectedSections[i])));
        }

    }

}
