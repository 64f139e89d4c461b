/*
 * Base for RecyclerView adapters that keep their own item list, build view holders by reflection
 * and track which positions are selected or unselected. Items enter through addEditItem, which
 * replaces an equal item in place or appends a new one, and can reject incomplete items when
 * validation is on. onCreateViewHolder needs both a holder class and a layout resource set
 * beforehand; subclasses bind data and must call the base onBindViewHolder so the holder is
 * remembered. Selection state lives in two position-keyed maps and is reported through optional
 * events; setAreItemsSelected resets both maps and calls the subclass back through onInvalidate.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Adapters.Recyclers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import it.quatalia.gsark.Controllers.ServiceController;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventModel;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTTModel;
import it.quatalia.gsark.Utils.BooleanUtils;
import it.quatalia.gsark.Utils.ListUtils;
import it.quatalia.gsark.gsArk;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Interfaces.Recyclers.Views.Adapters.IRVAdapter;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

@SuppressWarnings("ALL")
public abstract class ARVAdapter<ItemType, ViewHolderType extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<ViewHolderType> implements IRVAdapter<ItemType, ViewHolderType> {
    /**
     * Backing list for both getItemCount and getItemsSize. It can hold null entries when
     * validation is off, because addEditItem(null) then appends or replaces a null.
     */
    public List<ItemType> items;
    /**
     * Selected and unselected entries, keyed by adapter position. selectItem and unselectItem move
     * a position from one map to the other, so through them a position sits in at most one map.
     * Keys are the positions passed in at call time and are not shifted when items are removed or
     * sorted.
     */
    public HashMap<Integer, ItemType> selectedItems;
    public HashMap<Integer, ItemType> unselectedItems;

    public AEventTModel<Integer> onItemSelectedEvent;
    public AEventTModel<Integer> onItemUnselectedEvent;
    public AEventModel onItemsSelectedUnselectedEvent;

    /**
     * Both default to false. With isValidationEnabled on, add, remove, find, select and unselect
     * calls reject items that fail isItemWhole.
     */
    public boolean isValidationEnabled, areItemsSelected;

    public Class<ViewHolderType> viewHolderClass;
    public Class<ItemType> itemClass;
    public Integer layoutResourceID;
    public Comparator<ItemType> sortComparator;

    /**
     * Every holder ever passed to the base onBindViewHolder; because this is a set, a holder bound
     * again is stored only once.
     */
    public HashSet<ViewHolderType> viewHolders;
    public LayoutInflater layoutInflater;

    public AEventTTModel<ItemType, Boolean> onItemCheckedChangeEvent;

    public ARVAdapter(@NonNull Class<ViewHolderType> myViewHolderClass, @NonNull Class<ItemType> itemClass) {
        items = new ArrayList<ItemType>();
        viewHolders = new HashSet<>();
        selectedItems = new HashMap<>();
        unselectedItems = new HashMap<>();
        layoutInflater = (LayoutInflater) ServiceController.getFromSystem(Context.LAYOUT_INFLATER_SERVICE);
        // The subclass's sortItemComparator runs here, inside the base constructor, before the
        // subclass's own field initializers and constructor body, so it must not depend on them.
        sortComparator = sortItemComparator();

        this.viewHolderClass = myViewHolderClass;
        this.itemClass = itemClass;
    }

    public ARVAdapter(@NonNull Class<ViewHolderType> myViewHolderClass, @NonNull Class<ItemType> itemClass, @Nullable Integer layoutResourceID) {
        this(myViewHolderClass, itemClass);
        this.layoutResourceID = layoutResourceID;
    }

    public ARVAdapter(@NonNull Class<ViewHolderType> myViewHolderClass, @NonNull Class<ItemType> itemClass, @Nullable ItemType[] items) {
        this(myViewHolderClass, itemClass, null, items);
    }

    /**
     * Validation is still off here because nothing can set it before the constructor returns, so
     * every given item goes through addEditItem unchecked. Equal items collapse into one entry,
     * with the later one replacing the earlier.
     */
    public ARVAdapter(@NonNull Class<ViewHolderType> myViewHolderClass, @NonNull Class<ItemType> itemClass, @Nullable Integer layoutResourceID, @Nullable ItemType[] items) {
        this(myViewHolderClass, itemClass, layoutResourceID);
        if (items == null) return;
        for (ItemType p : items)
            this.addEditItem(p);
    }

    public abstract Comparator<ItemType> sortItemComparator();

