/*
 * Generic grid adapter that keeps items in a list, upserted by equals, and tracks selected and
 * unselected items in two maps keyed by position. When isValidationEnabled is set, items failing
 * isItemWhole are refused by adding, finding, removing and selecting. Subclasses supply the
 * comparator, the per-row binding in inflateView and the onInvalidate hook; getView inflates
 * layoutResourceId and hands the row to inflateView. Selection changes fire the optional events,
 * which are set through chainable setters.
 */
package it.quatalia.tpad.Modules.Root.Adapters.Grids;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Controllers.ServiceController;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventModel;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTTModel;
import it.quatalia.gsark.Utils.ArrayUtils;
import it.quatalia.gsark.Utils.BooleanUtils;
import it.quatalia.gsark.Utils.ListUtils;
import it.quatalia.gsark.gsArk;
import it.quatalia.tpad.Modules.Root.Interfaces.Adapters.IAdapter;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings("unchecked")
public abstract class AGridAdapter<ItemType> extends BaseAdapter implements IAdapter<ItemType> {

    // region Properties

    public boolean isValidationEnabled;
    public Integer layoutResourceId;
    public Class<ItemType> itemClass;
    public LayoutInflater layoutInflater;
    public List<ItemType> itemList = new ArrayList<>();
    /**
     * Keys are list positions at the time of selection; removeItem and sortItems do not update
     * them.
     */
    public HashMap<Integer, ItemType> selectedItemMap = new HashMap<>();
    public HashMap<Integer, ItemType> unselectedItemMap = new HashMap<>();
    public boolean areItemsSelected;
    public Comparator<ItemType> sortComparator;

    // Eventi
    public AEventTTModel<ItemType, Boolean> itemCheckedChangeEvent;
    public AEventModel itemsSelectedUnselectedEvent;
    public AEventTModel<Integer> itemSelectedEvent, itemUnselectedEvent;

    // endregion

    // region Priavte methods

    public final ItemType getItemAt(Integer key) {
        // Returns null whenever ListUtils.isValidIndex rejects the key, so callers get null rather
        // than an exception for positions outside the list.
        return ListUtils.isValidIndex(itemList, key) ? itemList.get(key) : null;
    }

    // endregion

    // region Protected methods

    public abstract void inflateView(ItemType itemType, View rowView);

    public abstract void onInvalidate();

    public abstract Comparator<ItemType> sortItemComparator();

    public AGridAdapter(Class<ItemType> cls) {
        super();

        this.layoutInflater = (LayoutInflater)ServiceController.getFromSystem(Context.LAYOUT_INFLATER_SERVICE);
        // The comparator is captured once here, while the base constructor runs; sortItems uses
        // this stored value and never calls sortItemComparator again.
        this.sortComparator = sortItemComparator();
        this.itemClass = cls;
    }

    public AGridAdapter(Class<ItemType> cls, Integer layoutResourceId) {
        this(cls);
        this.layoutResourceId = layoutResourceId;
    }

    public AGridAdapter(Class<ItemType> cls, Integer layoutResourceId, ItemType[] items) {
        this(cls, layoutResourceId);

        // Items go through addEditItem, so duplicates by equals collapse into one slot holding the
        // later item. isValidationEnabled is still false at this point, so no item is rejected
        // here.
        if(items == null)
            return;

        for (ItemType item : items) {
            addEditItem(item);
        }
    }

    public AGridAdapter(Class<ItemType> cls, ItemType[] items) {
        this(cls, null, items);
    }

    // endregion

    // region Public methods

    public void clearSelectedItems() { selectedItemMap.clear(); }

    public void clearUnselectedItems() { unselectedItemMap.clear(); }

    public boolean getAreItemsSelected() { return areItemsSelected; }

    public LayoutInflater getLayoutInflater() { return layoutInflater; }

    public AEventTTModel<ItemType, Boolean> getOnItemCheckedChangeEvent() { return itemCheckedChangeEvent; }

    public boolean isItemSelected(Integer position) { return position != null && selectedItemMap.containsKey(position); }

    public boolean isItemUnselected(Integer position) { return position != null && unselectedItemMap.containsKey(position); }

    public boolean selectItem(Integer position, ItemType item) {
        // Validation checks the given item, not the one stored at position. Putting into one map
        // and removing from the other keeps a position in at most one of them when changed through
        // selectItem and unselectItem.
        if(position != null && (!isValidationEnabled || isItemWhole(item))) {
            selectedItemMap.put(position, item);
            unselectedItemMap.remove(position);

            // The event fires only on success, after both maps are updated.
            if(itemSelectedEvent != null) {
                itemSelectedEvent.dispatch(position);
            }
            return true;
        }
        return false;
    }

    public boolean unselectItem(Integer position, ItemType item) {
        if(position != null && (!isValidationEnabled || isItemWhole(item))) {
            unselectedItemMap.put(position, item);
            selectedItemMap.remove(position);

            if(itemUnselectedEvent != null) {
                itemUnselectedEvent.dispatch(position);
            }
            return true;
        }
        return false;
    }

