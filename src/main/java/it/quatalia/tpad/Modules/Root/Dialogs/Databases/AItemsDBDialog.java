/*
 * Base dialog that lists database items in a RecyclerView, with optional search, paging,
 * single-item selection and bulk "select all" selection. Subclasses supply the controller, the
 * search action, the adapter, the item count and the search itself. The constructor builds these,
 * and setContentView then triggers onContentChanged, which wires the views and search listeners.
 * Until onShow sets dialogShown, selection settings and initial selections are stored in fields.
 * onShow then runs the first search and pushes the stored values into the adapter. Typing,
 * scrolling and selection changes all lead back to startItemsSearch, refreshItems and
 * updateSelectUnselectAll.
 */
package it.quatalia.tpad.Modules.Root.Dialogs.Databases;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.gsark.Utils.ArrayUtils;
import it.quatalia.gsark.Utils.BooleanUtils;
import it.quatalia.gsark.Utils.KeyboardUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Root.Actions.Databases.AEntitiesSearchDBAction;
import it.quatalia.tpad.Modules.Root.Adapters.Recyclers.ARVAdapter;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.ADBController;
import it.quatalia.tpad.Modules.Root.Dialogs.ADialog;
import it.quatalia.tpad.Modules.Root.Enums.Selections.ESelectionOverflow;
import it.quatalia.tpad.Modules.Root.Interfaces.Databases.Models.IDBModel;
import it.quatalia.tpad.Modules.Root.Views.Holders.AViewHolder;
import it.quatalia.tpad.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class AItemsDBDialog<DialogType extends AItemsDBDialog, DBControllerType extends ADBController, ItemType extends IDBModel<ItemType>, ViewHolderType extends AViewHolder<ViewHolderType, ItemType>, ItemsRVAdapter extends ARVAdapter<ItemType, ViewHolderType>, ItemsSearchDBAction extends AEntitiesSearchDBAction<ItemsSearchDBAction>> extends ADialog {
    public DBControllerType dbController;
    public ItemsRVAdapter itemsAdapter;
    public ItemsSearchDBAction searchAction;
    public final Class<ItemType> itemClass;

    public RecyclerView itemsRecyclerView;
    public LinearLayoutManager layoutManager;

    /**
     * Total result count from onItemsCount, refreshed after each full search or text change; also
     * the total behind the select-all label.
     */
    public int itemsCount;
    public View.OnClickListener searchClickListener;
    public EditText searchEditText;
    public GridLayout searchLayout;
    public LinearLayout selectUnselectAllLayout;
    public CheckBox selectUnselectAllCheckBox;
    public TextView selectUnselectAllText;
    public boolean selectUnselectAllEnabled;
    public TextView searchInfosView;

    public AEventTModel<ItemType> itemSelectionChangedEvent;

    /**
     * Non-null selections requested before the dialog is shown, applied to the adapter in onShow.
     */
    public List<ItemType> pendingItems;
    public boolean dialogShown;

    /**
     * Set while a search is running and cleared after refreshItems' posted runnable, so the scroll
     * listener cannot start another page load until the list has redrawn.
     */
    public boolean loadingItems;
    public String searchText;
    public boolean searchEnabled;
    public String searchHint;
    public String searchInfos;
    public boolean selectionEnabled;

    /**
     * Set only during onBackPressed, so searchClickListener can tell a back press from a tap.
     */
    public boolean backPressed;
    public ImageView searchPoint;

    /**
     * These three hold caller settings until the dialog is shown; after that the setters forward
     * to the adapter directly.
     */
    public ESelectionOverflow selectionOverflow;
    public Boolean areItemsSelected;
    public Integer maxItemsSelection;

    public boolean selectedRTKBasePoint;
    public boolean rtkBasePointIncluded;

    /**
     * Attached to the adapter's selected and unselected events only while selection is enabled.
     * The confirm button is shown when bulk selection is on or at least one item is picked, the
     * select-all row is updated, and the change is passed on to itemSelectionChangedEvent.
     */
    public final AEventTModel<ItemType> adapterEvent = new AEventTModel<ItemType>() {
        @Override
        public boolean dispatch(ItemType object) {
            if (itemsAdapter==null) return false;
            setIsConfirmButtonVisible(itemsAdapter.getAreItemsSelected() || itemsAdapter.getSelectedItemsSize()>0);
            updateSelectUnselectAll();
            if (itemSelectionChangedEvent!=null) itemSelectionChangedEvent.dispatch(object);
            return true;
        }
    };

    /**
     * Maps the select-all checkbox to the adapter's bulk flag; updateSelectUnselectAll detaches it
     * while setting the box from code.
     */
    public final CompoundButton.OnCheckedChangeListener selectUnselectAllListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            if (itemsAdapter!=null) {
                itemsAdapter.setAreItemsSelected(b);
            }
        }
    };

    public AItemsDBDialog(Class<ItemType> itemClass) {
        this(itemClass, null);
    }

    public AItemsDBDialog(Class<ItemType> itemClass, ItemType[] initialSelectedItems) {
        this(itemClass, initialSelectedItems, R.layout.dialog__search);
    }

    @SuppressLint("ClickableViewAccessibility")
    public AItemsDBDialog(Class<ItemType> itemClass, ItemType[] initialSelectedItems, int contentView) {
        super();
        this.itemClass = itemClass;
        if (!getIsWhole()) return;
        if (itemClass==null) {
            isNotWhole();
            dismiss();
            return;
        }

        this.dbController = onNewDBController();
        this.searchAction = onNewItemsSearchDBAction();
        this.itemsAdapter = onNewItemsRVAdapter();

        if (this.dbController==null || this.searchAction==null || this.itemsAdapter==null) {
            isNotWhole();
            dismiss();
            return;
        }

        this.pendingItems = new ArrayList<>();
        this.selectItems(initialSelectedItems);

        setContentView(contentView);
    }

    public DBControllerType getDBController() {
        return dbController;
    }

    public int getItemsCount() {
        return itemsCount;
    }

    public ItemsRVAdapter getItemsRVAdapter() {
        return itemsAdapter;
    }

    public ItemsSearchDBAction getItemsSearchDBAction() {
        return searchAction;
    }

    public void includeRTKBasePoint(boolean value) {
        this.rtkBasePointIncluded = value;
    }

    public Boolean isSelectedRTKBasePoint() {
        return selectedRTKBasePoint;
    }
    public abstract DBControllerType onNewDBController();
    public abstract ItemsSearchDBAction onNewItemsSearchDBAction();
    public abstract ItemsRVAdapter onNewItemsRVAdapter();
    public abstract int onItemsCount();
    public abstract void onItemsFound();
    public abstract void onItemsNotFound();
    public abstract void onItemsNotSelected(ItemType[] selection);

    public abstract ItemType[] onItemsSearch();

    // The search infos view stays in place only while the empty search field has focus
    public final float computeSearchInfosTranslationY() {
        // Worked example: a 40px tall infos view with elevation 4, and both selection and
        // select-all enabled, gives -(40 + 8) = -48. With the select-all row hidden it gives -40.
        return searchInfosView==null || (searchEditText!=null && searchEditText.hasFocus() && StringUtils.isNullOrEmpty(searchText)) ? 0.0f : -(
                searchInfosView.getHeight() +
                        (selectUnselectAllEnabled && selectionEnabled ? searchInfosView.getElevation()*2.0f : 0.0f)
        );
    }

    /**
     * Shows the select-all row only when both flags are on, then moves the infos view, whose
     * offset depends on the same flags.
     */
    public final void updateSearchVisibility() {
        if (selectUnselectAllLayout==null || selectUnselectAllText==null || selectUnselectAllCheckBox==null) return;
        if (selectUnselectAllEnabled && selectionEnabled) selectUnselectAllLayout.setVisibility(View.VISIBLE);
        else selectUnselectAllLayout.setVisibility(View.GONE);
        animateSearchInfos();
    }

    /**
     * Detaching with null keeps adapterEvent from updating the confirm button and listeners when
     * selection is off.
     */
    public final void updateItemsSelectionListeners() {
        if (itemsAdapter==null) return;
        if (selectionEnabled) {
            itemsAdapter.setOnItemSelectedEvent(adapterEvent);
            itemsAdapter.setOnItemUnselectedEvent(adapterEvent);
        }
        else {
            itemsAdapter.setOnItemSelectedEvent(null);
            itemsAdapter.setOnItemUnselectedEvent(null);
        }
    }

    public DialogType setOnItemSelectionChanged(AEventTModel<ItemType> value) {
        this.itemSelectionChangedEvent = value;
        return (DialogType) this;
    }

    public DialogType setOnItemClickEvent(AEventTModel<ItemType> value) {
        if (itemsAdapter!=null) itemsAdapter.setOnItemClickEvent(value);
        return (DialogType) this;
    }

    /**
     * Before onShow, or before the row views exist, this does nothing. The listener is removed
     * around setChecked so the programmatic change does not flip the adapter's bulk flag. In bulk
     * mode the count is the total minus exclusions: itemsCount 10 with 3 unselected shows
     * "Deseleziona tutto (7)". Otherwise it is the explicit selection count. With zero selected it
     * offers "Seleziona tutto" with the total.
     */
    public final void updateSelectUnselectAll() {
        if (!dialogShown || selectUnselectAllLayout==null || selectUnselectAllText==null || selectUnselectAllCheckBox==null) return;
        selectUnselectAllCheckBox.setOnCheckedChangeListener(null);
        int selected = itemsAdapter.getSelectedItemsSize();
        int unselected = itemsAdapter.getUnselectedItemsSize();
        int shownSelected = itemsAdapter.getAreItemsSelected() ? itemsCount - unselected : selected;
        if (shownSelected>0) {
            selectUnselectAllCheckBox.setChecked(true);
            selectUnselectAllText.setText("Deseleziona tutto ("+shownSelected+")");
        }
        else {
            selectUnselectAllCheckBox.setChecked(false);
            selectUnselectAllText.setText("Seleziona tutto ("+itemsCount+")");
        }
        selectUnselectAllCheckBox.setOnCheckedChangeListener(selectUnselectAllListener);
    }



    /**
     * Sorts and redraws the adapter with the list disabled. It re-enables the list and clears
     * loadingItems in a posted runnable, so both happen after the redraw; without a RecyclerView
     * the flag is cleared at once.
     */
    @SuppressLint("NotifyDataSetChanged")
    public final void refreshItems() {
        itemsAdapter.sortItems();
        if (itemsRecyclerView != null) itemsRecyclerView.setEnabled(false);
        itemsAdapter.notifyDataSetChanged();

        if (itemsRecyclerView != null) itemsRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                itemsRecyclerView.setEnabled(true);
                loadingItems = false;
            }
        });
        else loadingItems = false;
    }

    /**
     * When search is on, the infos view is kept invisible until after layout. Its height is then
     * known, so the offset is right before it is shown.
     */
    public final void updateSearchLayout() {
        if (searchEnabled) {
            if (searchLayout!=null) searchLayout.setVisibility(View.VISIBLE);
            if (searchInfosView!=null) {
                searchInfosView.setVisibility(View.INVISIBLE);
                searchInfosView.post(new Runnable() {
                    @Override
                    public void run() {
                        searchInfosView.setTranslationY(computeSearchInfosTranslationY());
                        searchInfosView.setVisibility(View.VISIBLE);
                    }
                });
            }
        }
        else {
            if (searchLayout!=null) searchLayout.setVisibility(View.GONE);
            if (searchInfosView!=null) searchInfosView.setVisibility(View.GONE);
        }
        updateSearchHint();
        updateSearchInfosText();
        animateSearchInfos();
    }

    public final void updateSearchHint() {
        if (searchEditText!=null) {
            searchEditText.setHint(StringUtils.parseToNotNullable(searchHint));
        }
    }

    /**
     * Posted so it runs after pending layout. It cancels any running animation so the latest
     * computed offset wins.
     */
    public final void animateSearchInfos() {
        if (searchInfosView!=null) {
            searchInfosView.post(new Runnable() {
                @Override
                public void run() {
                    searchInfosView.animate().cancel();
                    searchInfosView.animate().translationY(computeSearchInfosTranslationY());
                }
            });
        }
    }

    public final void updateSearchInfosText() {
        if (searchInfosView!=null) {
            searchInfosView.setText(StringUtils.parseToNotNullable(searchInfos));
        }
    }

    /**
     * Appends the subclass's results for the current page to the adapter, then refreshes.
     * loadingItems stays true until refreshItems' posted step.
     */
    public final void startItemsSearch() {
        loadingItems = true;
        itemsAdapter.addEditItems(onItemsSearch());
        refreshItems();
    }

    /**
     * The list is disabled during the change and re-enabled at once on failure. On success
     * refreshItems re-enables it after the redraw.
     */
    public boolean addEditItem(ItemType item) {
        if (itemsAdapter==null) return false;
        this.itemsRecyclerView.setEnabled(false);
        if (!itemsAdapter.addEditItem(item)) { this.itemsRecyclerView.setEnabled(true); return false; }
        refreshItems();
        updateSelectUnselectAll();
        return true;
    }

    /**
     * Returns null unless the confirm button was clicked, the adapter and itemClass exist and
     * selection is enabled. Without select-all, or when bulk mode is off and fewer items are
     * picked than exist, the adapter's explicit picks are returned. Otherwise every item is
     * reloaded and the unselected ones are removed by ID.
     */
    public ItemType[] getSelectedItems() {
        ItemsRVAdapter fixedAdapter;
        if (this.getIsConfirmButtonClicked() && (fixedAdapter=this.itemsAdapter)!=null && itemClass!=null && selectionEnabled) {
            if (!selectUnselectAllEnabled || (
                    !fixedAdapter.getAreItemsSelected() &&
                    fixedAdapter.getSelectedItemsSize()<onItemsCount())
            ) return fixedAdapter.getSelectedItems();
            // Replaces the searchAction field with a fresh action, so any later paging uses this
            // one.
            if (null!=(searchAction=onNewItemsSearchDBAction())) {
                // -1 rows per page loads every item
                searchAction
                        .setPageNumber(1)
                        .setRowsPerPage(-1);
                ItemType[] items = onItemsSearch();
                if (items==null || items.length<1) return null;
                // True only when the adapter's selected count is above the item total and the RTK
                // base point was included through includeRTKBasePoint.
                this.selectedRTKBasePoint = fixedAdapter.getSelectedItemsSize()>onItemsCount() && this.rtkBasePointIncluded;
                ItemType[] unsItems = fixedAdapter.getUnselectedItems();
                if (unsItems==null || unsItems.length<1) return items;
                // Example: loaded IDs 1 to 5 with IDs 2 and 4 unselected leaves 1, 3 and 5. Their
                // order follows the HashMap's values, not the search order.
                HashMap<Integer, ItemType> map = new HashMap<>(items.length-unsItems.length);
                for (int i=0; i<items.length; i++) {
                    if (items[i]!=null) map.put(items[i].getID(), items[i]);
                }

                for (int i=0; i<unsItems.length; i++) {
                    if (unsItems[i]!=null) map.remove(unsItems[i].getID());
                }

                return ArrayUtils.from(map.values(), itemClass);
            }
        }
        return null;
    }

    public int getSelectedItemsSize() {
        return itemsAdapter==null ? 0 : itemsAdapter.getSelectedItemsSize();
    }

    @Override
    public void onBackPressed() {
        backPressed = true;
        searchClickListener.onClick(null);
        backPressed = false;
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        // Skipped when the constructor marked the dialog not whole. The confirm button only
        // dismisses; callers read the result through getSelectedItems.
        if (!getIsWhole()) return;
        this.setOnConfirmButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        this.itemsRecyclerView = findViewById(R.id.x_oRecyclerView);
        this.searchInfosView = findViewById(R.id.x_tvSearchInfos);
        this.searchPoint = findViewById(R.id.x_ivSearchPoint);
        this.searchLayout = findViewById(R.id.x_glSearch);
        this.searchEditText = findViewById(R.id.x_etSearch);
        this.selectUnselectAllLayout = findViewById(R.id.x_llRVHSelectUnselectAll);
        // The three cases run in order: a focused field ends editing, a back press closes through
        // ADialog's handler, and a tap focuses the field and opens the keyboard. The keyboard is
        // opened after a 40 ms delay rather than in the same step as the focus request.
        this.searchClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (searchEditText!=null && searchEditText.hasFocus()) {
                    searchEditText.onEditorAction(EditorInfo.IME_NULL);
                }
                else if (backPressed) AItemsDBDialog.super.onBackPressed();
                else if (searchEditText!=null) {
                    searchEditText.requestFocus();
                    searchEditText.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            KeyboardUtils.show(searchEditText);
                        }
                    }, 40);
                }
            }
        };

        View root = this.getRoot();
        // Tapping the background ends editing when the field has focus.
        if (root!=null) root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (searchEditText.hasFocus()) {
                    searchEditText.onEditorAction(EditorInfo.IME_NULL);
                }
            }
        });
        if (this.searchPoint!=null) this.searchPoint.setOnClickListener(searchClickListener);
        if (this.searchLayout!=null) this.searchLayout.setOnClickListener(searchClickListener);

        if (this.selectUnselectAllLayout!=null) {
            this.selectUnselectAllCheckBox = this.selectUnselectAllLayout.findViewById(R.id.x_cbSelectUnselectAll);
            this.selectUnselectAllText = this.selectUnselectAllLayout.findViewById(R.id.x_tvSelectUnselectAll);
        }

        if (searchEditText!=null) {
            searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                    // Any editor action, including the IME_NULL sent from code, hides the keyboard
                    // and drops focus; the focus listener then moves the infos view back.
                    KeyboardUtils.hide(searchEditText);
                    searchEditText.clearFocus();
                    return true;
                }
            });
            searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                private ColorStateList originalTintList;
                @Override
                public void onFocusChange(View view, boolean b) {
                    // The original tint is saved on the first focus change and restored on blur;
                    // while focused the point is dark grey.
                    if (originalTintList==null) originalTintList=searchPoint.getBackgroundTintList();
                    animateSearchInfos();
                    searchPoint.setBackgroundTintList(b ? ColorStateList.valueOf(Application.Color.GREY__DARK__3): originalTintList);
                }
            });
            searchEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

                @Override
                public void afterTextChanged(Editable editable) {
                    // Each edit restarts from page 1 with an empty adapter, so results from the
                    // previous text are never mixed in. The count is taken again after the search
                    // so the select-all label matches the new filter.
                    searchText = searchEditText.getText().toString();
                    searchAction.setText(searchText);
                    searchAction.setPageNumber(1);
                    itemsAdapter.removeItems();
                    startItemsSearch();
                    itemsCount = onItemsCount();
                    updateSelectUnselectAll();
                    animateSearchInfos();
                }
            });
            searchEditText.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int i, KeyEvent event) {
                    // The back key while typing ends editing instead of closing the dialog. Other
                    // keys go on to the field.
                    if (event.getAction()==KeyEvent.ACTION_DOWN && i==KeyEvent.KEYCODE_BACK) {
                        searchEditText.onEditorAction(EditorInfo.IME_NULL);
                    }
                    // Consumes both the down and up events of the back key, so the dialog does not
                    // close while the field handles it.
                    return i==KeyEvent.KEYCODE_BACK;
                }
            });
        }

        if (this.itemsRecyclerView !=null) {
            layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            itemsRecyclerView.setHasFixedSize(true);
            itemsRecyclerView.setLayoutManager(layoutManager);
            itemsRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // Skipped while a load is running, which keeps one scroll burst from loading
                    // the same page several times.
                    if (loadingItems) return;
                    // Load the page holding the row at the current item count once the last
                    // loaded item becomes visible
                    if (layoutManager.findLastVisibleItemPosition()+1 < itemsAdapter.getItemsSize()) return;
                    // Page number from loaded rows: 40 items at 20 rows per page asks for page 3;
                    // 25 items asks for page 2 again.
                    searchAction.setPageNumber(itemsAdapter.getItemsSize()/searchAction.getRowsPerPage()+1);
                    startItemsSearch();
                }
            });

            itemsRecyclerView.setAdapter(itemsAdapter);
        }

        //Default value
        setIsItemsSelectionEnabled(false);
        // All features start off, and callers turn them on with the setters below. Each setter
        // refreshes its views, which now exist.
        setIsItemsSelectUnselectAllEnabled(false);
        setIsSearchEnabled(false);
        updateSelectUnselectAll();
    }

    public DialogType setSearchHint(String searchHint) {
        this.searchHint = StringUtils.parseToNotNullable(searchHint);
        updateSearchHint();
        return (DialogType) this;
    }

    public DialogType setIsSearchEnabled(Boolean value) {
        this.searchEnabled = BooleanUtils.parseToNotNullable(value);
        updateSearchLayout();
        return (DialogType) this;
    }

    public DialogType setIsItemsSelectionEnabled(Boolean value) {
        this.selectionEnabled = BooleanUtils.parseToNotNullable(value);
        updateItemsSelectionListeners();
        updateSearchVisibility();
        animateSearchInfos();
        return (DialogType) this;
    }

    public DialogType setIsItemsSelectUnselectAllEnabled(Boolean value) {
        this.selectUnselectAllEnabled = BooleanUtils.parseToNotNullable(value);
        updateSearchVisibility();
        return (DialogType) this;
    }

    public DialogType setSearchInfos(String searchInfos) {
        this.searchInfos = StringUtils.parseToNotNullable(searchInfos);
        updateSearchInfosText();
        return (DialogType) this;
    }

    public DialogType setSelectionOverflow(ESelectionOverflow selectionOverflow) {
        // Before the dialog is shown the value is stored; onShow pushes it to the adapter.
        if (!dialogShown) {
            this.selectionOverflow = selectionOverflow;
        }
        else if (itemsAdapter!=null) itemsAdapter.setSelectionOverflow(selectionOverflow);
        return (DialogType) this;
    }

    public DialogType setAreItemsSelected(Boolean areItemsSelected) {
        if (!dialogShown) {
            this.areItemsSelected = areItemsSelected;
        }
        else if (itemsAdapter!=null) itemsAdapter.setAreItemsSelected(areItemsSelected);
        return (DialogType) this;
    }

    public DialogType setMaxItemsSelection(Integer maxItemsSelection) {
        if (!dialogShown) {
            this.maxItemsSelection = maxItemsSelection;
        }
        else if (itemsAdapter!=null) itemsAdapter.setMaxItemsSelection(maxItemsSelection);
        // Runs in both cases; before the dialog is shown it returns at once.
        updateSelectUnselectAll();
        return (DialogType) this;
    }

    @Override
    public void onShow() {
        // Must be set first so the setters below forward to the adapter instead of storing again.
        this.dialogShown = true;

        this.searchItems();
        this.setSelectionOverflow(this.selectionOverflow);
        this.setMaxItemsSelection(this.maxItemsSelection);
        // Resets the adapter's bulk flag to false before applying the stored value, which may be
        // null when never set.
        this.setAreItemsSelected(false);
        this.setAreItemsSelected(this.areItemsSelected);

        // Selections queued before showing are applied now; any the adapter refuses are reported
        // through onItemsNotSelected.
        this.selectItems(ArrayUtils.from(this.pendingItems, itemClass));
    }

    /**
     * Same pattern as addEditItem: the list is disabled during the change and re-enabled on
     * failure or after refreshItems.
     */
    public boolean removeItem(ItemType item) {
        if (itemsAdapter==null) return false;
        this.itemsRecyclerView.setEnabled(false);
        if (!itemsAdapter.removeItem(item)) { this.itemsRecyclerView.setEnabled(true); return false; }
        refreshItems();
        updateSelectUnselectAll();
        return true;
    }

    /**
     * Runs the search before counting, then calls exactly one of onItemsFound and onItemsNotFound
     * based on the count.
     */
    public void searchItems() {
        startItemsSearch();
        itemsCount = onItemsCount();
        if (itemsCount>0) onItemsFound();
        else onItemsNotFound();
    }

    public void selectItem(ItemType item) {
        // Builds a typed one-element array through itemClass so the item can go through
        // selectItems; if the array cannot be created, nothing is selected.
        ItemType[] items = ArrayUtils.newInstance(itemClass, 1);
        if (items==null) return;
        items[0] = item;
        selectItems(items);
    }

    /**
     * A null array, or a missing adapter or queue, does nothing, and null entries are skipped.
     * Before the dialog is shown, items are queued. After that each item goes to the adapter, and
     * items whose selectItem returns false are gathered and reported together.
     */
    public void selectItems(ItemType[] items) {
        if (pendingItems!=null && itemsAdapter!=null && items!=null) {
            if (!dialogShown) {
                for (int i=0; i<items.length; i++) {
                    if (items[i]!=null) pendingItems.add(items[i]);
                }
            }
            else {
                List<ItemType> mItems = new ArrayList<>();
                for (int i=0; i<items.length; i++) {
                    if (items[i]==null || itemsAdapter.selectItem(items[i])) continue;
                    else mItems.add(items[i]);
                }
                if (mItems.size()>0) {
                    onItemsNotSelected(ArrayUtils.from(mItems, itemClass));
                }
            }
        }
    }
}
