/*
 * Lets the user pick knocking-type points of the current book from a searchable list loaded 25
 * rows at a time, in single or multiple selection mode, and hands the chosen points back after
 * confirm. One query action is built in the constructor and reused by every step: a search resets
 * it to page 1 and rebuilds the adapter, scrolling advances its page and appends rows, and confirm
 * in select-all mode widens it to every row. The fields selectedItems, allSelected and totalCount
 * are shared by the adapter events, the select-all checkbox and the confirm handler, and they
 * drive the header label and the confirm button's visibility.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Dialogs.Books.Layers.Points;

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
import it.quatalia.gsark.Modules.SQLiteDataBaseModule.SQLiteDBController;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.Points.BLPointsGetDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Adapters.Recyclers.Views.Books.Layers.Points.BLPSelectRVAdapter;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.Layers.Points.BLPointsDBController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Dialogs.Books.ABookDialog;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Enums.Books.CADs.EBCADPointType;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Enums.Selections.ESelection;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointTpgModel;

import java.util.HashMap;

import unnamed.SelectionCountFormatter;

public class BLPSelectDialog extends ABookDialog {

    private BLPSelectRVAdapter adapter;
    private BLPointsGetDBAction action;
    private SQLiteDBController dbController;
    /**
     * selectedPoints is the confirmed result; selectedItems mirrors the adapter's checked rows
     * after its last event; unselectedItems holds the rows unchecked while select-all is on.
     */
    private BLPointModel[] selectedPoints, selectedItems, unselectedItems;
    private EditText searchEditText;
    private RecyclerView recyclerView;
    private LinearLayout header;
    private LinearLayoutManager layoutManager;
    private CheckBox selectAllCheckBox;
    private TextView selectAllText;
    /**
     * loadingMore blocks a second page request until the posted runnable clears it; allSelected
     * means the selection covers every matching row, including rows not loaded yet.
     */
    private boolean loadingMore, allSelected;
    /**
     * Number of rows matching the current filters in the database, not the number of rows loaded
     * into the adapter.
     */
    private int totalCount;
    private String searchText;
    private ESelection selection;
    private BLPointsDBController pointsDBController;

    public BLPSelectDialog(ESelection selection) {
        this(selection, null, Boolean.FALSE);
    }

    public BLPSelectDialog() {
        this(ESelection.SINGLE, null, Boolean.FALSE);
    }

    public BLPSelectDialog(EBCADPointType pointType) {
        this(ESelection.SINGLE, pointType, Boolean.FALSE);
    }

    public BLPSelectDialog(ESelection selection, EBCADPointType pointType) {
        this(selection, pointType, Boolean.FALSE);
    }

    public BLPSelectDialog(ESelection selection, Boolean selectAll) {
        this(selection, null, selectAll);
    }

    /**
     * A null or UNKNOWN selection falls back to SINGLE; a pointType other than ABSOLUTE or
     * RELATIVE, including null, sets no relative filter on the action.
     */
    public BLPSelectDialog(ESelection selection, EBCADPointType pointType, final Boolean selectAll) {
        super(R.layout._2_22_4_11__dialog__book__layer__points__select);
        if (null == selection || selection == ESelection.UNKNOWN) {
            selection = ESelection.SINGLE;
        }
        setTitle(Application.String.BDLPSELECTE_DIALOG_SELECT_POINT);
        setConfirmButtonText(Application.String.CONFERMA);

        dbController = getBook().getSQLDBController();
        pointsDBController = getBook().getSQLDBController(BLPointsDBController.class);
        // The action is reused for every later query; for example, once row 25 shows, the page
        // becomes 2 and rows 26 to 50 are appended.
        action = new BLPointsGetDBAction().setType(PointTpgModel.EType.KNOCKING).setPageNumber(1).setRowsPerPage(25);
        if (pointType == EBCADPointType.ABSOLUTE) {
            action.setIsRelative(Boolean.FALSE);
        } else if(pointType == EBCADPointType.RELATIVE) {
            action.setIsRelative(Boolean.TRUE);
        }
        adapter = new BLPSelectRVAdapter(pointsDBController.get(action), selection);

        // The selection field read in this listener is assigned near the end of the constructor,
        // not taken from the parameter.
        adapter.setOnItemCheckedChangeEvent(new AEventTTModel<BLPointModel, Boolean>() {
            @Override
            public boolean dispatch(BLPointModel point, Boolean toggle) {
                if (point == null || toggle == null) return false;
                selectedItems = adapter.getSelectedItems();
                if (BLPSelectDialog.this.selection != ESelection.SINGLE) {
                    // The listener is detached so that the setChecked calls below only change the
                    // box; otherwise they would run setAreItemsSelected and check or clear every
                    // row.
                    selectAllCheckBox.setOnCheckedChangeListener(null);
                    if (selectedItems.length > 0) {
                        selectAllCheckBox.setChecked(true);
                        // In select-all mode the label counts all matches minus the unchecked
                        // rows, for example 120 - 3 = 117; otherwise it counts the checked rows.
                        // The first case also caches unselectedItems.
                        SelectionCountFormatter.setCountText(new StringBuilder().append(Application.String.BDLPSELECTE_DIALOG_DESELECT_ALL).append("("), allSelected ? (totalCount - (unselectedItems = adapter.getUnselectedItems()).length) : selectedItems.length, ")", selectAllText);
                    } else {
                        // With no row checked, select-all mode ends and the label goes back to
                        // offering select-all over the full total.
                        selectAllCheckBox.setChecked(false);
                        allSelected = false;
                        SelectionCountFormatter.setCountText(new StringBuilder().append(Application.String.BDLPSELECTE_DIALOG_SELECT_ALL).append(" ("), totalCount, ")", selectAllText);
                    }
                    selectAllCheckBox.setOnCheckedChangeListener(createCheckedChangeListener());
                }
                invalidate();
                return true;
            }
        });
        // Bulk select or unselect from the adapter only refreshes the cached selection and the
        // confirm button.
        adapter.setOnItemsSelectedUnselectedEvent(new AEventModel() {
            @Override
            public boolean dispatch() {
                selectedItems = adapter.getSelectedItems();
                invalidate();
                return true;
            }
        });
        adapter.sortItems();

        // This total is counted for the filters set here and again on each search, and the label
        // totals use it.
        totalCount = IntegerUtils.parseToNotNullable(pointsDBController.count(action));
        recyclerView = (RecyclerView) findViewById(R.id.x_oRecyclerView);
        header = (LinearLayout) findViewById(R.id.x_llHeader);
        selectAllCheckBox = (CheckBox) findViewById(R.id.x_cbSelectUnselectAll);
        selectAllText = (TextView) findViewById(R.id.x_tvSelectUnselectAll);
        searchEditText = (EditText) findViewById(R.id.x_etSearchPoint);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit restarts paging from page 1, recounts the total for the new filter and
                // swaps in a freshly built adapter.
                searchText = searchEditText.getText().toString();
                action.setSearchText(searchText);
                action.setPageNumber(1);
                totalCount = IntegerUtils.parseToNotNullable(pointsDBController.count(action));
                initAdapter();
                recyclerView.setAdapter(adapter);
                invalidate();
            }
        });
        SelectionCountFormatter.setCountText(new StringBuilder().append(Application.String.BDLPSELECTE_DIALOG_SELECT_ALL).append("("), totalCount, ")", selectAllText);
        // The select-all header is only shown in MULTIPLE mode.
        header.setVisibility(selection == ESelection.MULTIPLE ? View.VISIBLE : View.GONE);

        this.selection = selection;

        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView scrolledView, int dx, int dy) {
                if (loadingMore) {
                    return;
                }
                // Load the next page once the last loaded row becomes visible
                int page = action.getPageNumber(), rpp = action.getRowsPerPage();
                // A page loads only when the last visible row is exactly the last row expected so
                // far. With 40 matches, page 2 brings the count to 40, 2 * 25 = 50 never equals
                // 40, so loading stops.
                if ((page * rpp) != (layoutManager.findLastVisibleItemPosition() + 1)) {
                    return;
                }
                loadingMore = true;
                // The page number is advanced on the shared action before the query, so a later
                // search or confirm starts from this state.
                adapter.addEditItems(pointsDBController.get(action.setPageNumber(action.getPageNumber() + 1)));
                recyclerView.setEnabled(false);
                adapter.notifyDataSetChanged();
                // Scrolling is re-enabled and the guard cleared on a later pass of the UI thread's
                // queue, so the scroll events from this data change cannot start another load.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.setEnabled(true);
                        loadingMore = false;
                    }
                });
            }
        });

        selectAllCheckBox.setOnCheckedChangeListener(createCheckedChangeListener());
        setOnConfirmButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (allSelected) {
                    // Everything is selected: load all points and drop the ones unchecked in the list
                    action.setRowsPerPage(0);
                    selectedItems = pointsDBController.get(action);
                    unselectedItems = adapter.getUnselectedItems();
                    // Rows are keyed by ID so unchecked rows are removed by ID, not by object
                    // identity; for example, 120 fetched minus 3 unchecked leaves 117. The result
                    // follows HashMap order, not query order.
                    HashMap<Integer, BLPointModel> filteredSelection = new HashMap<>(selectedItems.length - unselectedItems.length);
                    for (int i = 0; i < selectedItems.length; i++) {
                        if (selectedItems[i] == null) return;
                        filteredSelection.put(selectedItems[i].getID(), selectedItems[i]);
                    }
                    for (int i = 0; i < unselectedItems.length; i++) {
                        if (unselectedItems[i] == null) return;
                        filteredSelection.remove(unselectedItems[i].getID());
                    }
                    selectedPoints = filteredSelection.values().toArray(new BLPointModel[0]);
                } else {
                    // Without select-all, the result is the checked rows last reported by the
                    // adapter.
                    selectedPoints = selectedItems;
                }
                dismiss();
            }
        });

        // The select-all box is checked after 20 ms, which runs its listener and selects every
        // row.
        if (selectAll) {
            selectAllCheckBox.postDelayed(new Runnable() {
                @Override
                public void run() {
                    selectAllCheckBox.setChecked(true);
                }
            }, 20);
        }
    }

    /**
     * A new listener is built each time so it can be reattached after the item listeners detach
     * it.
     */
    private CompoundButton.OnCheckedChangeListener createCheckedChangeListener() {
        return new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking selects every row and offers deselect; unchecking clears them all; both
                // labels show the full total.
                allSelected = isChecked;
                if (isChecked) {
                    SelectionCountFormatter.setCountText(new StringBuilder().append(Application.String.BDLPSELECTE_DIALOG_DESELECT_ALL).append(" ("), totalCount, ")", selectAllText);
                    adapter.setAreItemsSelected(true);
                } else {
                    SelectionCountFormatter.setCountText(new StringBuilder().append(Application.String.BDLPSELECTE_DIALOG_SELECT_ALL).append(" ("), totalCount, ")", selectAllText);
                    adapter.setAreItemsSelected(false);
                }
            }
        };
    }

    private void invalidate() {
        // The confirm button is visible only while at least one row is checked.
        setIsConfirmButtonVisible(selectedItems != null && selectedItems.length > 0);
    }

    private void initAdapter() {
        // Rebuilds the adapter from the action's current search and page with the same listeners
        // the constructor uses; the caller must still set it on the RecyclerView.
        adapter = new BLPSelectRVAdapter(pointsDBController.get(action), selection);

        adapter.setOnItemCheckedChangeEvent(new AEventTTModel<BLPointModel, Boolean>() {
            @Override
            public boolean dispatch(BLPointModel point, Boolean toggle) {
                if (point == null || toggle == null) return false;
                selectedItems = adapter.getSelectedItems();
                if (selection != ESelection.SINGLE) {
                    selectAllCheckBox.setOnCheckedChangeListener(null);
                    if (selectedItems.length > 0) {
                        selectAllCheckBox.setChecked(true);
                        SelectionCountFormatter.setCountText(new StringBuilder().append(Application.String.BDLPSELECTE_DIALOG_DESELECT_ALL).append("("), allSelected ? (totalCount - (unselectedItems = adapter.getUnselectedItems()).length) : selectedItems.length, ")", selectAllText);
                    } else {
                        selectAllCheckBox.setChecked(false);
                        allSelected = false;
                        SelectionCountFormatter.setCountText(new StringBuilder().append(Application.String.BDLPSELECTE_DIALOG_SELECT_ALL).append(" ("), totalCount, ")", selectAllText);
                    }
                    selectAllCheckBox.setOnCheckedChangeListener(createCheckedChangeListener());
                }
                invalidate();
                return true;
            }
        });
        adapter.setOnItemsSelectedUnselectedEvent(new AEventModel() {
            @Override
            public boolean dispatch() {
                selectedItems = adapter.getSelectedItems();
                invalidate();
                return true;
            }
        });
        adapter.sortItems();
    }

    /**
     * Stays null until confirm assigns it.
     */
    public BLPointModel[] getSelectedBLPoints() {
        return selectedPoints;
    }
}
