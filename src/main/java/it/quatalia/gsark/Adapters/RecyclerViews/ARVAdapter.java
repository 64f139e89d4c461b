/*
 * Backs a RecyclerView with an ArrayList of model items and builds view holders by reflection. The
 * constructor looks up the view-holder class's (View) constructor once, and onCreateViewHolder
 * inflates layoutResourceId and passes the resulting view to that constructor. Items enter through
 * addEditItem, which replaces an entry that equals() matches and appends otherwise. Once
 * IsValidationEnabled is set, addEditItem drops anything isItemValid refuses. onBindViewHolder
 * hands the item at a position to the holder's invalidateModel. The mutators here change only the
 * list and call no notify method on the adapter.
 */
package it.quatalia.gsark.Adapters.RecyclerViews;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import it.quatalia.gsark.Controllers.ServiceController;
import it.quatalia.gsark.Models.AModel;
import it.quatalia.gsark.Utils.ArrayUtils;
import it.quatalia.gsark.Utils.ListUtils;
import it.quatalia.gsark.ViewHolders.RecyclerViews.ARVViewHolder;
import it.quatalia.gsark.gsArk;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

public abstract class ARVAdapter<RVAdapterType extends ARVAdapter, RVViewHolderType extends ARVViewHolder<RVViewHolderType, ItemType>, ItemType extends AModel> extends RecyclerView.Adapter<RVViewHolderType> {

    /**
     * Fetched once per adapter instance, during field initialisation, from the system
     * layout-inflater service via ServiceController; onCreateViewHolder uses it for every holder
     * it builds.
     */
    public LayoutInflater inflater = (LayoutInflater) ServiceController.getFromSystem(Context.LAYOUT_INFLATER_SERVICE);
    public final List<ItemType> items;
    /**
     * Collects every holder that onCreateViewHolder creates; no method in this class removes one,
     * so the set grows with each holder RecyclerView asks for.
     */
    public final HashSet<RVViewHolderType> viewHolders = new HashSet<>();
    public boolean IsValidationEnabled;
    public Class<RVViewHolderType> viewHolderClass;
    public Class<ItemType> itemClass;
    public Integer layoutResourceId;
    public Constructor<RVViewHolderType> viewHolderConstructor;
    /**
     * Evaluated while ARVAdapter's own fields are initialised, which the language runs before any
     * subclass field initialiser or constructor body, so an override of sortItemsComparator sees
     * the subclass's fields still at their default values.
     */
    public Comparator<ItemType> sortComparator = sortItemsComparator();

    public ARVAdapter(Class<RVViewHolderType> _viewHolderClass, Class<ItemType> _itemClass) {
        this(_viewHolderClass, _itemClass, null, null);
    }

    public ARVAdapter(Class<RVViewHolderType> _viewHolderClass, Class<ItemType> _itemClass, ItemType[] _items) {
        this(_viewHolderClass, _itemClass, null, _items);
    }

    public ARVAdapter(Class<RVViewHolderType> _viewHolderClass, Class<ItemType> _itemClass, Integer _layoutResourceId) {
        this(_viewHolderClass, _itemClass, _layoutResourceId, null);
    }

