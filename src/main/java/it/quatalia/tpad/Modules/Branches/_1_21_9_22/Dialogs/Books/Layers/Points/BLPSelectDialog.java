/*
 * Shows a dialog that lists KNOCKING points from the book's SQLite database in a paged
 * RecyclerView, with a search box and, for multi-select, a select-all header, and keeps the points
 * chosen on confirm. A single BLPointsGetDBAction holds the query state: search text, page number
 * and page size. The initial load, the search watcher, the scroll paging and the confirm handler
 * all share it. The adapter reports check changes through two events, which refresh checkedPoints,
 * the header label and the confirm button's visibility. With select-all on, the result is worked
 * out at confirm time as every matching row minus the loaded rows left unchecked, so rows not yet
 * paged in are included.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.Books.Layers.Points;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventModel;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTTModel;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.Points.BLPointsGetDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Adapters.Recyclers.Views.Books.Layers.Points.BLPSelectRVAdapter;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.Layers.Points.BLPointsDBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.Books.ABookDialog;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Enums.Selections.ESelection;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Topographics.APointTpgModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.SQLiteDatabaseModule.SQLiteDBController;

import java.util.HashMap;

import unnamed.SelectionCountFormatter;

public class BLPSelectDialog extends ABookDialog {

    public ESelection selection;
    public SQLiteDBController sqlDBController;
    public BLPointsDBController pointsDBController;
    /**
     * Query state shared by every load: its page number goes up as the list scrolls and is reset
     * to 1 on each search, and its search text follows the search box.
     */
    public BLPointsGetDBAction pointsGetAction;
    public BLPSelectRVAdapter adapter;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public LinearLayout headerLayout;
    public CheckBox selectAllCheckBox;
    public TextView selectAllTextView;
    /**
     * Items the adapter reported as selected at the last event; they decide whether the confirm
     * button is shown, and they are the result when select-all is off.
     */
    public BLPointModel[] checkedPoints;
    /**
     * Loaded items the adapter reports as unselected; read only while allChecked is true, to
     * subtract from the total.
     */
    public BLPointModel[] uncheckedPoints;
    /**
     * Result written by the confirm handler; stays null until that handler completes.
     */
    public BLPointModel[] selectedPoints;
    public EditText searchEditText;
    public String searchText;
    /**
     * Blocks the scroll listener from starting another page fetch until the posted runnable clears
     * it.
     */
    public boolean loadingMore;
    /**
     * Count returned by the database for the current action, not the number of rows loaded into
     * the adapter.
     */
    public int totalCount;
    /**
     * True while the select-all box is checked; it switches both the header count and the confirm
     * result to total minus unchecked.
     */
    public boolean allChecked;

    public BLPSelectDialog() {
        this(ESelection.SINGLE, false);
    }

    public BLPSelectDialog(ESelection selection) {
        this(selection, false);
    }

    /**
     * A null or UNKNOWN selection falls back to SINGLE. allInit is unboxed, so it must not be
     * null; true checks the select-all box shortly after construction.
     */
    public BLPSelectDialog(ESelection selection, Boolean allInit) {
        super(R.layout._1_21_9_22__dialog__book__layer__points__select);

        //<editor-fold desc="ACTIONS">
        if(selection == null || selection == ESelection.UNKNOWN) selection = ESelection.SINGLE;
        //</editor-fold>

        //<editor-fold desc="INITIALIZE LOCAL VARIABLES">
        setTitle(Application.String.BDLPSELECTE_DIALOG_SELECT_POINT);
        setConfirmButtonText(Application.String.CONFERMA);
        sqlDBController = getBook().getSQLDBController();
        pointsDBController = new BLPointsDBController(sqlDBController);
        // First page of 25 points; later pages come from the scroll listener, which raises the
        // page number on this same object.
        pointsGetAction = (BLPointsGetDBAction) new BLPointsGetDBAction().setType(APointTpgModel.EType.KNOCKING).setPageNumber(1).setRowsPerPage(25);
        // the selection field is not assigned yet at this point
        adapter = new BLPSelectRVAdapter(pointsDBController.get(pointsGetAction), selection);
        // Keeps the select-all header in step with checks on single items. The box's listener is
        // detached while the box is set from code; otherwise setChecked would run
        // createCheckListener and select or clear every item. With totalCount 100 under select-all
        // and 3 loaded items unchecked, the label shows 97; with select-all off and 4 items
        // checked, it shows 4.
        adapter.setOnItemCheckedChangeEvent(new AEventTTModel<BLPointModel, Boolean>() {
            @Override
            public boolean dispatch(BLPointModel blPointModel, Boolean selected) {
                if(blPointModel == null || selected == null) return false;

                checkedPoints = adapter.getSelectedItems();

                if(BLPSelectDialog.this.selection != ESelection.SINGLE) {
                    selectAllCheckBox.setOnCheckedChangeListener(null);
                    if (checkedPoints.length > 0) {
                        selectAllCheckBox.setChecked(true);
                        StringBuilder pre = new StringBuilder().append(Application.String.BDLPSELECTE_DIALOG_DESELECT_ALL).append("(");
                        // Under select-all, rows that are not loaded count as selected, so the
                        // count is derived from the total instead of from the loaded selection.
                        if(allChecked){
                            uncheckedPoints = adapter.getUnselectedItems();
                            int x = totalCount-uncheckedPoints.length;
                            SelectionCountFormatter.format(
                                    pre,
                                    x, ")", selectAllTextView);
                        }else{
                            SelectionCountFormatter.format(
                                pre,
                                checkedPoints.length, ")", selectAllTextView);
                        }
                    }else{
                        // No item is left checked, so select-all is cleared and the label goes
                        // back to offering all totalCount points.
                        selectAllCheckBox.setChecked(false);
                        allChecked = false;
                        SelectionCountFormatter.format(
                                new StringBuilder().append(Application.String.BDLPSELECTE_DIALOG_SELECT_ALL).append(" ("),
                                totalCount, ")", selectAllTextView);
                    }
                    selectAllCheckBox.setOnCheckedChangeListener(createCheckListener());
                }

                BLPSelectDialog.this.invalidate();
                return true;
            }
        });
        // Bulk selection changes only refresh checkedPoints and the confirm button, not the
        // header.
        adapter.setOnItemsSelectedUnselectedEvent(new AEventModel() {
            @Override
            public boolean dispatch() {
                checkedPoints = adapter.getSelectedItems();
                BLPSelectDialog.this.invalidate();
                return true;
            }
        });
        adapter.sortItems();
        // totalCount is computed here and again on each search.
        totalCount = IntegerUtils.parseToNotNullable(pointsDBController.count(pointsGetAction));
        //</editor-fold>

        //<editor-fold desc="INITIALIZE UI VARIABLES">
        recyclerView = findViewById(R.id.x_oRecyclerView);
        headerLayout = findViewById(R.id.x_llHeader);
        selectAllCheckBox = findViewById(R.id.x_cbSelectUnselectAll);
        selectAllTextView = findViewById(R.id.x_tvSelectUnselectAll);
        searchEditText = findViewById(R.id.x_etSearchPoint);
        //</editor-fold>

        //<editor-fold desc="INITIALIZE UI">
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each edit restarts paging at page 1 with the new filter and recounts the total
                // before the list is rebuilt.
                searchText = searchEditText.getText().toString();
                pointsGetAction.setSearchText(searchText);
                pointsGetAction.setPageNumber(1);
                totalCount = IntegerUtils.parseToNotNullable(pointsDBController.count(pointsGetAction));
                // loadPoints replaces the adapter field with a new one built from the filtered
                // first page but does not attach it, so the setAdapter call that follows is needed
                // for the new results to appear.
                loadPoints();
                recyclerView.setAdapter(adapter);
                BLPSelectDialog.this.invalidate();
            }
        });

        StringBuilder message = new StringBuilder().append(Application.String.BDLPSELECTE_DIALOG_SELECT_ALL).append("(");
        SelectionCountFormatter.format(message, totalCount, ")", selectAllTextView);

        // The header is visible only for MULTIPLE; every other mode hides it.
        headerLayout.setVisibility((selection == ESelection.MULTIPLE)?View.VISIBLE:View.GONE);

        // Assigned only here, after the adapter was built from the local parameter; the callbacks
        // read this field when they later run.
        this.selection = selection;
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                if(loadingMore) return;

                // load the next page once the last loaded row becomes visible
                int nextPageNumber = pointsGetAction.getPageNumber();
                // A fetch starts only when the last visible position is exactly the end of the
                // loaded pages. With 25 rows per page on page 1, that is position 24 (24 + 1 == 1
                // * 25), which loads page 2; a last page shorter than 25 rows never matches, so no
                // further fetch follows it.
                int currentListElements = nextPageNumber*pointsGetAction.getRowsPerPage();
                if(currentListElements != layoutManager.findLastVisibleItemPosition()+1) return;

                loadingMore = true;
                // The page number is raised on the shared action before the fetch, so afterwards
                // it records the last page loaded.
                adapter.addEditItems(pointsDBController.get((BLPointsGetDBAction) pointsGetAction.setPageNumber(pointsGetAction.getPageNumber()+1)));
                // Input stays disabled and the flag stays set until the posted runnable runs on
                // the UI queue after this callback, so scroll events raised by the data change do
                // not start another load.
                recyclerView.setEnabled(false);
                adapter.notifyDataSetChanged();

                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.setEnabled(true);
                        loadingMore = false;
                    }
                });
            }
        });

        // Attached only after the label has been set; the item callbacks detach the listener
        // around their own setChecked calls and then attach a new instance.
        selectAllCheckBox.setOnCheckedChangeListener(createCheckListener());

        setOnConfirmButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Under select-all, the result is every point matching the current action minus
                // the loaded items left unchecked, matched by ID; for example, 100 fetched and 3
                // unchecked give 97. The action is reused with rows per page set to 0 and keeps
                // the current search text and type.
                if(allChecked){
                    // all points minus the ones explicitly unchecked
                    pointsGetAction.setRowsPerPage(0);
                    checkedPoints = pointsDBController.get(pointsGetAction);
                    uncheckedPoints = adapter.getUnselectedItems();
                    HashMap<Integer, BLPointModel> selected = new HashMap<>(checkedPoints.length-uncheckedPoints.length);
                    for(int i=0; i<checkedPoints.length; ++i){
                        // A null entry ends the handler early: selectedPoints is not set and the
                        // dialog stays open.
                        if(checkedPoints[i] == null) return;
                        selected.put(checkedPoints[i].getID(), checkedPoints[i]);
                    }
                    for(int i=0; i<uncheckedPoints.length; ++i){
                        if(uncheckedPoints[i] == null) return;
                        selected.remove(uncheckedPoints[i].getID());
                    }
                    // The order follows HashMap iteration, not database order.
                    selectedPoints = selected.values().toArray(new BLPointModel[0]);
                }else{
                    // Without select-all, the result is the adapter's selection as of the last
                    // check event.
                    selectedPoints = checkedPoints;
                }
                BLPSelectDialog.this.dismiss();
            }
        });

        // Checking the box after a 20 ms delay runs the select-all listener as a tap would, which
        // sets allChecked and selects every loaded item.
        if(allInit){
            selectAllCheckBox.postDelayed(new Runnable() {
                @Override
                public void run() {
                    selectAllCheckBox.setChecked(true);
                }
            }, 20);
        }
        //</editor-fold>
    }

    /**
     * Rebuilds the adapter from the current action with the same two event handlers as the
     * constructor and replaces the adapter field; the caller must attach it to the RecyclerView.
     */
    public final void loadPoints(){
        adapter = new BLPSelectRVAdapter(pointsDBController.get(pointsGetAction), selection);
        adapter.setOnItemCheckedChangeEvent(new AEventTTModel<BLPointModel, Boolean>() {
            @Override
            public boolean dispatch(BLPointModel blPointModel, Boolean selected) {
                if(blPointModel == null || selected == null) return false;

                checkedPoints = adapter.getSelectedItems();

                if(BLPSelectDialog.this.selection != ESelection.SINGLE) {
                    selectAllCheckBox.setOnCheckedChangeListener(null);
                    if (checkedPoints.length > 0) {
                        selectAllCheckBox.setChecked(true);
                        StringBuilder pre = new StringBuilder().append(Application.String.BDLPSELECTE_DIALOG_DESELECT_ALL).append("(");
                        if(allChecked){
                            uncheckedPoints = adapter.getUnselectedItems();
                            int x = totalCount-uncheckedPoints.length;
                            SelectionCountFormatter.format(
                                    pre,
                                    x, ")", selectAllTextView);
                        }else{
                            SelectionCountFormatter.format(
                                    pre,
                                    checkedPoints.length, ")", selectAllTextView);
                        }
                    }else{
                        selectAllCheckBox.setChecked(false);
                        allChecked = false;
                        SelectionCountFormatter.format(
                                new StringBuilder().append(Application.String.BDLPSELECTE_DIALOG_SELECT_ALL).append(" ("),
                                totalCount, ")", selectAllTextView);
                    }
                    selectAllCheckBox.setOnCheckedChangeListener(createCheckListener());
                }

                BLPSelectDialog.this.invalidate();
                return true;
            }
        });
        adapter.setOnItemsSelectedUnselectedEvent(new AEventModel() {
            @Override
            public boolean dispatch() {
                checkedPoints = adapter.getSelectedItems();
                BLPSelectDialog.this.invalidate();
                return true;
            }
        });
        adapter.sortItems();
    }
    
    /**
     * The confirm button is shown only while at least one item is checked; a null array counts as
     * none.
     */
    public final void invalidate(){
        setIsConfirmButtonVisible(checkedPoints != null && checkedPoints.length>0);
    }

    /**
     * Returns a new listener on each call; toggling the box sets allChecked, relabels the header
     * with totalCount, and selects or clears every item in the current adapter.
     */
    public final CompoundButton.OnCheckedChangeListener createCheckListener(){
        return new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean addAll) {
                allChecked = addAll;
                if(allChecked){
                    SelectionCountFormatter.format(
                            new StringBuilder().append(Application.String.BDLPSELECTE_DIALOG_DESELECT_ALL).append(" ("),
                            totalCount, ")", selectAllTextView);
                    adapter.setAreItemsSelected(true);
                }else{
                    SelectionCountFormatter.format(
                            new StringBuilder().append(Application.String.BDLPSELECTE_DIALOG_SELECT_ALL).append(" ("),
                            totalCount, ")", selectAllTextView);
                    adapter.setAreItemsSelected(false);
                }
            }
        };
    }

    /**
     * Null until the confirm handler has completed.
     */
    public BLPointModel[] getSelectedBLPoints() {
        return selectedPoints;
    }
}
