/*
 * Lists the book's pair points from its SQLite database in a RecyclerView for single or multiple
 * selection. Adapter events refresh currentSelection and, in multiple mode, keep the select-all
 * header checkbox and its count label in step. The select-all checkbox sets allSelected and checks
 * or unchecks every adapter item. On confirm, selectedModels is built either as every stored point
 * minus the adapter's unselected items, matched by ID, or as the adapter's current selection.
 * Callers read getSelectedBRSRTPairsPoints after dismissal; it is null until confirm completes.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.Books.ReferenceSystems.RotoTranslations.PairPoints;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventModel;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTTModel;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Adapters.Recyclers.Views.Books.ReferenceSystems.RotoTranslations.PairsPoints.BRSRTPPSelectRVAdapter;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.ReferenceSystems.RotoTranslations.Points.BRSRTPairPointDBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.ReferenceSystems.RotoTranslations.Points.BRSRTPairsPointsDBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.Books.ABookDialog;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Enums.Selections.ESelection;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.ReferenceSystems.RotoTranslations.BRSRTPairPointModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Databases.ADBModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.SQLiteDatabaseModule.SQLiteDBController;
import it.quatalia.tpad.R;

import java.util.HashMap;

public class BRSRTPPSelectDialog extends ABookDialog
{

    //----------------------------------------------------------------------------------------------
    // Properties
    //----------------------------------------------------------------------------------------------
    private LinearLayout headerLayout;
    private CheckBox selectAllCheckBox;
    private TextView selectAllTextView;
    private ESelection selection;
    private SQLiteDBController sqliteDBController;
    private BRSRTPairsPointsDBController pairsPointsDBController;
    private BRSRTPairPointDBController pairPointDBController;
    private RecyclerView recyclerView;
    private BRSRTPPSelectRVAdapter adapter;
    /**
     * Number of points loaded at construction, shown in the select-all label and used to derive
     * the selected count while allSelected is set.
     */
    private int totalCount;
    /**
     * Minimum number of selected items before confirm appears; 0 only requires a non-empty
     * selection.
     */
    private int requiredCount;

    /**
     * Latest selection taken from the adapter, refreshed on every item or bulk change event.
     */
    private BRSRTPairPointModel[] currentSelection;
    private BRSRTPairPointModel[] unselectedModels;
    private BRSRTPairPointModel[] selectedModels;
    /**
     * Set by the select-all checkbox; it switches the confirm logic to "all points except the
     * unselected ones".
     */
    private boolean allSelected;


    //----------------------------------------------------------------------------------------------
    // Constructor
    //----------------------------------------------------------------------------------------------

    public BRSRTPPSelectDialog() {
        // Defaults to single selection.
        this(ESelection.SINGLE);
    }

    public BRSRTPPSelectDialog(ESelection selection) {
        // No minimum count beyond a non-empty selection.
        this(selection, 0);
    }

    public BRSRTPPSelectDialog(ESelection selection, Integer requiredCount)
    {
        super();

        // Both database controllers share the book's SQLite controller.
        this.sqliteDBController = this.getBook().getSQLDBController();
        this.pairsPointsDBController = new BRSRTPairsPointsDBController(this.sqliteDBController);
        this.pairPointDBController = new BRSRTPairPointDBController(this.sqliteDBController);

        // This read is used only for the count; the adapter and the confirm handler each read the
        // points again.
        BRSRTPairPointModel[] pairPoints = this.pairsPointsDBController.get();

        this.totalCount = pairPoints != null ? pairPoints.length : 0;

        // Null or UNKNOWN falls back to SINGLE, so the header check below only sees a concrete
        // mode.
        if (selection == null || selection == ESelection.UNKNOWN)
            selection = ESelection.SINGLE;

        // Converts the possibly-null Integer to a primitive int for the comparison in invalidate.
        this.requiredCount = IntegerUtils.parseToNotNullable(requiredCount);

        //----------------------------------------------------------------------------------------------
        // Setup Dialog components
        //----------------------------------------------------------------------------------------------
        this.setContentView(R.layout._1_21_9_22__dialog__book__reference_system__rototranslation__pairs_points__select);
        this.setTitle(Application.String.BRSRTPPSELECT__TITLE_DIALOG_SELECT_POINT);
        this.setTitleTextSize(Application.Dimension.TEXT_SIZE__NORMAL);
        this.setConfirmButtonText(Application.String.CONFERMA);

        this.recyclerView = this.findViewById(R.id.x_oRecyclerView);

        this.headerLayout = this.findViewById(R.id.x_llHeader);
        this.selectAllCheckBox = this.findViewById(R.id.x_cbSelectUnselectAll);
        this.selectAllTextView = this.findViewById(R.id.x_tvSelectUnselectAll);

        // Builds the label as the select-all text followed by the total in parentheses, e.g. 12
        // points end in "(12)".
        String text = Application.String.BRSRTOOSELECT__MESSAGE_SELECT_ALL + "(";
        text += this.totalCount + ")";

        this.selectAllTextView.setText(text);
        // The select-all header exists only in MULTIPLE mode.
        this.headerLayout.setVisibility(selection != ESelection.MULTIPLE ? View.GONE : View.VISIBLE);

        this.selection = selection;
        this.adapter = new BRSRTPPSelectRVAdapter(this.pairsPointsDBController.get(), this.selection);
        this.adapter.setOnItemCheckedChangeEvent(new AEventTTModel<BRSRTPairPointModel, Boolean>() {
            @Override
            public boolean dispatch(BRSRTPairPointModel model, Boolean isCheked) {

                // Null arguments are rejected with false and nothing is updated.
                if (model == null || isCheked == null)
                    return false;

                currentSelection = adapter.getSelectedItems();

                // Header syncing is skipped in single mode, where the header is hidden.
                if(BRSRTPPSelectDialog.this.selection != ESelection.SINGLE) {
                    // Detaching first stops setChecked from firing the select-all listener, which
                    // would call setAreItemsSelected and overwrite the user's individual choices.
                    selectAllCheckBox.setOnCheckedChangeListener(null);

                    if (currentSelection.length > 0) {
                        selectAllCheckBox.setChecked(true);
                        // While allSelected is set, the count is the total minus the adapter's
                        // unselected items, also cached in unselectedModels; e.g. 10 points with 2
                        // unchecked shows "(8)". Otherwise it is the plain selection size.
                        selectAllTextView.setText(Application.String.BRSRTOOSELECT__MESSAGE_DESELECT_ALL + " ("
                                + (allSelected ? (totalCount - (unselectedModels = adapter.getUnselectedItems()).length) : currentSelection.length) + ")");
                    } else {
                        // An empty selection unchecks the header and shows the total again.
                        selectAllCheckBox.setChecked(false);
                        selectAllTextView.setText(Application.String.BRSRTOOSELECT__MESSAGE_SELECT_ALL + " (" + totalCount + ")");
                    }

                    // Reattaches a fresh select-all listener now that the checkbox state is
                    // settled.
                    selectAllCheckBox.setOnCheckedChangeListener(createSelectAllListener());
                }

                invalidate();
                return true;
            }
        });

        // Bulk changes only refresh the selection and the confirm button, not the header label.
        this.adapter.setOnItemsSelectedUnselectedEvent(new AEventModel() {
            @Override
            public boolean dispatch() {
                currentSelection = adapter.getSelectedItems();
                invalidate();
                return true;
            }
        });

        // Sorting happens before the adapter is attached to the RecyclerView.
        this.adapter.sortItems();

        this.recyclerView.setHasFixedSize(true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);

        this.recyclerView.setLayoutManager(linearLayoutManager);
        this.recyclerView.setAdapter(adapter);

        // Initial select-all listener; the item event replaces it with a new instance each time it
        // syncs the header.
        this.selectAllCheckBox.setOnCheckedChangeListener(this.createSelectAllListener());

        //----------------------------------------------------------------------------------------------
        // Dialog confirm button clicked
        //----------------------------------------------------------------------------------------------
        this.setOnConfirmButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (allSelected) {

                    // Re-reads all points from the database rather than trusting the adapter's
                    // selected list.
                    currentSelection = pairsPointsDBController.get();
                    unselectedModels = adapter.getUnselectedItems();

                    // The capacity hint is the expected number of remaining entries.
                    HashMap<Integer, BRSRTPairPointModel> map = new HashMap<>(currentSelection.length - unselectedModels.length);

                    ADBModel model;

                    for (int index = 0; index < currentSelection.length; ++index) {

                        model = currentSelection[index];

                        // A null element ends the click without dismissing, leaving selectedModels
                        // as it was.
                        if(model == null)
                            return;

                        // Keying by ID lets unselected items be matched even though they come from
                        // a separate read and may be different object instances.
                        map.put(model.getID(), currentSelection[index]);
                    }

                    for(int index = 0; index < unselectedModels.length; ++index) {

                        model = unselectedModels[index];

                        if(model == null)
                            return;

                        // Removes each unselected point by ID; IDs not present are simply ignored
                        // by the map.
                        map.remove(model.getID());
                    }

                    // The array follows HashMap iteration order, not the adapter's sorted order.
                    selectedModels = map.values().toArray(new BRSRTPairPointModel[0]);

                } else {
                    // Outside select-all mode the result is exactly the adapter's last reported
                    // selection.
                    selectedModels = currentSelection;
                }

                BRSRTPPSelectDialog.this.dismiss();
            }
        });

        this.invalidate();
    }

    //----------------------------------------------------------------------------------------------
    // Methods
    //----------------------------------------------------------------------------------------------

    private void invalidate() {

        // Visible only for a non-empty selection meeting the minimum, e.g. requiredCount 3 with 2
        // selected keeps the button hidden.
        this.setIsConfirmButtonVisible(
                this.currentSelection != null &&
                this.currentSelection.length > 0 &&
                this.currentSelection.length >= this.requiredCount
        );
    }

    //----------------------------------------------------------------------------------------------
    // Getters and Setters
    //----------------------------------------------------------------------------------------------
    public BRSRTPairPointModel[] getSelectedBRSRTPairsPoints() {
        // Null until the confirm handler has run to completion.
        return this.selectedModels;
    }

    private CompoundButton.OnCheckedChangeListener createSelectAllListener() {
        return new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                // The assignment stores isChecked in allSelected and branches on it; both branches
                // label the total because every item is being set alike.
                if (allSelected = isChecked) {
                    selectAllTextView.setText(Application.String.BRSRTOOSELECT__MESSAGE_DESELECT_ALL + " ("
                            + totalCount + ")");
                    adapter.setAreItemsSelected(true);

                } else {
                    selectAllTextView.setText(Application.String.BRSRTOOSELECT__MESSAGE_SELECT_ALL + " ("
                            + totalCount + ")");
                    adapter.setAreItemsSelected(false);
                }
            }
        };
    }
}