    public ARVAdapter(Class<RVViewHolderType> _viewHolderClass, Class<ItemType> _itemClass, Integer _layoutResourceId, ItemType[] _items) {
        viewHolderClass = _viewHolderClass;
        itemClass = _itemClass;
        layoutResourceId = _layoutResourceId;
        items = new ArrayList<>();
        // Without a declared (View) constructor, viewHolderConstructor stays null and
        // onCreateViewHolder throws.
        if (viewHolderClass != null) {
            try {
                viewHolderConstructor = viewHolderClass.getDeclaredConstructor(View.class);
                viewHolderConstructor.setAccessible(true);
            } catch (Exception e) {
            }
        }
        // IsValidationEnabled is still false here, because a subclass can only set it after this
        // constructor returns, so items passed in are never checked by isItemValid; equal items
        // still replace one another.
        if (_items != null) {
            for (int i = 0; i < _items.length; i++)
                addEditItem(_items[i]);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RVViewHolderType viewHolder, int i) {
        ItemType item = getItem(i);
        viewHolder.invalidateModel(item);
    }

    @Nullable
    public ItemType getItem(int i) {
        return ListUtils.get(items, i);
    }

    @Nullable
    @Override
    public RVViewHolderType onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Needs both the reflected constructor and a layout id; inflation or construction errors
        // are rethrown with their cause.
        if (viewHolderConstructor != null && layoutResourceId != null) {
            try {
                // attachToRoot is false: the parent supplies layout parameters, but adding the
                // view to the parent is left to RecyclerView.
                RVViewHolderType viewHolder = viewHolderConstructor.newInstance(inflater.inflate(layoutResourceId, viewGroup, false));
                viewHolders.add(viewHolder);
                return viewHolder;
            } catch (Exception e) {
                throw new IllegalStateException("Cannot create view holder for " + viewHolderClass, e);
            }
        }
        throw new IllegalStateException("Missing view holder constructor or layout resource id for " + viewHolderClass);
    }

    @Override
    public long getItemId(int i) {
        return gsArk.newTransientID();
    }

    /**
     * Keeps an existing item's position when replacing it. Example: with items [A, B] and B2 equal
     * to B, adding B2 gives [A, B2], then adding C gives [A, B2, C]. Returns false only when
     * validation rejects the item.
     */
    public boolean addEditItem(ItemType item) {
        if (IsValidationEnabled && !isItemValid(item))
            return false;
        int index = findItemIndex(item);
        if (index < 0)
            items.add(item);
        else
            items.set(index, item);
        return true;
    }

    public boolean addEditItems(ItemType[] _items) {
        if (_items == null || _items.length < 1)
            return false;
        for (int i = 0; i < _items.length; i++) addEditItem(_items[i]);
        return true;
    }

    /**
     * A null first argument never matches, so with validation off each null passed to addEditItem
     * is appended as a new entry.
     */
    public boolean equals(ItemType item1, ItemType item2) {
        return item1 != null && item1.equals(item2);
    }

    public abstract boolean isItemValid(ItemType item);

    /**
     * Linear scan returning the first matching index, or -1 when nothing matches or when
     * validation is on and the item is invalid.
     */
    public int findItemIndex(ItemType item) {
        if (!IsValidationEnabled || isItemValid(item)) {
            for (int i = 0; i < items.size(); i++) {
                ItemType currentItem = items.get(i);
                if (equals(item, currentItem))
                    return i;
            }
        }
        return -1;
    }

    public int getItemsSize() {
        return items.size();
    }

    public boolean removeItem(int index) {
        if (!ListUtils.isValidIndex(items, index))
            return false;
        items.remove(index);
        return true;
    }

    public boolean removeItem(ItemType item) {
        if (IsValidationEnabled && !isItemValid(item))
            return false;
        // A missing item gives -1 from findItemIndex, which then goes through the index check in
        // removeItem(int).
        return removeItem(findItemIndex(item));
    }

    public void removeItems() {
        items.clear();
    }

    @Nullable
    public ItemType[] getItems() {
        // itemClass is needed because type erasure leaves no runtime ItemType from which to build
        // a typed array.
        return ArrayUtils.from(items, itemClass);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Nullable
    public abstract Comparator<ItemType> sortItemsComparator();

    /**
     * Uses the comparator captured at construction, not a fresh call to sortItemsComparator; any
     * exception thrown during the sort is swallowed.
     */
    public void sortItems() {
        if (sortComparator != null)
            try {
                Collections.sort(items, sortComparator);
            } catch (Exception e) {
            }
    }

    public LayoutInflater getLayoutInflater() {
        return inflater;
    }

    /**
     * The unchecked cast assumes the subclass passes itself as RVAdapterType. The new layout id
     * affects only holders created after this call.
     */
    public RVAdapterType setLayoutResourceID(Integer _layoutResourceId) {
        layoutResourceId = _layoutResourceId;
        return (RVAdapterType) this;
    }
}
