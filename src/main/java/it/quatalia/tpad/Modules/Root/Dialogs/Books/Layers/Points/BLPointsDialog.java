/*
 * Lists the current book's topographic points in a searchable, paged dialog built on
 * ABItemsDBDialog. It supplies a DB controller taken from the book, an adapter with item
 * validation turned on, and a search action limited to KNOCKING points in pages of 25.
 * onItemsSearch and onItemsCount both query through that same search action. Filters such as
 * setIsRelative therefore apply to both the list and its count.
 */
package it.quatalia.tpad.Modules.Root.Dialogs.Books.Layers.Points;

import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.Points.BLPointsSearchDBAction;
import it.quatalia.tpad.Modules.Root.Adapters.Recyclers.Views.Books.Layers.Points.BLPointsRVAdapter;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Layers.Points.BLPointsDBController;
import it.quatalia.tpad.Modules.Root.Dialogs.Books.ABItemsDBDialog;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointTpgModel;
import it.quatalia.tpad.Modules.Root.Views.Holders.Books.Layers.Points.BLPointViewHolder;

public class BLPointsDialog
        extends ABItemsDBDialog<
        BLPointsDialog,
        BLPointsDBController,
        BLPointModel,
        BLPointViewHolder,
        BLPointsRVAdapter,
        BLPointsSearchDBAction> {

    //region CONSTRUTOR

    public BLPointsDialog()  { this(null); }

    /**
     * The no-argument constructor passes null here for selectedItems.
     */
    public BLPointsDialog(BLPointModel[] selectedItems) {
        super(BLPointModel.class, selectedItems);
    }

    //endregion

    //region METHODS

    @Override
    public void onContentChanged() {
        super.onContentChanged();

        //Se non in modalità completa, non proseguo
        if(!this.getIsWhole()) return;

        //Imposto il titolo del dialogo
        this.setTitle("Punti topografici");
        this.setSubTitle("Lista dei punti topografici");

        //Imposto l'hint della barra di ricerca
        this.setSearchHint("Tocca qui per ricercare un punto topografico ...");
        this.setSearchInfos("La ricerca del punto topografico verr\u00e0 effettuata considerando i campi" +
                "\n- nome" +
                "\n- codice" +
                "\n- descrizione" +
                "\n- qualit\u00e0 del fix");
    }


    /**
     * Changes only the shared search action, so the filter applies to later searches and counts.
     */
    public void setIsRelative(Boolean isRelative) {
        this.getItemsSearchDBAction().setIsRelative(isRelative);
    }

    /**
     * Forwarded to the adapter, which decides how rows are presented in this mode.
     */
    public void setPREGEOMode(Boolean value) {
        this.getItemsRVAdapter().setPREGEOMode(value);
    }

    public void isRTKBasePoint(Boolean isRTKBasePoint) {
        this.getItemsRVAdapter().isRTKBasePoint(isRTKBasePoint);
    }

    //endregion

    //region OVERRIDE METHODS

    @Override
    public void onItemsFound() {}

    /**
     * Unselected items need no extra handling here.
     */
    @Override
    public void onItemsNotSelected(BLPointModel[] itemsNotSelected) {}

    //endregion

    //region ABSTRACT METHODS IMPLEMENTATION

    @Override
    public BLPointModel[] onItemsSearch() {
        return this.getDBController().search(
                this.getItemsSearchDBAction());
    }

    @Override
    public BLPointsDBController onNewDBController() {
        // The controller comes from the current book, so only that book's points are searched and
        // counted.
        return this.getBook().getSQLDBController(BLPointsDBController.class);
    }

    @Override
    public BLPointsRVAdapter onNewItemsRVAdapter() {
        BLPointsRVAdapter result = new BLPointsRVAdapter();
        // Item validation is turned on for every adapter this dialog creates.
        result.setIsItemValidationEnabled(true);
        return result;
    }

    @Override
    public BLPointsSearchDBAction onNewItemsSearchDBAction() {
        // Searches start at page 1 with 25 rows per page, restricted to the KNOCKING point type.
        return new BLPointsSearchDBAction()
                .setPageNumber(1)
                .setType(PointTpgModel.EType.KNOCKING)
                .setRowsPerPage(25);
    }

    @Override
    public int onItemsCount() {
        return this.getDBController().count(
                this.getItemsSearchDBAction());
    }

    //endregion
}