    public void setAreItemsSelected(Boolean value) {
        // Both maps are emptied before onInvalidate runs, so the subclass redraws with no
        // per-position choices left and only the new flag in effect.
        clearSelectedItems();
        clearUnselectedItems();

        this.areItemsSelected = BooleanUtils.parseToNotNullable(value);
        onInvalidate();
        if(itemsSelectedUnselectedEvent != null) {
            itemsSelectedUnselectedEvent.dispatch();
        }
    }

    /**
     * Setters return this so calls can be chained after construction.
     */
    public AGridAdapter setIsValidationEnabled(Boolean value) {
        this.isValidationEnabled = BooleanUtils.parseToNotNullable(value);
        return this;
    }

    public AGridAdapter setLayoutResourceID(Integer resourceID) {
        this.layoutResourceId = resourceID;
        return this;
    }

    public AGridAdapter setOnItemCheckedChangeEvent(AEventTTModel<ItemType, Boolean> itemsSelectedEvent) {
        this.itemCheckedChangeEvent = itemsSelectedEvent;
        return this;
    }

    public AGridAdapter setOnItemSelectedEvent(AEventTModel<Integer> itemSelectedEvent) {
        this.itemSelectedEvent = itemSelectedEvent;
        return this;
    }

    public AGridAdapter setOnItemUnselectedEvent(AEventTModel<Integer> itemUnselectedEvent) {
        this.itemUnselectedEvent = itemUnselectedEvent;
        return this;
    }

    public AGridAdapter setOnItemsSelectedUnselectedEvent(AEventModel itemsSelectedEvent) {
        this.itemsSelectedUnselectedEvent = itemsSelectedEvent;
        return this;
    }

    // endregion

    // region IAdapter

    @Override
    public boolean addEditItem(ItemType model) {
        // Upsert: with a list of [a, b] and a new b2 equal to b, index 1 is replaced; an unmatched
        // c is appended at index 2. Returns false only when validation refuses the model.
        if(isValidationEnabled && !isItemWhole(model)) {
            return false;
        }

        int index = findItemIndex(model);
        if(index < 0) {
            itemList.add(model);
        }
        else {
            itemList.set(index, model);
        }
        return true;
    }

    @Override
    public boolean addEditItems(ItemType[] models) {
        // Returns false only for a null or empty array; otherwise true, even if some items were
        // refused.
        if(models == null || models.length < 1)
            return false;

        for (int i = 0; i < models.length; i++) {
            addEditItem(models[i]);
        }
        return true;
    }

    @Override
    public int findItemIndex(ItemType model) {
        if(isValidationEnabled && !isItemWhole(model)) {
            return -1;
        }

        // Linear scan that returns the first match by equals, or -1 when nothing matches.
        int index = -1;
        for(int i = 0; i < itemList.size(); i++) {
            if(itemList.get(i).equals(model)) {
                index = i;
                break;
            }
        }
        return index;
    }

    @Override
    @Nullable
    public ItemType getItem(Integer position) {
        return getItemAt(position);
    }

    @Override
    @Nullable
    public ItemType[] getItems() {
        // Array.newInstance gives an array of the real item type rather than Object[], which is
        // why itemClass is required; without it the result is null.
        return itemClass != null ? itemList.toArray((ItemType[]) Array.newInstance(itemClass, itemList.size())) : null;
    }

    @Nullable
    public ItemType[] getSelectedItems() {
        // Values come out in HashMap iteration order, which is not position order.
        return itemClass != null ? selectedItemMap.values().toArray(ArrayUtils.newInstance(itemClass, selectedItemMap.size())) : null;
    }

    @Nullable
    public ItemType[] getUnselectedItems() {
        return itemClass != null ? unselectedItemMap.values().toArray(ArrayUtils.newInstance(itemClass, unselectedItemMap.size())) : null;
    }

    @Override
    public int getItemsSize() {
        return itemList.size();
    }

    @Override
    public void removeItems() {
        itemList.clear();
    }

    @Override
    public boolean removeItem(ItemType model) {
        if(isValidationEnabled && !isItemWhole(model)) {
            return false;
        }

        // A model that is not found yields -1, which is handed to the position overload;
        // Integer.valueOf selects that overload explicitly.
        return removeItem(Integer.valueOf(findItemIndex(model)));
    }

    @Override
    public boolean removeItem(Integer position) {
        if(!ListUtils.isValidIndex(itemList, position)) {
            return false;
        }

        // intValue() makes List.remove(int) remove by index instead of List.remove(Object) looking
        // for an Integer element.
        itemList.remove(position.intValue());
        return true;
    }

    @Override
    public void sortItems() {
        // With a null comparator Collections.sort falls back to the elements' natural ordering.
        // Selection maps keep their old position keys after sorting.
        Collections.sort(itemList, sortComparator);
    }

    // endregion

    // region BaseAdapter

    @Override
    public int getCount() {
        return itemList.size();
    }

    @Override
    public Object getItem(int i) {
        return getItemAt(i);
    }

    @Override
    public long getItemId(int i) {
        return gsArk.newTransientID();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call and the recycled view is not used. With no layout
        // resource the method returns null.
        View rowView = null;
        if(layoutResourceId != null) {
            rowView = layoutInflater.inflate(layoutResourceId, null);
        }
        if(rowView == null)
            return null;

        ItemType item = getItemAt(i);
        // A position that yields no item returns the inflated row without binding it.
        if (item != null) {
            inflateView(item, rowView);
        }
        return rowView;
    }

    // endregion
}
