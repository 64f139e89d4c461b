/*
 * Lets the user pick pair points from the book's database in single or multiple mode and returns
 * them through getSelectedBRSRTPairsPoints. The constructor reads every pair point once to get
 * totalCount and again to build the adapter. Adapter events refresh currentSelection and the
 * "select all" header. The header checkbox sets the selectAll flag and checks or unchecks every
 * adapter item. On confirm, select-all mode builds the result from the full database list minus
 * the adapter's unselected items; otherwise it takes currentSelection. invalidate ties the confirm
 * button's visibility to the size of the selection.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Dialogs.Books.ReferenceSystems.RotoTranslations.PairPoints;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventModel;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTTModel;
import it.quatalia.gsark.Modules.SQLiteDataBaseModule.SQLiteDBController;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Adapters.Recyclers.Views.Books.ReferenceSystems.RotoTranslations.PairsPoints.BRSRTPPSelectRVAdapter;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.ReferenceSystems.RotoTranslations.Points.BRSRTPairPointDBController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.ReferenceSystems.RotoTranslations.Points.BRSRTPairsPointsDBController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Dialogs.Books.ABookDialog;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Enums.Selections.ESelection;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.ReferenceSystems.RotoTranslations.BRSRTPairPointModel;
import it.quatalia.tpad.R;

import java.util.HashMap;
import java.util.Map;

import unnamed.SelectionCountFormatter;

public class BRSRTPPSelectDialog extends ABookDialog {
    //region Attributes
    public BRSRTPairsPointsDBController pairsPointsDBController;
    public BRSRTPairPointDBController pairPointDBController;
    public SQLiteDBController dbController;
    public ESelection selectionMode;
    /**
     * The minimum number of selected points needed before confirm is shown; 0 means any non-empty
     * selection is enough.
     */
    public int requiredCount;
    /**
     * The number of pair points read when the dialog was built. It feeds the header label and the
     * select-all arithmetic, and is not refreshed afterwards.
     */
    public int totalCount;

    // values
    public BRSRTPairPointModel[] selectedPoints;
    /**
     * The adapter's latest selected items; null until the first adapter event, which keeps confirm
     * hidden.
     */
    public BRSRTPairPointModel[] currentSelection;
    //endregion

    //region UI
    public RecyclerView recyclerView;
    public BRSRTPPSelectRVAdapter adapter;
    public LinearLayout headerLayout;
    //region Dialog
    public CheckBox selectAllCheckBox;
    public TextView selectAllTextView;
    //endregion
    //endregion

    //region Dialog Util
    public boolean selectAll;
    /**
     * The adapter's unchecked items, cached while select-all is on so they can be subtracted from
     * the full list.
     */
    public BRSRTPairPointModel[] unselectedItems;
    //endregion

    //region Constructors and Initializers
    public BRSRTPPSelectDialog(){
        this(ESelection.SINGLE);
    }
    public BRSRTPPSelectDialog(ESelection selectionMode){
        this(selectionMode, 0);
    }
    public BRSRTPPSelectDialog(ESelection selectionMode, Integer requiredCount){
        this.dbController = this.getBook().getSQLDBController();
        this.pairsPointsDBController = this.getBook().getSQLDBController(BRSRTPairsPointsDBController.class);
        this.pairPointDBController = this.getBook().getSQLDBController(BRSRTPairPointDBController.class);

        BRSRTPairPointModel[] tempSetting = this.pairsPointsDBController.get();
        this.totalCount = tempSetting != null ? tempSetting.length : 0;

        // A null or UNKNOWN mode falls back to SINGLE. The local variable is also what decides
        // header visibility below, before the field is assigned.
        if(selectionMode == null || selectionMode == ESelection.UNKNOWN)
            selectionMode = ESelection.SINGLE;

        // Converts the nullable Integer argument to the int field.
        this.requiredCount = IntegerUtils.parseToNotNullable(requiredCount);

        this.setContentView(R.layout._2_22_4_11__dialog__book__reference_system__rototranslation__pairs_points__select);
        this.setTitle(Application.String.BRSRTPPSELECT__TITLE_DIALOG_SELECT_POINT);
        this.setTitleTextSize(Application.Dimension.TEXT_SIZE__NORMAL);
        this.setConfirmButtonText(Application.String.CONFERMA);

        // UI
        this.recyclerView = this.findViewById(R.id.x_oRecyclerView);
        this.headerLayout = this.findViewById(R.id.x_llHeader);
        // Dialog
        this.selectAllCheckBox = this.findViewById(R.id.x_cbSelectUnselectAll);
        this.selectAllTextView = this.findViewById(R.id.x_tvSelectUnselectAll);
        SelectionCountFormatter.appendAndSetText(new StringBuilder(Application.String.BRSRTOOSELECT__MESSAGE_SELECT_ALL + "("), this.totalCount, ")", this.selectAllTextView);
        // Show Select all only for multiple selection
        this.headerLayout.setVisibility(selectionMode == ESelection.MULTIPLE ? View.VISIBLE : View.GONE);

        //region Declares
        this.selectionMode = selectionMode;
        // Initialize Adapter
        this.adapter = new BRSRTPPSelectRVAdapter(this.pairsPointsDBController.get(), this.selectionMode);
        //endregion

        //region Events
        // Item Selected Unselected
        this.adapter.setOnItemCheckedChangeEvent(new AEventTTModel<BRSRTPairPointModel, Boolean>() {
            @Override
            public boolean dispatch(BRSRTPairPointModel model, Boolean isChecked) {
                if(model == null || isChecked == null)
                    return false;
                BRSRTPPSelectDialog.this.currentSelection = BRSRTPPSelectDialog.this.adapter.getSelectedItems();

                // Check All
                if(BRSRTPPSelectDialog.this.selectionMode != ESelection.SINGLE){
                    // The listener is detached so that checking the box from code does not run
                    // createCheckedChangeListener. That listener would set selectAll and select or
                    // deselect every adapter item, undoing the user's single click.
                    BRSRTPPSelectDialog.this.selectAllCheckBox.setOnCheckedChangeListener(null);
                    if(BRSRTPPSelectDialog.this.currentSelection.length > 0){
                        BRSRTPPSelectDialog.this.selectAllCheckBox.setChecked(true);
                        // In select-all mode the count is totalCount minus the unchecked items,
                        // and those items are cached as a side effect. For example, with 10 points
                        // and 3 unchecked the label shows 7. Otherwise the label shows the number
                        // of currently selected items.
                        SelectionCountFormatter.appendAndSetText(
                                new StringBuilder(Application.String.BRSRTOOSELECT__MESSAGE_DESELECT_ALL+" ("),
                                BRSRTPPSelectDialog.this.selectAll ? BRSRTPPSelectDialog.this.totalCount - (BRSRTPPSelectDialog.this.unselectedItems = BRSRTPPSelectDialog.this.adapter.getUnselectedItems()).length : BRSRTPPSelectDialog.this.currentSelection.length,
                                ")",
                                BRSRTPPSelectDialog.this.selectAllTextView);
                    } else {
                        // With nothing selected, the box is cleared and the label offers to select
                        // all totalCount points again.
                        BRSRTPPSelectDialog.this.selectAllCheckBox.setChecked(false);
                        SelectionCountFormatter.appendAndSetText(
                                new StringBuilder(Application.String.BRSRTOOSELECT__MESSAGE_SELECT_ALL+" ("),
                                BRSRTPPSelectDialog.this.totalCount,
                                ")",
                                BRSRTPPSelectDialog.this.selectAllTextView);
                    }
                    // A new listener is attached so that later user clicks on the box toggle
                    // select-all again.
                    BRSRTPPSelectDialog.this.selectAllCheckBox.setOnCheckedChangeListener(BRSRTPPSelectDialog.this.createCheckedChangeListener());
                }
                BRSRTPPSelectDialog.this.invalidate();
                return true;
            }
        });
        // Items Selected Unselected
        this.adapter.setOnItemsSelectedUnselectedEvent(new AEventModel() {
            @Override
            public boolean dispatch() {
                // Bulk selection changes only refresh currentSelection and the button; the header
                // text is left as the checkbox listener set it.
                BRSRTPPSelectDialog.this.currentSelection = BRSRTPPSelectDialog.this.adapter.getSelectedItems();
                BRSRTPPSelectDialog.this.invalidate();
                return true;
            }
        });
        //endregion

        //region Additional Adapter
        this.adapter.sortItems();
        //endregion

        //region List Settings
        // Size
        this.recyclerView.setHasFixedSize(true);
        // Set layout manager
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this.getContext());
        ((LinearLayoutManager)layoutManager).setOrientation(RecyclerView.VERTICAL);
        this.recyclerView.setLayoutManager(layoutManager);
        // Set adapter
        this.recyclerView.setAdapter(this.adapter);
        //endregion

        //region Select All Checkbox
        this.selectAllCheckBox.setOnCheckedChangeListener(this.createCheckedChangeListener());
        //endregion

        //region Confirm
        this.setOnConfirmButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In select-all mode the result is built from a fresh database read rather than
                // from the adapter's selection.
                if(BRSRTPPSelectDialog.this.selectAll){
                    // Get All Items List
                    BRSRTPPSelectDialog.this.currentSelection = BRSRTPPSelectDialog.this.pairsPointsDBController.get();
                    // refresh temp list
                    BRSRTPPSelectDialog.this.unselectedItems = BRSRTPPSelectDialog.this.adapter.getUnselectedItems();
                    // Parse Output
                    Map<Integer, BRSRTPairPointModel> resultList = new HashMap<>(BRSRTPPSelectDialog.this.currentSelection.length - BRSRTPPSelectDialog.this.unselectedItems.length);
                    //region Binding Lists
                    for(int i=0; i < BRSRTPPSelectDialog.this.currentSelection.length; i++)
                        if(BRSRTPPSelectDialog.this.currentSelection[i] != null)
                            resultList.put(BRSRTPPSelectDialog.this.currentSelection[i].getID(), BRSRTPPSelectDialog.this.currentSelection[i]);
                        else
                            return;
                    // A null entry in either list returns before dismiss, so selectedPoints keeps
                    // its previous value and the dialog stays open.
                    for(int i=0; i < BRSRTPPSelectDialog.this.unselectedItems.length; i++)
                        if(BRSRTPPSelectDialog.this.unselectedItems[i] != null)
                            resultList.remove(BRSRTPPSelectDialog.this.unselectedItems[i].getID());
                        else
                            return;
                    //endregion
                    BRSRTPPSelectDialog.this.selectedPoints = resultList.values().toArray(new BRSRTPairPointModel[0]);
                } else
                    BRSRTPPSelectDialog.this.selectedPoints = BRSRTPPSelectDialog.this.currentSelection;
                BRSRTPPSelectDialog.this.dismiss();
            }
        });

        // Last settings
        invalidate();
        //endregion
    }
    //endregion

    //region Refresh
    public final void invalidate(){
        // Confirm needs a non-null, non-empty selection of at least requiredCount items. For
        // example, with requiredCount 3, two selected points hide the button and three show it.
        this.setIsConfirmButtonVisible(this.currentSelection != null && this.currentSelection.length > 0 && this.currentSelection.length >= this.requiredCount);
    }
    //endregion

    //region Listeners
    public final CompoundButton.OnCheckedChangeListener createCheckedChangeListener(){
        return new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The flag is stored before the adapter is changed, so adapter events raised by
                // setAreItemsSelected already see the new mode.
                BRSRTPPSelectDialog.this.selectAll = isChecked;
                if(isChecked){
                    // The label always shows totalCount here, whether the box was checked or
                    // unchecked.
                    SelectionCountFormatter.appendAndSetText(
                            new StringBuilder(Application.String.BRSRTOOSELECT__MESSAGE_DESELECT_ALL+" ("),
                            BRSRTPPSelectDialog.this.totalCount,
                            ")",
                            BRSRTPPSelectDialog.this.selectAllTextView);
                    BRSRTPPSelectDialog.this.adapter.setAreItemsSelected(true);
                } else {
                    SelectionCountFormatter.appendAndSetText(
                            new StringBuilder(Application.String.BRSRTOOSELECT__MESSAGE_SELECT_ALL+" ("),
                            BRSRTPPSelectDialog.this.totalCount,
                            ")",
                            BRSRTPPSelectDialog.this.selectAllTextView);
                    BRSRTPPSelectDialog.this.adapter.setAreItemsSelected(false);
                }
            }
        };
    }
    //endregion

    //region Getters and Setters
    public BRSRTPairPointModel[] getSelectedBRSRTPairsPoints(){
        return this.selectedPoints;
    }

    //endregion
}
