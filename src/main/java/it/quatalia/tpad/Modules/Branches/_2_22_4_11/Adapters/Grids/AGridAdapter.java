/*
 * Holds a list of items for an Android list or grid view and inflates one view per item from a
 * layout resource, leaving the binding to inflateView in a subclass. addEditItem adds an item or
 * replaces the stored item that is equal to it. Two maps keyed by position record selected and
 * unselected items. Removing an item by position rekeys both maps so each key still points at the
 * same item. Events set through the chainable setters are dispatched after selection changes.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Adapters.Grids;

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
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Interfaces.Adapters.IAdapter;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AGridAdapter<ItemType> extends BaseAdapter implements IAdapter<ItemType> {
	
	
	//region FIELDS

	public Integer layoutResourceId;

	/**
	 * Backing list. getView and getItemAt index into it, and sortItems reorders it in place.
	 */
	public List<ItemType> items = new ArrayList<>();
	/**
	 * Used to build typed arrays in getItems, getSelectedItems and getUnselectedItems. When it is
	 * null, those three return null.
	 */
	public Class<ItemType> itemClass;

	/**
	 * Keyed by position. selectItem and unselectItem keep a position in at most one of the two
	 * maps, and setAreItemsSelected empties both.
	 */
	public HashMap<Integer, ItemType> selectedItems = new HashMap<>();
	public HashMap<Integer, ItemType> unselectedItems = new HashMap<>();
	public boolean areItemsSelected;

	public LayoutInflater inflater = (LayoutInflater) ServiceController.getFromSystem(Context.LAYOUT_INFLATER_SERVICE);
	/**
	 * When true, items for which isItemWhole is false are refused. addEditItem,
	 * removeItem(ItemType), selectItem and unselectItem return false, and findItemIndex returns
	 * -1.
	 */
	public boolean validationEnabled;
	public Comparator<ItemType> itemComparator;
	/**
	 * Event fields start null and are optional. Each dispatch site checks for null first, and
	 * itemCheckedChangeEvent is only stored and returned here.
	 */
	public AEventTTModel<ItemType, Boolean> itemCheckedChangeEvent;
	public AEventTModel<Integer> itemSelectedEvent;
	public AEventTModel<Integer> itemUnselectedEvent;
	public AEventModel itemsSelectedUnselectedEvent;

	//endregion FIELDS
	
	
	//region CONSTRUCTORS

	public AGridAdapter(Class<ItemType> itemClass) {
		// sortItemComparator is called before subclass field initializers run, so the comparator
		// it returns must not depend on subclass fields.
		this.itemComparator = sortItemComparator();

		this.itemClass = itemClass;
	}

	public AGridAdapter(Class<ItemType> itemClass, Integer layoutResourceID) {
		this(itemClass);
		this.layoutResourceId = layoutResourceID;
	}
	
	public AGridAdapter(Class<ItemType> itemClass, ItemType[] items) {
		this(itemClass, null, items);
	}
	
	public AGridAdapter(Class<ItemType> itemClass, Integer layoutResourceID, ItemType[] items){
		this(itemClass, layoutResourceID);
		
		// A null array leaves the list empty. validationEnabled is still false during
		// construction, so items that are equal collapse into one entry. For example, ["a", "b",
		// "a"] gives ["a", "b"], with the second "a" replacing the first at index 0.
		if(items == null) return;
		
		for (ItemType item : items) {
			addEditItem(item);
		}// end for loop
	}
	
	//endregion CONSTRUCTORS
	
	
	//region METHODS

	//region PUBLIC METHODS

	@Override
	public boolean addEditItem(ItemType item){

		if(validationEnabled && !isItemWhole(item)) return false;

		// An equal item replaces the stored one at the same index, so it keeps its place. For
		// example, [A, B] plus B2 equal to B gives [A, B2].
		int index = findItemIndex(item);

		if(index < 0){
			items.add(item);
		}else{
			items.set(index, item);
		}// end if else block

		return true;
	}

	@Override
	public boolean addEditItems(ItemType[] items){

		// Returns true even if validation refused some items. Only a null or empty array gives
		// false.
		if(items == null || items.length < 1) return false;

		for(int i = 0; i < items.length; i++ ){
			addEditItem(items[i]);
		}// end for loop

		return true;
	}

	public void clearSelectedItems(){
		selectedItems.clear();
	}

	public void clearUnselectedItems(){
		unselectedItems.clear();
	}

	@Override
	public int findItemIndex(ItemType item){

		if(validationEnabled && !isItemWhole(item)) return -1;

		for (int i = 0; i < items.size(); i++) {
			// Linear search using the stored item's equals, so the first equal entry wins.
			if(items.get(i).equals(item)) return i;
		}// end for loop

		return -1;
	}

	public boolean getAreItemsSelected(){
		return areItemsSelected;
	}

	@Override public int getCount() {
		return items.size(); }

	public LayoutInflater getLayoutInflater() {
		return inflater; }

	@Nullable
	public ItemType[] getSelectedItems() {
		// The array follows HashMap iteration order, not ascending position.
		return itemClass == null ? null : selectedItems.values().toArray(ArrayUtils.newInstance(itemClass, selectedItems.size())); }

	@Override public ItemType[] getItems() {
		// Array.newInstance creates a runtime array of itemClass, because a generic ItemType[]
		// cannot be created directly. It is sized to fit, so toArray fills it rather than
		// allocating another.
		return itemClass != null ? items.toArray((ItemType[]) Array.newInstance(itemClass, items.size())) : null;}

	@Override public int getItemsSize() { return items.size(); }

	@Nullable
	public ItemType[] getUnselectedItems() {
		return itemClass == null ? null : unselectedItems.values().toArray(ArrayUtils.newInstance(itemClass, unselectedItems.size())); }

	public boolean isItemSelected(Integer position){
		return position != null && selectedItems.containsKey(position);
	}

	public boolean isItemUnselected(Integer position){
		return position != null && unselectedItems.containsKey(position);
	}

	@Override
	public boolean removeItem(ItemType item){

		if(validationEnabled && !isItemWhole(item)) return false;

		// findItemIndex returns an int. Boxed to Integer, it resolves to removeItem(Integer),
		// because Integer is not an ItemType. An item that is not found passes -1 on.
		return removeItem(findItemIndex(item));
	}

	public boolean selectItem(Integer position, ItemType item){
		if(position == null || (validationEnabled && !isItemWhole(item))) return false;

		// Put then remove keeps the position in one map only. The event fires after both maps are
		// updated.
		selectedItems.put(position, item);
		unselectedItems.remove(position);

		if(itemSelectedEvent != null) itemSelectedEvent.dispatch(position);

		return true;
	}

	public void setAreItemsSelected(Boolean areItemsSelected) {

		// Both maps are cleared before the flag changes and before onInvalidate runs, so the
		// subclass redraws with no per-position entries left. The event is dispatched after the
		// redraw.
		clearSelectedItems();
		clearUnselectedItems();

		this.areItemsSelected = BooleanUtils.parseToNotNullable(areItemsSelected);

		onInvalidate();

		if(itemsSelectedUnselectedEvent != null) itemsSelectedUnselectedEvent.dispatch();
	}

	public boolean unselectItem(Integer position, ItemType item){

		if(position == null || (validationEnabled && !isItemWhole(item))) return false;

		unselectedItems.put(position, item);
		selectedItems.remove(position);

		if(itemUnselectedEvent != null) itemUnselectedEvent.dispatch(position);

		return true;
	}

	//region OVERRIDDEN METHODS

	@Override public Object getItem(int i) {
		return getItemAt(i); }

	@Override public long getItemId(int i) {
		return gsArk.newTransientID(); }

	@Override public View getView(int i, View convertView, ViewGroup viewGroup){


		View view = null;

		// Without a layoutResourceId nothing is inflated and getView returns null.
		if(layoutResourceId != null) view = inflater.inflate(layoutResourceId, null);
		if(view == null) return null;

		ItemType item = getItemAt(i);

		// An out-of-range index gives a null item, which leaves the inflated view unbound.
		if(item != null) inflateView(item, view);

		return view;
	}

	@Override public boolean removeItem(Integer position) {

		if(!ListUtils.isValidIndex(items, position)) return false;

		// intValue selects List.remove(int index). Passing the Integer would call remove(Object)
		// and search for an equal element instead.
		items.remove(position.intValue());

		// Both maps are shifted so their keys still match the same items after the later items
		// move down one index.
		shiftPositionsAfterRemoval(selectedItems, position);
		shiftPositionsAfterRemoval(unselectedItems, position);

		return true;
	}

	@Override public void removeItems() {
		// Only the list is cleared; the selection maps keep their entries.
		items.clear();
	}

	@Override public void sortItems() {
		// If the comparator is null, Collections.sort uses natural ordering, which needs ItemType
		// to be Comparable.
		Collections.sort(items, itemComparator);
	}

	//endregion OVERRIDDEN METHODS

	//region DYNAMIC BINDINGS

	public AEventTTModel<ItemType, Boolean> getOnItemCheckedChangeEvent() {
		return itemCheckedChangeEvent; }

	/**
	 * The setters return this so they can be chained after construction.
	 */
	public AGridAdapter setIsValidationEnabled(Boolean isValidationEnabled) {

		validationEnabled = BooleanUtils.parseToNotNullable(isValidationEnabled);

		return this;
	}

	public AGridAdapter setLayoutResourceID(Integer layoutResourceId) {

		this.layoutResourceId = layoutResourceId;

		return this;
	}

	public AGridAdapter setOnItemCheckedChangeEvent(AEventTTModel<ItemType, Boolean> itemCheckedUncheckedEvent) {

		this.itemCheckedChangeEvent = itemCheckedUncheckedEvent;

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

	public AGridAdapter setOnItemsSelectedUnselectedEvent(AEventModel itemsSelectedUnselectedEvent) {

		this.itemsSelectedUnselectedEvent = itemsSelectedUnselectedEvent;

		return this;
	}

	//endregion DYNAMIC BINDINGS

	//region ABSTRACT METHODS

	public abstract void inflateView(ItemType item, View view);

	/**
	 * Called by setAreItemsSelected after both selection maps are cleared.
	 */
	public abstract void onInvalidate();

	/**
	 * Called once, from the constructor. The comparator it returns is the one sortItems uses.
	 */
	public abstract Comparator<ItemType> sortItemComparator();
	
	//endregion ABSTRACT METHODS

	//endregion PUBLIC METHODS


	@Nullable
	@Override
	public ItemType getItem(Integer position) {
		return getItemAt(position); }

	// Returns the item at the given index, or null when the index is out of range
	public final ItemType getItemAt(Integer i){
		return ListUtils.isValidIndex(items, i) ? items.get(i) : null;
	}

	// Drops the removed position and moves every later position down by one
	private void shiftPositionsAfterRemoval(HashMap<Integer, ItemType> map, int removed){
		// Example: keys {1, 3, 5} with 3 removed give {1, 4}. Key 1 stays, 3 is dropped and 5
		// becomes 4. A new map is built because changing keys while iterating the same map would
		// throw ConcurrentModificationException or overwrite entries not yet visited.
		HashMap<Integer, ItemType> shifted = new HashMap<>();
		for (Map.Entry<Integer, ItemType> entry : map.entrySet()) {
			int key = entry.getKey();
			if(key < removed) shifted.put(key, entry.getValue());
			else if(key > removed) shifted.put(key - 1, entry.getValue());
		}// end for loop
		map.clear();
		map.putAll(shifted);
	}

	//endregion METHODS
	
}// end class