/*
********************************************************************************************************************************************
*********** BASE METHODS
********************************************************************************************************************************************
*/
    @Override
    public boolean addEditItem(@Nullable ItemType item) {
        if (isValidationEnabled && !isItemWhole(item)) return false;

        // Example: with items [a, b], adding b2 equal to b gives [a, b2], while adding c equal to
        // neither gives [a, b, c].
        int index = findItemIndex(item);
        if (index < 0) this.items.add(item);
        else this.items.set(index, item);

        return true;
    }

    @Override
    public boolean addEditItems(@Nullable ItemType[] items) {
        // Returns true for any non-empty array, even if addEditItem rejected some of its items.
        if (items == null || items.length < 1) return false;

        for (int i = 0; i < items.length; i++)
            addEditItem(items[i]);
        return true;
    }

    @Override
    public boolean removeItem(@Nullable ItemType item) {
        if (isValidationEnabled && !isItemWhole(item)) return false;

        // An item that is not found gives index -1, which is handed to the index overload to
        // check.
        return removeItem(findItemIndex(item));
    }

    @Override
    public boolean removeItem(@Nullable Integer index) {
        if (!ListUtils.isValidIndex(this.items, index)) return false;

        // The int cast selects List.remove(int), which removes by position. Passing the Integer as
        // is would call remove(Object) and search for an equal element instead.
        this.items.remove((int) index);
        return true;
    }

    @Override
    public void removeItems() {
        this.items.clear();
    }

    @Override
    public int findItemIndex(@Nullable ItemType item) {
        if (isValidationEnabled && !isItemWhole(item)) return -1;

        int result = -1;
        for (int i = 0; i < this.items.size(); i++) {
            // Null-safe equality: a null entry matches only a null item, otherwise equals decides.
            // The first match wins.
            if (this.items.get(i) == null ? item == null : this.items.get(i).equals(item)) {
                result = i;
                break;
            }
        }
        return result;
    }

    @Override
    @Nullable
    public ItemType[] getItems() {
        // Array.newInstance makes an array whose runtime type is ItemType[], where a plain
        // toArray() would give Object[]. Returns null if itemClass is null.
        return itemClass != null ? this.items.toArray((ItemType[]) Array.newInstance(this.itemClass, this.items.size())) : null;
    }

    @Override
    public int getItemsSize() {
        return this.items.size();
    }

    @Override
    @Nullable
    public ItemType getItem(@Nullable Integer position) {
        return ListUtils.isValidIndex(this.items, position) ? this.items.get((int) position) : null;
    }

    public ARVAdapter setLayoutResourceID(@LayoutRes Integer layoutResourceID) {
        this.layoutResourceID = layoutResourceID;
        return this;
    }

    @Override
    public void sortItems() {
        // If sortItemComparator returned null, Collections.sort uses natural ordering, so the
        // items must then be Comparable.
        Collections.sort(this.items, sortComparator);
    }

    @Override
    public @NonNull ViewHolderType onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // No holder is created without both a holder class and a layout. Any reflection failure
        // is rethrown with its cause.
        if (viewHolderClass == null) throw new IllegalStateException("viewHolderClass is not set");
        if (layoutResourceID == null) throw new IllegalStateException("layoutResourceID is not set");
        try {
            // The holder class needs a constructor taking exactly one View. A non-static inner
            // class fails here because its constructor also takes the enclosing instance.
            Constructor<ViewHolderType> constructor = viewHolderClass.getDeclaredConstructor(View.class);
            // attachToRoot is false because RecyclerView attaches the item view itself.
            return constructor.newInstance(layoutInflater.inflate(layoutResourceID, parent, false));
        } catch (Exception e) {
            throw new IllegalStateException("Cannot create view holder " + viewHolderClass.getName(), e);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolderType holder, int position) {
        // Sottoclasse. Aggiungi sempre il ViewHolder alla lista dei viewholders.
        viewHolders.add(holder);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return gsArk.newTransientID();
    }

    @Nullable
    public ViewHolderType[] getCurrentViewHolders() {
        // The array is built with the holder class as its component type. Its order follows the
        // HashSet, not adapter positions.
        return viewHolderClass != null ? (ViewHolderType[]) viewHolders.toArray((ViewHolderType[]) Array.newInstance(viewHolderClass, viewHolders.size())) : null;
    }

    public boolean selectItem(@Nullable Integer position, @Nullable ItemType item) {
        if (position == null) return false;
        if (isValidationEnabled && !isItemWhole(item)) return false;

        // TODO VALIDAZIONE POSITION E ITEM?
        selectedItems.put(position, item);
        unselectedItems.remove((int) position);

        // The event carries only the position, not the item.
        if (onItemSelectedEvent != null)
            onItemSelectedEvent.dispatch(position);

        return true;
    }

    public boolean isItemSelected(@Nullable Integer position) {
        return position != null && selectedItems.containsKey(position);
    }

    public boolean unselectItem(@Nullable Integer position, @Nullable ItemType item) {
        if (position == null) return false;
        if (isValidationEnabled && !isItemWhole(item)) return false;

        // Example: after selectItem(2, a) and then unselectItem(2, a), selectedItems is empty and
        // unselectedItems maps 2 to a.
        unselectedItems.put(position, item);
        selectedItems.remove((int) position);

        if (onItemUnselectedEvent != null)
            onItemUnselectedEvent.dispatch(position);

        return true;
    }

    public boolean isItemUnselected(@Nullable Integer position) {
        return position != null && unselectedItems.containsKey(position);
    }

    /**
     * Clears without dispatching any event or calling onInvalidate; setAreItemsSelected is the
     * call that does both.
     */
    public void clearSelectedItems() {
        selectedItems.clear();
    }

    public void clearUnselectedItems() {
        unselectedItems.clear();
    }

    public boolean getAreItemsSelected() {
        return areItemsSelected;
    }

    public void setAreItemsSelected(@Nullable Boolean areItemsSelected) {
        // Both maps are emptied and the flag stored before onInvalidate runs, so the subclass
        // reacts to the new state. The event fires last.
        clearSelectedItems();
        clearUnselectedItems();
        this.areItemsSelected = BooleanUtils.parseToNotNullable(areItemsSelected);
        onInvalidate();

        if (onItemsSelectedUnselectedEvent != null)
            onItemsSelectedUnselectedEvent.dispatch();
    }

    /**
     * Subclass hook called by setAreItemsSelected after the selection maps are cleared and the
     * flag is stored.
     */
    public abstract void onInvalidate();

    public LayoutInflater getLayoutInflater() {
        return layoutInflater;
    }

    @Nullable
    public ItemType[] getSelectedItems() {
        // Order follows the HashMap's values, not item positions. Entries can be null if a null
        // item was selected with validation off.
        return itemClass != null ? selectedItems.values().toArray((ItemType[]) Array.newInstance(itemClass, selectedItems.size())) : null;
    }

    @Nullable
    public ItemType[] getUnselectedItems() {
        return itemClass != null ? unselectedItems.values().toArray((ItemType[]) Array.newInstance(itemClass, unselectedItems.size())) : null;
    }

    /**
     * Like the other setters here, it returns the raw ARVAdapter type so calls can be chained,
     * which drops the generic parameters from the chained type.
     */
    public ARVAdapter setIsValidationEnabled(@Nullable Boolean isValidationEnabled) {
        this.isValidationEnabled = BooleanUtils.parseToNotNullable(isValidationEnabled);
        return this;
    }

    public AEventTTModel<ItemType, Boolean> getOnItemCheckedChangeEvent() {
        return onItemCheckedChangeEvent;
    }

    public ARVAdapter setOnItemCheckedChangeEvent(@Nullable AEventTTModel<ItemType, Boolean> onItemCheckedChangeEvent) {
        this.onItemCheckedChangeEvent = onItemCheckedChangeEvent;
        return this;
    }

    public ARVAdapter setOnItemSelectedEvent(@Nullable AEventTModel<Integer> onItemSelectedEvent) {
        this.onItemSelectedEvent = onItemSelectedEvent;
        return this;
    }

    public ARVAdapter setOnItemUnselectedEvent(@Nullable AEventTModel<Integer> onItemUnselectedEvent) {
        this.onItemUnselectedEvent = onItemUnselectedEvent;
        return this;
    }

    public ARVAdapter setOnItemsSelectedUnselectedEvent(@Nullable AEventModel onItemsSelectedUnselectedEvent) {
        this.onItemsSelectedUnselectedEvent = onItemsSelectedUnselectedEvent;
        return this;
    }
}
