/*
 * Lists point-pair records of the current book in a paged, searchable database dialog and lets the
 * user add new pairs. The base ABItemsDBDialog calls the on* hooks here to get the DB controller,
 * adapter and search action, and to count and load items. onItemsCount also keeps itemsCount and
 * the title in step. Adding runs in three stages: BRSRTPPAddDialog collects the data, a background
 * thread inserts it through BRSRTPairPointDBHelper, and the UI thread adds the model to the list,
 * raises the count and re-sorts.
 */
package it.quatalia.tpad.Modules.Root.Dialogs.Books.ReferenceSystems.RotoTranslations.PairPoints;

import android.content.DialogInterface;
import android.view.View;

import com.balysv.materialripple.MaterialRippleLayout;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.ReferenceSystems.RotoTranslations.Points.BRSRTPairsPointsSearchDBAction;
import it.quatalia.tpad.Modules.Root.Adapters.Recyclers.Views.Books.ReferenceSystems.RotoTranslations.PairsPoints.BRSRTPairsPointsRVAdapter;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.ReferenceSystems.RotoTranslations.Points.BRSRTPairPointDBController;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.ReferenceSystems.RotoTranslations.Points.BRSRTPairsPointsDBController;
import it.quatalia.tpad.Modules.Root.Dialogs.Books.ABItemsDBDialog;
import it.quatalia.tpad.Modules.Root.Enums.Books.Layers.Entities.EBLEntityType;
import it.quatalia.tpad.Modules.Root.Helpers.Databases.Books.ReferenceSystems.RotoTranslations.Points.BRSRTPairPointDBHelper;
import it.quatalia.tpad.Modules.Root.Models.Books.ReferenceSystems.RotoTranslations.BRSRTPairPointModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.Root.Views.Holders.Books.ReferenceSystems.RotoTranslations.PairsPoints.BRSRTPairPointViewHolder;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Utils.MaterialRippleLayoutUtils;

