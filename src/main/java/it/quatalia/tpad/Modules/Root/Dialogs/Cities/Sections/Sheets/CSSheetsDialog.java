/*
 * Shows a searchable, paged list of the sheets of one city section, filtering the search action by
 * the section's ID. applySectionFilter runs in the constructor and again after a download. It
 * completes a partial section from the local table and leaves the filter unchanged if the section
 * is still not whole for remote use. Count and search share one search action, so both follow that
 * filter. When no items are reported, the section's sheets are fetched remotely in the background,
 * the filter is reapplied with the returned section, the stored selection is restored, and a
 * search runs on the foreground thread. One flag per hook limits each callback to its first call.
 */
package it.quatalia.tpad.Modules.Root.Dialogs.Cities.Sections.Sheets;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Cities.Sections.Sheets.CSSheetsSearchDBAction;
import it.quatalia.tpad.Modules.Root.Adapters.Recyclers.Views.Cities.Sections.Sheets.CSSheetsRVAdapter;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Cities.Sections.Sheets.CSSheetDBController;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Cities.Sections.Sheets.CSSheetsDBController;
import it.quatalia.tpad.Modules.Root.Dialogs.Databases.AItemsDBDialog;
import it.quatalia.tpad.Modules.Root.Helpers.Cities.Sections.CSectionHelper;
import it.quatalia.tpad.Modules.Root.Helpers.Databases.Cities.Sections.CSectionDBHelper;
import it.quatalia.tpad.Modules.Root.Helpers.Databases.Cities.Sections.Sheets.CSSheetDBHelper;
import it.quatalia.tpad.Modules.Root.Models.Cities.Sections.CSectionModel;
import it.quatalia.tpad.Modules.Root.Models.Cities.Sections.Sheets.CSSheetModel;
import it.quatalia.tpad.Modules.Root.Module;
import it.quatalia.tpad.Modules.Root.Views.Holders.Cities.Sections.Sheets.CSSheetViewHolder;

public class CSSheetsDialog extends AItemsDBDialog
    <
        CSSheetsDialog,
        CSSheetsDBController, CSSheetModel, CSSheetViewHolder, CSSheetsRVAdapter,
        CSSheetsSearchDBAction
        >
{
    /**
     * The section whose sheets are listed. applySectionFilter replaces it only with a non-null
     * value or with a non-null fetch result.
     */
    public CSectionModel section;
    /**
     * Set only by the first call to onItemsNotSelected, and read by restoreSelection.
     */
    public CSSheetModel[] selectedSheets;

    /**
     * The field initializer runs after the superclass constructor and before applySectionFilter,
     * so the controller exists before any restore.
     */
    public final CSSheetDBController sheetController = this.getSQLDBController(CSSheetDBController.class);

    public boolean notSelectedHandled;
    public boolean notFoundHandled;
    public boolean foundHandled;


    /** Dal constructor **/
    // ********************
    public CSSheetsDialog(CSectionModel section) { this(section, null); }
    public CSSheetsDialog(CSectionModel section, CSSheetModel[] selected)
    {
        super(CSSheetModel.class, selected);

        // Must come after super, because it writes the section ID into the search action the base
        // dialog provides.
        this.applySectionFilter(section);

    }


    @Override public void onItemsNotSelected(CSSheetModel[] items)
    {
        if (this.notSelectedHandled) return;
        this.notSelectedHandled = true;

        this.selectedSheets = items;
    }

    @Override public void onContentChanged()
    {
        super.onContentChanged();

        // The hint and info texts are set only once the base dialog reports its content as whole.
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
                CSSheetsDialog.this.restoreSelection();
            }

        });
    }

    @Override public void onItemsNotFound()
    {
        if (this.notFoundHandled) return;
        this.notFoundHandled = true;

        this.showProgress("Download archivio fogli comunali ...");

        /** Scarico l'archivio da rete in background ...  **/
        ThreadController.runOnBackground(new Runnable()
        {
            @Override public void run()
            {
                // The download returns a section model that is passed back to applySectionFilter.
                // A null return keeps the current section.
                CSectionModel section = Module.populateCSSheetsTableUsingRemoteData(CSSheetsDialog.this.section);
                CSSheetsDialog.this.applySectionFilter(section);

                /** Ripristino la selezione **/
                CSSheetsDialog.this.restoreSelection();

                CSSheetsDialog.this.dismissProgress();

                // After the download and the restore finish, the progress is hidden and the list
                // searched again on the foreground thread.
                ThreadController.runOnForeground(new Runnable()
                {
                    @Override public void run()
                    {
                        CSSheetsDialog.this.dismissProgress();

                        CSSheetsDialog.this.searchItems();
                    }
                });
            }

        });
    }


    @Override public int onItemsCount()
    {
        // Counts the rows that match the current search action, section filter included, and turns
        // the result into a plain int.
        return IntegerUtils.parseToNotNullable(this.getDBController().count(this.getItemsSearchDBAction()));
    }

    @Override public CSSheetsDBController onNewDBController() { return Module.getSQLDBController(CSSheetsDBController.class); }

    @Override public CSSheetsRVAdapter onNewItemsRVAdapter()
    {
        CSSheetsRVAdapter adapter = new CSSheetsRVAdapter();
        adapter.setIsItemValidationEnabled(true);

        return adapter;
    }

    @Override public CSSheetsSearchDBAction onNewItemsSearchDBAction()
    {
        // Starts at page 1 with 25 rows per page and no text filter. The section ID is added later
        // by applySectionFilter.
        return new CSSheetsSearchDBAction().setPageNumber(1).setRowsPerPage(25).setText(null);
    }

    @Override public CSSheetModel[] onItemsSearch()
    {
        return this.getDBController().search(this.getItemsSearchDBAction());
    }


    public final void applySectionFilter(CSectionModel section)
    {
        // A null argument keeps the stored section, so the post-download call re-checks the
        // current one.
        if (section != null) this.section = section;

        // A section that fails the check is looked up in the local table. A non-null result
        // replaces it, and if the check still fails the method returns without setting the filter.
        if (!CSectionHelper.isWhole4Remote(this.section))
        {
            CSectionModel fetch = CSectionDBHelper.fetch(CSectionDBHelper.toFetchDBAction(this.section));
            if (fetch != null) this.section = fetch;

            if (!CSectionHelper.isWhole4Remote(this.section)) return;
        }

        // Reached only when the section passes the check. The search then lists only sheets with
        // this section ID.
        this.getItemsSearchDBAction().setCSectionID(this.section.getID());
    }

    public final void restoreSelection()
    {
        // Returns without work while there is no controller or no non-empty stored selection.
        if (this.sheetController == null || this.selectedSheets == null || this.selectedSheets.length < 1) return;

        for (int i = 0; i < this.selectedSheets.length; i++)
        {
            // Each lookup is keyed by the current section and a stored sheet, so the selected item
            // is the row read again from the database.
            this.selectItem(CSSheetDBHelper.fetch(this.sheetController, CSSheetDBHelper.toFetchDBAction(this.section, this.selectedSheets[i])));
        }

    }

}
