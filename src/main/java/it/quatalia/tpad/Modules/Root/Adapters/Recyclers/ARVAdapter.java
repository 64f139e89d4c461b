package it.quatalia.tpad.Modules.Root.Adapters.Recyclers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import it.quatalia.gsark.Controllers.ServiceController;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventModel;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTTModel;
import it.quatalia.gsark.Utils.ArrayUtils;
import it.quatalia.gsark.Utils.BooleanUtils;
import it.quatalia.gsark.Utils.ListUtils;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.gsark.gsArk;
import it.quatalia.tpad.Modules.Root.Enums.Selections.ESelectionOverflow;
import it.quatalia.tpad.Modules.Root.Interfaces.Recyclers.Views.Adapters.IRVAdapter;
import it.quatalia.tpad.Modules.Root.Views.Holders.AViewHolder;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * <p>Abstract class represent an AdapterRecycler class for RecyclerView</p>
 * <p>HOW TO USE</p>
 * <ol>
 *     <li>Identify your Model class (ItemType)</li>
 *     <li>Identify your RecyclerViewHolder class (ViewHolderType)</li>
 *     <li>Create your class extending this AdapterRecycler class, passing ItemType and ViewHolderType</li>
 *         <ul>
 *             <li>@Override and IMPLEMENT onInvalidate, it is used to trigger the list redraw</li>
 *             <li>@Override and IMPLEMENT onItemHashKeyCalculation, this this should be a key how represent univocally your ItemType</li>
 *             <li>@Override and IMPLEMENT sortItemComparator, if you don't need, just return null</li>
 *         </ul>
 * </ol>
 * <p>Now you have an Adapter, YuoAdapter extends this
 */
public abstract class ARVAdapter<
        ItemType,
        ViewHolderType extends AViewHolder<ViewHolderType, ItemType>