public class BRSRTPairsPointsDialog extends ABItemsDBDialog<
        BRSRTPairsPointsDialog,
        BRSRTPairsPointsDBController,
        BRSRTPairPointModel,
        BRSRTPairPointViewHolder,
        BRSRTPairsPointsRVAdapter,
        BRSRTPairsPointsSearchDBAction> {

    /**
     * Add button; it is null when the current layout has no x_mrlAddPairPoint view.
     */
    public MaterialRippleLayout addPairPointLayout;
    /**
     * Count shown in the title. onItemsCount sets it from the database, and each successful add
     * raises it by one.
     */
    public int itemsCount;
    /**
     * Controller for single pair rows, used for inserts. It is separate from the list controller
     * returned by onNewDBController.
     */
    public BRSRTPairPointDBController pointDBController;

    public BRSRTPairsPointsDialog(boolean isSearchDialog) {
        // isSearchDialog picks the generic search layout instead of the pair-list layout. The
        // title text is set later by onItemsCount.
        super(BRSRTPairPointModel.class, null, isSearchDialog ? R.layout.dialog__search : R.layout.dialog__book__reference_system__rototranslation__pairs_points);
        this.pointDBController = this.getBook().getSQLDBController(BRSRTPairPointDBController.class);
        this.setTitleTextSize(Application.Dimension.TEXT_SIZE__LARGE_0);
        this.setSubTitle(Application.String.BRSRTPAIRSPOINT__TITLE_DIALOG_SUB);
        this.setSubTitleTextSize(Application.Dimension.TEXT_SIZE__NORMAL);
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        addPairPointLayout = findViewById(R.id.x_mrlAddPairPoint);
        // The button is wired only when the current content contains it, so a layout without
        // x_mrlAddPairPoint offers no add action.
        if (addPairPointLayout != null) {
            MaterialRippleLayoutUtils.setOnClickListener(addPairPointLayout, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final BRSRTPPAddDialog addDialog = new BRSRTPPAddDialog();
                    addDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            // All values are read from the add dialog here, on the UI thread,
                            // however the dialog was closed. They are captured as finals for the
                            // background task.
                            final PointGmtModel absoluteCartesianPoint = addDialog.getAbsoluteCartesianPoint();
                            final PointGmtModel relativeCartesianPoint = addDialog.getRelativeCartesianPoint();
                            final String absoluteCartesianPointName = addDialog.getAbsoluteCartesianPointName();
                            final String relativeCartesianPointName = addDialog.getRelativeCartesianPointName();
                            final Integer absoluteEntityID = addDialog.getAbsoluteEntityID();
                            final Integer relativeEntityID = addDialog.getRelativeEntityID();
                            final EBLEntityType absoluteEntityType = addDialog.getAbsoluteEntityType();
                            final EBLEntityType relativeEntityType = addDialog.getRelativeEntityType();
                            final Double weight = addDialog.getWeight();
                            // The insert runs off the UI thread. The list and title are changed
                            // only after switching back to the foreground.
                            ThreadController.runOnBackground(new Runnable() {
                                @Override
                                public void run() {
                                    final BRSRTPairPointModel model = BRSRTPairPointDBHelper.add(
                                            pointDBController,
                                            absoluteCartesianPoint,
                                            absoluteCartesianPointName,
                                            absoluteEntityID,
                                            absoluteEntityType,
                                            relativeCartesianPoint,
                                            relativeCartesianPointName,
                                            relativeEntityID,
                                            relativeEntityType,
                                            weight);
                                    // A null model or an ID below 1 means no row was stored, so
                                    // the list and count are left unchanged.
                                    if (model == null || model.getID() < 1) return;
                                    ThreadController.runOnForeground(new Runnable() {
                                        @Override
                                        public void run() {
                                            // itemsCount grows only when addEditItem reports that
                                            // the item was added. The title is then rebuilt from
                                            // the new count.
                                            if (!addEditItem(model)) return;
                                            itemsCount++;
                                            // Example: adding the first pair moves itemsCount from
                                            // 0 to 1 and uses the singular POINT_LOWERCASE. Counts
                                            // of 0 or 2 and more use POINTS_LOWERCASE.
                                            setTitle(
                                                    itemsCount + " " +
                                                            (itemsCount == 1 ? Application.String.POINT_LOWERCASE : Application.String.POINTS_LOWERCASE) + " " +
                                                            Application.String.BRSRTPAIRSPOINT__TITLE_CLASSIFICATION
                                            );
                                            // Re-sorting keeps the list in the adapter's ordering
                                            // after the new item is inserted.
                                            getItemsRVAdapter().sortItems();
                                        }
                                    });
                                }
                            });
                        }
                    });
                    addDialog.show();
                }
            });
        }
    }

    @Override
    public int onItemsCount() {
        // Counts with the same search action that onItemsSearch uses, so the title number follows
        // the same criteria as the loaded items.
        this.itemsCount = this.getDBController().count(this.getItemsSearchDBAction());
        this.setTitle(
                itemsCount + " " +
                        (itemsCount == 1 ? Application.String.POINT_LOWERCASE : Application.String.POINTS_LOWERCASE) + " " +
                        Application.String.BRSRTPAIRSPOINT__TITLE_CLASSIFICATION
        );
        return itemsCount;
    }

    /**
     * No extra action is taken when items are found or left unselected.
     */
    @Override
    public void onItemsFound() {
    }

    @Override
    public void onItemsNotSelected(BRSRTPairPointModel[] brsrtPairPointModels) {
    }

    @Override
    public BRSRTPairPointModel[] onItemsSearch() {
        return this.getDBController().search(this.getItemsSearchDBAction());
    }

    @Override
    public BRSRTPairsPointsDBController onNewDBController() {
        return this.getBook().getSQLDBController(BRSRTPairsPointsDBController.class);
    }

    @Override
    public BRSRTPairsPointsRVAdapter onNewItemsRVAdapter() {
        final BRSRTPairsPointsRVAdapter itemsRVAdapter = new BRSRTPairsPointsRVAdapter();
        // Item validation is switched on for every adapter this dialog creates.
        itemsRVAdapter.setIsItemValidationEnabled(true);
        return itemsRVAdapter;
    }

    @Override
    public BRSRTPairsPointsSearchDBAction onNewItemsSearchDBAction() {
        // Searches start at page 1 with 25 rows per page.
        return new BRSRTPairsPointsSearchDBAction()
                .setPageNumber(1)
                .setRowsPerPage(25);
    }
}
