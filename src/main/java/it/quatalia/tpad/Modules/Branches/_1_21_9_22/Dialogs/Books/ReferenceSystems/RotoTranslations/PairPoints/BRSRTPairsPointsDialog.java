/*
 * Shows the book's rotation-translation point pairs in a vertical list and lets the user add new
 * pairs. The constructor reads the stored pairs through DB controllers built on the book's SQLite
 * controller, fills a sorted adapter and wires the add button to a secondary dialog. A pair
 * entered there is written to the database on a background thread, and the adapter, the counter
 * and the title are updated back on the foreground thread. The shared pointCount drives the title,
 * and invalidate() also pushes the current item-click event into the adapter.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.Books.ReferenceSystems.RotoTranslations.PairPoints;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.balysv.materialripple.MaterialRippleLayout;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Adapters.Recyclers.Views.Books.ReferenceSystems.RotoTranslations.PairsPoints.BRSRTPairsPointsRVAdapter;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.ReferenceSystems.RotoTranslations.Points.BRSRTPairPointDBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.ReferenceSystems.RotoTranslations.Points.BRSRTPairsPointsDBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.Books.ABookDialog;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Enums.Books.Layers.Entities.EBLEntityType;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Helpers.Databases.Books.ReferenceSystems.RotoTranslations.Points.BRSRTPairPointDBHelper;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.ReferenceSystems.RotoTranslations.BRSRTPairPointModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Points.Point3DGmtModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.SQLiteDatabaseModule.SQLiteDBController;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Utils.MaterialRippleLayoutUtils;

public class BRSRTPairsPointsDialog extends ABookDialog {
    /**
     * Taken from the book in the constructor; both DB controllers below are built on it, so they
     * work on the same database.
     */
    private SQLiteDBController sqlDBController;
    private BRSRTPairsPointsDBController pairsPointsDBController;
    private BRSRTPairPointDBController pairPointDBController;
    private BRSRTPairsPointsRVAdapter pairsPointsAdapter;
    private RecyclerView recyclerView;
    private AEventTModel<BRSRTPairPointModel> onItemClickEvent;
    /**
     * Kept by hand next to the adapter: set from the first query, then raised on each add and
     * lowered on each remove, and only read by invalidate() for the title.
     */
    private int pointCount;
    private MaterialRippleLayout addPairPointLayout;
    private Button addPointButton;

    public BRSRTPairsPointsDialog() {
        this.sqlDBController = this.getBook().getSQLDBController();
        this.pairsPointsDBController = new BRSRTPairsPointsDBController(this.sqlDBController);
        this.pairPointDBController = new BRSRTPairPointDBController(this.sqlDBController);
        // This first query is used only for the count; the adapter below is filled by a second
        // get() call.
        BRSRTPairPointModel[] pairsPoints = this.pairsPointsDBController.get();
        this.pointCount = (pairsPoints != null) ? pairsPoints.length : 0;
        this.setContentView(R.layout._1_21_9_22__dialog__book__reference_system__rototranslation__pairs_points);
        this.setTitleTextSize(Application.Dimension.TEXT_SIZE__LARGE_0);
        this.setSubTitle(Application.String.BRSRTPAIRSPOINT__TITLE_DIALOG_SUB);
        this.setSubTitleTextSize(Application.Dimension.TEXT_SIZE__NORMAL);
        this.recyclerView = this.findViewById(R.id.x_oRecyclerView);
        this.addPairPointLayout = this.findViewById(R.id.x_mrlAddPairPoint);
        this.addPointButton = this.findViewById(R.id.DIALOG_BOOK_REFERENCE_ROTOTRANSLATION_PAIR_POINTS__ADD_POINT_BUTTON);
        this.addPointButton.setText(Application.String.DIALOG_BOOK_REFERENCE_ROTOTRANSLATION_PAIR_POINTS__ADD_POINT_BUTTON);
        // Sorting straight after creation gives the list its ordering before it is first attached
        // and drawn.
        this.pairsPointsAdapter = new BRSRTPairsPointsRVAdapter(this.pairsPointsDBController.get());
        this.pairsPointsAdapter.sortItems();
        this.recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.recyclerView.setLayoutManager(linearLayoutManager);
        this.recyclerView.setAdapter(this.pairsPointsAdapter);
        // Tapping the add row opens a fresh BRSRTPPAddDialog each time, and everything after that
        // happens in its dismiss listener.
        MaterialRippleLayoutUtils.setOnClickListener(this.addPairPointLayout, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final BRSRTPPAddDialog addDialog = new BRSRTPPAddDialog();
                addDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(final DialogInterface dialogInterface) {
                        // The listener runs however the add dialog is closed, so the entered
                        // values are read into finals on the UI thread before any background work
                        // uses them.
                        final Point3DGmtModel
                                absoluteCartesianPoint = addDialog.getAbsoluteCartesianPoint(),
                                relativeCartesianPoint = addDialog.getRelativeCartesianPoint();
                        final String
                                absoluteCartesianPointName = addDialog.getAbsoluteCartesianPointName(),
                                relativeCartesianPointName = addDialog.getRelativeCartesianPointName();
                        final Integer
                                absoluteEntityID = addDialog.getAbsoluteEntityID(),
                                relativeEntityID = addDialog.getRelativeEntityID();
                        final EBLEntityType
                                absoluteEntityType = addDialog.getAbsoluteEntityType(),
                                relativeEntityType = addDialog.getRelativeEntityType();
                        // The database insert runs off the UI thread; the UI update is then sent
                        // back with runOnForeground.
                        ThreadController.runOnBackground(new Runnable() {
                            @Override
                            public void run() {
                                final BRSRTPairPointModel model =
                                        BRSRTPairPointDBHelper.add(
                                                BRSRTPairsPointsDialog.this.pairPointDBController,
                                                absoluteCartesianPoint,
                                                absoluteCartesianPointName,
                                                absoluteEntityID,
                                                absoluteEntityType,
                                                relativeCartesianPoint,
                                                relativeCartesianPointName,
                                                relativeEntityID,
                                                relativeEntityType
                                        );
                                // A null model or an ID below 1 stops here, so the list and
                                // pointCount change only when the helper returns a row with a
                                // positive ID.
                                if (model == null || model.getID() < 1) return;
                                ThreadController.runOnForeground(new Runnable() {
                                    @Override
                                    public void run() {
                                        // If the adapter refuses the model, the counter and title
                                        // are left unchanged.
                                        if (!BRSRTPairsPointsDialog.this.pairsPointsAdapter.addEditItem(model)) return;
                                        ++BRSRTPairsPointsDialog.this.pointCount;
                                        BRSRTPairsPointsDialog.this.pairsPointsAdapter.sortItems();
                                        // The list stays disabled across the full refresh and is
                                        // turned back on from a posted runnable, which runs on a
                                        // later pass of the UI thread's queue.
                                        BRSRTPairsPointsDialog.this.recyclerView.setEnabled(false);
                                        BRSRTPairsPointsDialog.this.pairsPointsAdapter.notifyDataSetChanged();
                                        BRSRTPairsPointsDialog.this.recyclerView.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                BRSRTPairsPointsDialog.this.recyclerView.setEnabled(true);
                                                // The title is refreshed only after the count was
                                                // raised, e.g. 2 → 3 gives the plural form.
                                                BRSRTPairsPointsDialog.this.invalidate();
                                            }
                                        });
                                    }
                                });
                            }
                        });
                    }
                });
                addDialog.show();
            }
        });
        this.invalidate();
    }

    /**
     * Rebuilds the title from pointCount and re-applies the click event; every change to the count
     * or to the event goes through here.
     */
    private void invalidate() {
        // Yields "<count> <word> <classification>", using the singular word only when the count is
        // exactly 1; 0 and 3 both take the plural.
        this.setTitle(String.format(
                "%s %s %s",
                pointCount,
                (pointCount == 1 ? Application.String.POINT_LOWERCASE : Application.String.POINTS_LOWERCASE),
                Application.String.BRSRTPAIRSPOINT__TITLE_CLASSIFICATION
        ));
        if (this.pairsPointsAdapter == null) return;
        else {
            // Until setOnItemClickEvent is called, onItemClickEvent is still null, and that null
            // is what gets passed here.
            this.pairsPointsAdapter.setOnItemClickEvent(this.onItemClickEvent);
        }
    }

    /**
     * Takes a pair out of the adapter only and returns whether it was there; nothing in this
     * method writes to the database.
     */
    public boolean removeBRSRTPairPoint(BRSRTPairPointModel model) {
        if (!this.pairsPointsAdapter.removeItem(model)) return false;
        // Lowered only after a successful adapter removal, so a model that is not in the list
        // leaves the count as it was.
        --this.pointCount;
        this.recyclerView.setEnabled(false);
        this.pairsPointsAdapter.notifyDataSetChanged();
        this.recyclerView.post(new Runnable() {
            @Override
            public void run() {
                BRSRTPairsPointsDialog.this.recyclerView.setEnabled(true);
            }
        });
        this.invalidate();
        return true;
    }

    /**
     * Stores the event and re-applies it at once; returns this so it can be chained after the
     * constructor.
     */
    public BRSRTPairsPointsDialog setOnItemClickEvent(AEventTModel<BRSRTPairPointModel> onItemClickEvent) {
        this.onItemClickEvent = onItemClickEvent;
        this.invalidate();
        return this;
    }
}