>
        extends RecyclerView.Adapter<ViewHolderType>
        implements IRVAdapter<ItemType, ViewHolderType> {

    /**
     * <p>Layout xml resource Id</p>
     */
    public Integer layoutResourceId;

    /**
     * The root items list of the component
     */
    public final List<ItemType> items = new ArrayList<>();

    /**
     * list of selected
     */
    @Deprecated
    public final HashMap<Integer, ItemType> selectedItemsOld = new HashMap<>();
    /**
     * list of selected
     */
    public final HashMap<String, ItemType> selectedItems = new HashMap<>();


    /**
     * list of unselected
     */
    @Deprecated
    public final HashMap<Integer, ItemType> unselectedItemsOld = new HashMap<>();
    /**
     * list of unselected
     */
    public final HashMap<String, ItemType> unselectedItems = new HashMap<>();

    /**
     * List of viewHolder
     */
    public final HashMap<String, ViewHolderType> viewHoldersByKey;

    /**
     * The pull of view that are in view.
     */
    public final HashSet<ViewHolderType> viewHoldersInView = new HashSet<>();

    /**
     * If true, an item must be whole (isItemWhole) to be found, keyed or added.
     * If NOT enabled, items are only checked to be NOT null
     */
    public boolean isItemValidationEnabled = false;

    /**
     * Mark all displayed items as selected if true
     */
    public boolean areItemsSelected;

    /**
     * If set, called when all items are set as selected or unselected
     */
    public AEventModel itemsSelectedUnselectedEvent;

    /**
     * If lower than 1, ignore this value
     */
    public int maxItemsSelection = 0;

    /**
     * Used if selecting an item goes upper any selection means
     */
    public ESelectionOverflow selectionOverflow = ESelectionOverflow.UNKNOWN;


    /**
     * True if the holders get the selection events
     */
    public boolean selectionEventsEnabled = false;

    /**
     * Managed when an item is selected
     */
    @Deprecated
    public AEventTModel<Integer> onItemSelectedEventOld;
    @Deprecated
    public AEventTModel<Integer> onItemUnselectedEventOld;

    /**
     * Managed when an item is selected
     */
    public AEventTModel<ItemType> onItemSelectedEvent;

    /**
     * Managed when an item is unselected
     */
    public AEventTModel<ItemType> onItemUnselectedEvent;

    /**
     * Set a click event for item's holder
     */
    public AEventTModel<ItemType> onItemClickEvent;

    /**
     * Set an event for selection's purpose on the item.
     */
    public AEventTTModel<ItemType, Boolean> onItemCheckedChangeEvent;

    public final Class<ItemType> itemClass;
    public final Class<ViewHolderType> viewHolderClass;

    /**
     * The inflater useful to generate multiple inflation
     */
    public final LayoutInflater layoutInflater = (LayoutInflater) ServiceController.getFromSystem(
            Context.LAYOUT_INFLATER_SERVICE
    );

    /**
     * The comparator
     */
    public final Comparator<ItemType> itemComparator = sortItemComparator();

    /**
     * <ul>
     *     <li><b>ViewHolderType</b>: generated through its (View) constructor</li>
     *     <li><b>IllegalStateException</b>: 1) when viewHolderClass or layoutResourceId is not set. 2) when the view or holder can't be generated, with its cause</li>
     * </ul>
     *
     * @param parent   in theory, a list.
     * @param viewType the view type, not used
     * @return generated ViewHolderType
     */
    @NonNull
    @Override
    public ViewHolderType onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // No holder is made without both a holder class and a layout.
        if (viewHolderClass == null || layoutResourceId == null) {
            throw new IllegalStateException("viewHolderClass or layoutResourceId is not set");
        }
        try {
            // attachToRoot is false because RecyclerView attaches the row view itself.
            View v = layoutInflater.inflate(
                    layoutResourceId,
                    parent,
                    false
            );
            // The holder class must declare a constructor taking a single View. Any reflective or
            // inflation failure is rethrown with its cause.
            return viewHolderClass.getDeclaredConstructor(View.class).newInstance(
                    v
            );
        } catch (Exception exception) {
            throw new IllegalStateException("Cannot create view holder " + viewHolderClass.getName(), exception);
        }
    }

    /**
     * Override of RecyclerView.Adapter.onBindViewHolder.
     * <p>
     * <b>Binding Flow</b>:<ol>
     *     <li>
     *         The new Bound ViewHolder is added on a list of viewHoldersInView.</br>
     *         The HashKey of the item is calculated, if the item is not null, a link from key and ViewHolder is stored.
     *     </li>
     *     <li>
     *         the shallowLoadFromModel is called on ViewHolder</br>
     *         See {@link AViewHolder#shallowLoadFromModel(Object)}
     *     </li>
     *     <li>
     *         the holder events are bound, see {@link #bindHolderEvents(AViewHolder)}
     *     </li>
     * </ol>
     *
     * @param v        View
     * @param position item index
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolderType v, int position) {

        // The set keeps each holder once, however often it is rebound.
        viewHoldersInView.add(v);

        // the value to bind
        ItemType viewModel = getItem(position);

        // if this value is not null, set/override on map the key-->viewHolder
        if (viewModel != null) {
            // The last holder bound for a key replaces any earlier one. selectItem and
            // unselectItem use this map to rebind the matching row.
            viewHoldersByKey.put(
                    getItemHashKey(viewModel),
                    v
            );
        }

        // shallow bind
        v.shallowLoadFromModel(viewModel);

        // and finish
        bindHolderEvents(v);
    }

    /**
     * <p>Called every time the events are managed: in bind OR onEvent</p>
     * <b>Binding Flow</b>:<ol>
     *     <li>
     *         If selectionEventsEnabled AND NOT isOnCheckedChangedEventWhole():
     *         setOnCheckedChangeEvent, selecting or unselecting the item.
     *     </li>
     *     <li>
     *         If NOT selectionEventsEnabled AND isOnCheckedChangedEventWhole():
     *         setOnCheckedChangeEvent(null)
     *     </li>
     *     <li>
     *         If the item is selected OR unselected: setIsSelected,
     *         else the item is selected or unselected following areItemsSelected
     *     </li>
     *     <li>
     *         If onItemClickEvent AND NOT isOnClickEventWhole(): setOnClickEvent,
     *         if NOT onItemClickEvent AND isOnClickEventWhole(): setOnClickEvent(null)
     *     </li>
     * </ol>
     *
     * @param v the ViewHolderType
     */
    public final void bindHolderEvents(ViewHolderType v) {
        // selectItem and unselectItem pass viewHoldersByKey.get(key), which is null when no row
        // for that key has been bound.
        if (v == null) return;

        // enable/disable selection events
        if (selectionEventsEnabled && !v.isOnCheckedChangedEventWhole()) {
            // A listener is installed only when the holder has none. This keeps rebinding from
            // creating a new listener on every bind.
            v.setOnCheckedChangeEvent(
                    new AEventTTModel<ViewHolderType, Boolean>() {
                        @Override
                        public boolean dispatch(
                                ViewHolderType element,
                                Boolean aBoolean
                        ) {
                            // if overflow issue, invalidate the current selection.
                            if (handleSelectionOverflow(element, aBoolean)) {
                                // Returning false leaves the selection maps unchanged, because
                                // handleSelectionOverflow has already reset the check state.
                                return false;
                            }
                            if (aBoolean) {
                                selectItem(element);
                            } else {
                                unselectItem(element);
                            }
                            return true;
                        }
                    }
            );
        } else if (!selectionEventsEnabled && v.isOnCheckedChangedEventWhole()) {
            // A listener is removed only when selection events are off and one is present.
            v.setOnCheckedChangeEvent(null);
        }

        // manage selections
        if (isItemSelected(v) || isItemUnselected(v)) {
            // An item in either map keeps its explicit state, and the default from
            // areItemsSelected is not applied.
            v.setIsSelected(isItemSelected(v));
        } else {
            // The item has no explicit state yet. selectItem or unselectItem records one and calls
            // this method again through viewHoldersByKey, which then takes the branch above, so
            // the recursion stops after one level.
            if (areItemsSelected) {
                // If the limit blocks the default selection, the item stays in neither map. It is
                // tried again on its next bind.
                if (!handleSelectionOverflow(v, true)) {
                    selectItem(v);
                }
            } else {
                // Every new unselected row fires onItemUnselectedEvent. While nothing is selected,
                // it also triggers setAreItemsSelected(false) and a rebind of all holders in view.
                unselectItem(v);
            }
        }

        // attach or detach the click event of the ViewHolder
        if (onItemClickEvent != null && !v.isOnClickEventWhole()) {
            // The listener reads onItemClickEvent when a click happens. A later change to the
            // field takes effect without rebinding, as long as the field is not null.
            v.setOnClickEvent(
                    new AEventTModel<ViewHolderType>() {
                        @Override
                        public boolean dispatch(ViewHolderType element) {
                            // Checked again because the field can be set to null after the
                            // listener was installed.
                            if (onItemClickEvent != null) {
                                onItemClickEvent.dispatch(
                                        element.asModel()
                                );
                            }
                            return true;
                        }
                    }
            );
        } else if (onItemClickEvent == null && v.isOnClickEventWhole()) {
            // remove the click event
            v.setOnClickEvent(null);
        }
    }

    /**
     * @param position item index, not used
     * @return a new transient id on every call
     */
    @Override
    public long getItemId(int position) {
        // A different id is produced on every call, even for the same position.
        return gsArk.newTransientID();
    }


    /**
     * Override of RecyclerView.Adapter
     *
     * @return items.size() or 0
     */
    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * @return items in array or null
     */
    @Override
    public ItemType[] getItems() {
        return ArrayUtils.from(items, itemClass);
    }


    /**
     * @return items.size() or 0
     */
    @Override
    public int getItemsSize() {
        return items.size();
    }

    public LayoutInflater getLayoutInflater() {
        return layoutInflater;
    }

    public int getMaxItemsSelection() {
        return maxItemsSelection;
    }

    public AEventTTModel<ItemType, Boolean> getOnItemCheckedChangeEvent() {
        return onItemCheckedChangeEvent;
    }

    /**
     * @return null or selected list's elements in array
     */
    @Nullable
    public ItemType[] getSelectedItems() {
        return ArrayUtils.from(selectedItems.values(), itemClass);
    }

    @Deprecated
    @Nullable
    public ItemType[] getSelectedItemsOld() {
        return ArrayUtils.from(selectedItemsOld.values(), itemClass);
    }

    /**
     * @return selected map size
     */
    public int getSelectedItemsSize() {
        return selectedItems.size();
    }

    /**
     * @return null or unselected list's elements in array
     */
    @Nullable
    public ItemType[] getUnselectedItems() {
        return ArrayUtils.from(unselectedItems.values(), itemClass);
    }

    @Deprecated
    @Nullable
    public ItemType[] getUnselectedItemsOld() {
        return ArrayUtils.from(unselectedItemsOld.values(), itemClass);
    }

    /**
     * @return unselectedItems size or 0
     */
    public int getUnselectedItemsSize() {
        return unselectedItems.size();
    }

    /**
     * @return array of view holders typed current on view or null
     */
    @Nullable
    public ViewHolderType[] getViewHoldersInView() {
        return ArrayUtils.from(
                viewHoldersInView,
                viewHolderClass
        );
    }

    @Override
    public boolean isItemHashKeyWhole(ItemType item) {
        return getItemHashKey(item) != null;
    }

    /**
     * <p>Adds the item, or replaces the equal one already present:</p>
     * <ol>
     *     <li>item must be not null</li>
     *     <li>if isItemValidationEnabled, item must be whole.</li>
     * </ol>
     *
     * @param item Item to add
     * @return true if validations are passed and value added or replaced
     */
    @Override
    public boolean addEditItem(ItemType item) {
        // set this value or override
        int itemsIndex = findItemIndex(item);
        // findItemIndex returns -2 for a null item, or for an item that is not whole while
        // validation is on. Such items are rejected here, while -1 means the item is new and gets
        // appended.
        if(itemsIndex < -1) return false;

        // Whether an item is new is decided by equals(ItemType, ItemType), not by the hash key.
        // Two items with the same key but unequal values are both kept.
        if(itemsIndex < 0) {
            items.add(item);
        } else {
            items.set(itemsIndex, item);
        }
        // refreshHolder runs after the list is updated, so an index-based key is found for an item
        // that was just appended.
        refreshHolder(item);
        return true;
    }

    /**
     * Returns true for any non-empty array, even if addEditItem rejects some or all of its
     * elements.
     */
    public boolean addEditItems(ItemType[] items) {
        if (items == null || items.length < 1) {
            return false;
        }

        // iterate items to re-use checks logic
        for (int i = 0; i < items.length; i++) {
            addEditItem(items[i]);
        }

        return true;
    }

    /**
     * Called to redraw the list
     */
    public abstract void onInvalidate();

    /**
     * Rebind the events of every ViewHolder in view
     */
    public final void refreshViewHolders() {
        // bindHolderEvents can call selectItem or unselectItem, which can reach refreshViewHolders
        // again through setAreItemsSelected. The set itself is not changed in that path, only
        // read.
        for (ViewHolderType viewHolder : viewHoldersInView) {
            bindHolderEvents(viewHolder);
        }
    }

    /**
     * The calculation of HashKey is done by inheritances.
     *
     * @param itemType the item to calculate the key of
     * @return the key or null
     */
    @Nullable
    public abstract String onItemHashKeyCalculation(@NonNull ItemType itemType);

    /**
     * For every findItemIndex is called this method.
     */
    public boolean equals(ItemType itemType, ItemType itemCompared) {
        // This overloads Object.equals and does not override it. A null first argument never
        // matches. Subclasses can override it to change how findItemIndex matches items.
        return itemType != null && itemType.equals(itemCompared);
    }

    /**
     * Find item index or return -1 if not present
     *
     * @param item item
     * @return -2 if not valid item, -1 if not present OR found index
     */
    @Override
    public int findItemIndex(ItemType item) {
        // -2 is kept apart from -1 so callers can tell "invalid" from "absent". Both are below
        // zero, so a plain "< 0" test treats them alike.
        if (item == null || (isItemValidationEnabled && !isItemWhole(item))) {
            return -2;
        }
        for (int i = 0; i < items.size(); i++) {
            if (equals(item, items.get(i))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * If the HashKey can't be calculated, the item index is used.
     *
     * @return not null key or null iff is impossible create, generally item is null or NOT valid
     */
    @Nullable
    public String getItemHashKey(ItemType item) {
        // A key from onItemHashKeyCalculation always wins, and the list position is used only when
        // it returns null.
        String calculatedKey = calculateHashKey(item);
        // already present, return.
        if (calculatedKey != null) return calculatedKey;

        int index = findItemIndex(item);
        // The fallback key is the position as text, e.g. an unkeyed item at index 3 gets "3". Such
        // keys follow position, so after removeItem or sortItems the same key can name a different
        // item in selectedItems, unselectedItems and viewHoldersByKey.
        return index > -1 ? index + "" : null;
    }

    /**
     * Extract item, or null
     *
     * @param itemTypeIndex array index
     * @return item or null
     */
    @Nullable
    public ItemType getItem(Integer itemTypeIndex) {
        return ListUtils.get(items, itemTypeIndex);
    }

    /**
     * Calculate the hashkey
     *
     * @param itemType OPT extracted item type
     * @return null if item is null or not valid, else onItemHashKeyCalculation
     */
    public final String calculateHashKey(@NonNull ItemType itemType) {
        // The same null and validation rule as findItemIndex, so an item that cannot be found also
        // cannot be keyed.
        if (itemType == null || (isItemValidationEnabled && !isItemWhole(itemType))) {
            return null;
        }
        return onItemHashKeyCalculation(itemType);
    }

    /**
     * Checks if the item of the holder is selected
     *
     * @param viewHolder RV OPT viewholder
     * @return true iff ViewHolder not null AND is selected
     */
    public boolean isItemSelected(ViewHolderType viewHolder) {
        return viewHolder != null &&
                isItemSelected(viewHolder.asModel());
    }

    /**
     * Checks if the item is in the 'selectedItems' map
     */
    public boolean isItemSelected(ItemType item) {
        // A null key means the item can be neither selected nor unselected, so an item without a
        // key is never reported as selected.
        String key = getItemHashKey(item);
        return key != null && selectedItems.containsKey(key);
    }

    @Deprecated
    public boolean isItemSelected(Integer index) {
        return index != null && selectedItemsOld.containsKey(index);
    }

    /**
     * <p>See isItemSelected</p>
     *
     * @param viewHolder RV OPT viewholder
     * @return true iff ViewHolder not null AND is unselected
     */
    public boolean isItemUnselected(ViewHolderType viewHolder) {
        return viewHolder != null &&
                isItemUnselected(viewHolder.asModel());
    }

    /**
     * @param item Item to check
     * @return true iff item is in 'unselectedItems'
     */
    public boolean isItemUnselected(ItemType item) {
        String key = getItemHashKey(item);

        return key != null && unselectedItems.containsKey(key);
    }

    @Deprecated
    public boolean isItemUnselected(Integer index) {
        return index != null && unselectedItemsOld.containsKey(index);
    }

    /**
     * Remove Key from every map
     */
    public boolean removeItem(ItemType item) {
        // The key is computed before the item leaves the list, so an index-based key still
        // resolves.
        String key = getItemHashKey(item);

        if (key != null) {
            selectedItems.remove(key);
            unselectedItems.remove(key);
            viewHoldersByKey.remove(key);
            // The old maps are keyed by the index their callers chose (attachments pass their
            // transient ID, not the list position), so their entries are found by item.
            unselectedItemsOld.values().removeIf(oldItem -> equals(item, oldItem));
            selectedItemsOld.values().removeIf(oldItem -> equals(item, oldItem));
        }

        // List.remove uses Object.equals, not the equals(ItemType, ItemType) overload that
        // findItemIndex uses.
        return items.remove(item);
    }


    @Override
    public boolean removeItem(Integer itemTypeIndex) {
        return removeItem(
                getItem(itemTypeIndex)
        );
    }

    /**
     * Clear items, selections and view holders links
     */
    public void removeItems() {
        clearSelectedItems();
        clearUnselectedItems();
        viewHoldersByKey.clear();
        items.clear();
    }

    public void clearSelectedItems() {
        selectedItems.clear();
    }

    public void clearUnselectedItems() {
        unselectedItems.clear();
    }

    /**
     * The item is not required to be in items. Only a non-null key is needed.
     */
    public boolean selectItem(ItemType item) {
        String key = getItemHashKey(item);
        if (key == null) return false;

        // put selected
        selectedItems.put(key, item);
        // remove from unselected
        unselectedItems.remove(key);

        // load ViewHolder, if loaded, bind it
        bindHolderEvents(
                viewHoldersByKey.get(key)
        );

        // The listener is called on every call, including when the item was already selected.
        if (onItemSelectedEvent != null) {
            onItemSelectedEvent.dispatch(item);
        }

        return true;
    }

    public boolean selectItem(ViewHolderType viewHolder) {

        // dispatch
        return viewHolder != null && selectItem(viewHolder.asModel());
    }

    @Override
    public void selectItems(ItemType[] items) {
        if (items == null) return;

        for (int i = 0; i < items.length; i++) {
            selectItem(items[i]);
        }
    }

    public boolean unselectItem(ViewHolderType viewHolder) {

        // dispatch
        return viewHolder != null && unselectItem(viewHolder.asModel());
    }

    /**
     * Adds item to 'unselectedItems' if item has a key.
     * Remove it from 'selectedItems'
     */
    public boolean unselectItem(ItemType item) {
        // The key is put in unselectedItems before it leaves selectedItems, so the key is never in
        // both maps at once.
        String key = getItemHashKey(item);
        if (key == null) return false;

        // put unselected
        unselectedItems.put(key, item);
        // remove from selected
        selectedItems.remove(key);

        // load ViewHolder, if loaded, bind it
        bindHolderEvents(
                viewHoldersByKey.get(key)
        );

        // if no selections are available, ensure result.
        if (selectedItems.size() < 1) {
            // When the last selection is removed, the default turns to unselected. This also
            // clears selectedItems, rebinds every holder in view and fires
            // itemsSelectedUnselectedEvent.
            setAreItemsSelected(false);
        }

        if (onItemUnselectedEvent != null) {
            onItemUnselectedEvent.dispatch(item);
        }

        return true;
    }

    @Deprecated
    public boolean selectItem(Integer index, ItemType item) {
        if (index == null || (isItemValidationEnabled && !isItemWhole(item))) return false;
        selectedItemsOld.put(index, item);
        unselectedItemsOld.remove(index);

        // managed when an item is selected
        if (onItemSelectedEventOld != null) {
            onItemSelectedEventOld.dispatch(index);
        }

        return true;
    }

    /**
     * Adds index to 'unselectedItemsOld' if item is valid.
     * Remove index from 'selectedItemsOld'
     */
    @Deprecated
    public boolean unselectItem(Integer index, ItemType item) {
        if (index == null || (isItemValidationEnabled && !isItemWhole(item))) return false;

        unselectedItemsOld.put(index, item);
        selectedItemsOld.remove(index);

        if (onItemUnselectedEventOld != null) {
            onItemUnselectedEventOld.dispatch(index);
        }

        return true;
    }

    /**
     * @return get default selection
     */
    public boolean getAreItemsSelected() {
        return areItemsSelected;
    }

    /**
     * Set default selection, clearing both 'selectedItems' and 'unselectedItems'
     *
     * @param areItemsSelectedOLD OPT null
     */
    @Deprecated
    public void setAreItemsSelectedOld(Boolean areItemsSelectedOLD) {

        // clear both lists
        clearSelectedItems();
        clearUnselectedItems();

        // set the bool
        areItemsSelected = BooleanUtils.parseToNotNullable(areItemsSelectedOLD);

        // event
        this.onInvalidate();

        if (itemsSelectedUnselectedEvent != null) {
            itemsSelectedUnselectedEvent.dispatch();
        }
    }

    /**
     * Set default selection. if false, clear 'selectedItems', true clear 'unselectedItems'
     *
     * @param areItemsSelectedOLD OPT null
     */
    public void setAreItemsSelected(Boolean areItemsSelectedOLD) {

        // set the bool
        areItemsSelected = BooleanUtils.parseToNotNullable(areItemsSelectedOLD);

        // now remove the opposite selection
        if (areItemsSelected) {
            // Only the opposite map is cleared, so explicit choices that agree with the new
            // default are kept.
            clearUnselectedItems();
        } else {
            clearSelectedItems();
        }

        // Rebinding applies the new default to every row in neither map. When the default is true,
        // each such row is selected, which is subject to maxItemsSelection.
        refreshViewHolders();

        if (itemsSelectedUnselectedEvent != null) {
            itemsSelectedUnselectedEvent.dispatch();
        }
    }

    /**
     * If enabled, an item must be whole to be found, keyed or added.
     * If NOT enabled, items are only checked to be NOT null
     *
     * @return current instance
     */
    public ARVAdapter setIsItemValidationEnabled(Boolean validationEnabled) {
        isItemValidationEnabled = BooleanUtils.parseToNotNullable(validationEnabled);
        return this;
    }

    @Deprecated
    public ARVAdapter setIsValidationEnabled(Boolean validationEnabled) {
        return setIsItemValidationEnabled(validationEnabled);
    }


    /**
     * @param layoutResourceID Layout ID to use as rows
     * @return current instance
     */
    public ARVAdapter setLayoutResourceID(Integer layoutResourceID) {
        this.layoutResourceId = layoutResourceID;

        return this;

    }

    /**
     * Set the max number of selected items.
     * Values lower than 1 disable the limit.
     *
     * @param maxItemsSelection Int >= 0
     * @return current instance
     */
    public ARVAdapter setMaxItemsSelection(Integer maxItemsSelection) {
        this.maxItemsSelection = IntegerUtils.parseToNotNullable(
                maxItemsSelection
        );

        return this;
    }

    /**
     * <p>Set a checked change event for the item</p>
     *
     * @param onItemCheckedChangeEvent lambda
     * @return instance of type, current instance
     */
    public ARVAdapter setOnItemCheckedChangeEvent(AEventTTModel<ItemType, Boolean> onItemCheckedChangeEvent) {
        this.onItemCheckedChangeEvent = onItemCheckedChangeEvent;

        return this;
    }

    @Deprecated
    public ARVAdapter setOnItemSelectedEventOld(AEventTModel<Integer> onItemSelectedEventOld) {
        this.onItemSelectedEventOld = onItemSelectedEventOld;
        return this;
    }

    @Deprecated
    public ARVAdapter setOnItemUnselectedEventOld(AEventTModel<Integer> onItemUnselectedEventOld) {
        this.onItemUnselectedEventOld = onItemUnselectedEventOld;
        return this;
    }

    public ARVAdapter setOnItemsSelectedUnselectedEvent(AEventModel onSelectUnselected) {
        this.itemsSelectedUnselectedEvent = onSelectUnselected;
        return this;
    }

    /**
     * <p>Managed when an item is selected</p>
     *
     * @param onItemSelectedEvent lambda
     * @return instance of type, current instance
     */
    public ARVAdapter setOnItemSelectedEvent(AEventTModel<ItemType> onItemSelectedEvent) {
        this.onItemSelectedEvent = onItemSelectedEvent;

        updateSelectionEvents();

        return this;
    }

    /**
     * <p>Managed when an item is unselected</p>
     *
     * @param onItemUnselectedEvent lambda
     * @return instance of type, current instance
     */
    public ARVAdapter setOnItemUnselectedEvent(AEventTModel<ItemType> onItemUnselectedEvent) {
        this.onItemUnselectedEvent = onItemUnselectedEvent;
        updateSelectionEvents();
        return this;
    }

    /**
     * <p>Set a click event for item's holder</p>
     *
     * @param onItemClickEvent lambda
     * @return instance of type, current instance
     */
    public ARVAdapter setOnItemClickEvent(AEventTModel<ItemType> onItemClickEvent) {
        this.onItemClickEvent = onItemClickEvent;

        // refresh
        refreshViewHolders();

        return this;
    }


    /**
     * The behaviour to perform when the number of selection is greater than the max value
     * ONLY IF maxItemSelection is set
     *
     * @return current instance
     */
    public ARVAdapter setSelectionOverflow(ESelectionOverflow selectionOverflow) {
        this.selectionOverflow = selectionOverflow;
        return this;
    }

    /**
     * Define Clazz of viewHolder and item
     *
     * @param viewHolderClass   ViewHolder class
     * @param itemClass         Item class
     * @param layoutResourceID  Layout ID to use as rows
     */
    public ARVAdapter(
            Class<ViewHolderType> viewHolderClass,
            Class<ItemType> itemClass,
            Integer layoutResourceID
    ) {
        // set classes
        this.viewHolderClass = viewHolderClass;
        // Field initializers such as itemComparator and layoutInflater have already run by now,
        // before any subclass field is set. So sortItemComparator() must not rely on subclass
        // state.
        this.itemClass = itemClass;

        viewHoldersByKey = new HashMap<String, ViewHolderType>();

        this.layoutResourceId = layoutResourceID;
    }

    /**
     * Define Clazz of viewHolder and item
     *
     * @param viewHolderClass ViewHolder class
     * @param itemClass       Item class
     */
    public ARVAdapter(
            Class<ViewHolderType> viewHolderClass,
            Class<ItemType> itemClass
    ) {
        this(
                viewHolderClass,
                itemClass,
                (Integer) null
        );
    }

    /**
     * @param viewHolderClass   Class to use as ViewHolder
     * @param itemClass         class to use as Item in datas
     * @param layoutResourceID  Layout ID to use as rows
     * @param items settable in loading time
     */
    public ARVAdapter(
            Class<ViewHolderType> viewHolderClass,
            Class<ItemType> itemClass,
            Integer layoutResourceID,
            ItemType[] items
    ) {
        this(
                viewHolderClass,
                itemClass,
                layoutResourceID
        );

        // add logic items
        if (items == null) return;

        // add every element
        for (ItemType item : items) {
            // This runs during construction with validation still off, so only null items are
            // rejected. onItemHashKeyCalculation is also called here, through refreshHolder,
            // before subclass fields are set.
            addEditItem(item);
        }
    }

    /**
     * @param viewHolderClass Class to use as ViewHolder
     * @param itemClass       class to use as Item in datas
     * @param items           settable in loading time
     */
    public ARVAdapter(
            Class<ViewHolderType> viewHolderClass,
            Class<ItemType> itemClass,
            ItemType[] items
    ) {
        this(
                viewHolderClass,
                itemClass,
                null,
                items
        );
    }

    /**
     * The way to perform sort of this model type
     *
     * @return null or Comparable instance.
     */
    public abstract Comparator<ItemType> sortItemComparator();


    /**
     * Sort the items with the itemComparator, if any
     */
    public void sortItems() {
        // guard: no item comparator, no sort
        if (itemComparator == null) {
            return;
        }

        // sort
        items.sort(itemComparator);
    }

    /**
     * Reload the ViewHolder bound to the item, if any
     *
     * @param item       current ITem of type of adapter
     */
    public final void refreshHolder(ItemType item) {

        // retrieve ViewHolder, null if no ViewHolder
        ViewHolderType viewHolder = viewHoldersByKey.get(
                getItemHashKey(item)
        );

        // guard: if no viewHolder found, code is no more useful
        if (viewHolder == null) return;

        // load current model to ViewHolder (without link)
        viewHolder.shallowLoadFromModel(
                item
        );
    }

    /**
     * <p>Handles the selection when the max number of selected items is reached</p>
     *
     * @param viewHolder        holder in handle selection
     * @param requiredSelection the requested selection state
     * @return true if the selection must be reverted
     */
    public final boolean handleSelectionOverflow(
            @NonNull ViewHolderType viewHolder,
            Boolean requiredSelection
    ) {
        // max value prohibit any selection. continue flow.
        if (maxItemsSelection >= 1 &&
                Boolean.TRUE.equals(requiredSelection) &&
                (
                        getSelectedItemsSize() >= maxItemsSelection
                )
        ) {
            // if NOT required remove, invalidate
            if (selectionOverflow != ESelectionOverflow.REMOVE_FIRST) {
                // The limit check applies only to select requests. Once the limit is reached, a
                // select request is reverted unless REMOVE_FIRST is set. The holder's check state is set back to
                // the opposite of the request, and true tells the caller to skip the change.
                viewHolder.setIsSelected(!requiredSelection);
                return true;
            }

            // require remove -> retrieve selections and remove until overflow condition
            ItemType[] selectedItems = getSelectedItems();

            // The loop works on a copy taken before it starts, so unselectItem can change
            // selectedItems while the loop is still running.
            if (selectedItems != null) {
                for (int i = 0; i < selectedItems.length; i++) {
                    // Items are removed only while the count is at or over the limit. With a limit
                    // of 3 and 3 selected, one item is removed and the count falls to 2, which
                    // leaves room for the new one. The order is HashMap iteration order, not the
                    // order in which items were selected.
                    if (getSelectedItemsSize() >= maxItemsSelection) {
                        // With a limit of 1, this empties selectedItems. unselectItem then resets
                        // areItemsSelected to false and rebinds all holders before the new item is
                        // selected.
                        unselectItem(selectedItems[i]);
                    }
                }
            }
        }


        // no overflow to block
        return false;
    }

    /**
     * check selection
     */
    public final void updateSelectionEvents() {
        // Holders get a checked-change listener only while at least one of the two selection
        // events is set. Setting or clearing either event rebinds every holder in view.
        selectionEventsEnabled = onItemSelectedEvent != null ||
                onItemUnselectedEvent != null;

        // refresh
        refreshViewHolders();
    }
}
