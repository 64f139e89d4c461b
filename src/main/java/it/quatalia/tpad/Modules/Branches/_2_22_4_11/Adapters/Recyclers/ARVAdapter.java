/*
 * Base RecyclerView adapter that keeps a list of items and builds view holders by reflection from
 * a holder class and a layout resource. Subclasses bind items and supply the sort comparator.
 * addEditItem adds an item or replaces the equal one, matching through the two-argument equals.
 * Selected and unselected items are kept in two position-keyed maps, and events are dispatched
 * after each change. Every holder passed to onBindViewHolder is recorded, so getCurrentViewHolders
 * can return the holders bound so far. viewHolderClass and layoutResourceId must both be set
 * before RecyclerView creates its first holder.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Adapters.Recyclers;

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
import it.quatalia.gsark.Utils.BooleanUtils;
import it.quatalia.gsark.Utils.ListUtils;
import it.quatalia.gsark.gsArk;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Interfaces.Recyclers.Views.Adapters.IRVAdapter;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public abstract class ARVAdapter<ItemType, ViewHolderType extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<ViewHolderType> implements IRVAdapter<ItemType, ViewHolderType> {
	
	
	//region FIELDS

	public List<ItemType> items = new ArrayList<>();
	/**
	 * Needed by onCreateViewHolder. getCurrentViewHolders uses it to type its array and returns
	 * null without it.
	 */
	public Class<ViewHolderType> viewHolderClass;
	/**
	 * Types the arrays from getItems, getSelectedItems and getUnselectedItems. Each returns null
	 * when it is missing.
	 */
	public Class<ItemType> itemClass;

	/**
	 * Keyed by position. selectItem and unselectItem keep a position in at most one of the two
	 * maps, and setAreItemsSelected clears both.
	 */
	public HashMap<Integer, ItemType> selectedItems = new HashMap<>();
	public HashMap<Integer, ItemType> unselectedItems = new HashMap<>();

	public Integer layoutResourceId;
	/**
	 * As a HashSet it holds each holder instance once. RecyclerView reuses holders, so the set
	 * grows only to the number of holders it has created and bound.
	 */
	public HashSet<ViewHolderType> viewHolders = new HashSet<>();
	public boolean areItemsSelected;

	public LayoutInflater inflater = (LayoutInflater) ServiceController.getFromSystem(Context.LAYOUT_INFLATER_SERVICE);
	/**
	 * When true, items failing isItemWhole are refused. Add, remove and select calls return false
	 * and findItemIndex returns -1.
	 */
	public boolean validationEnabled;
	public Comparator<ItemType> itemComparator;
	public AEventTTModel<ItemType, Boolean> itemCheckedChangeEvent;
	public AEventTModel<Integer> itemSelectedEvent;
	public AEventTModel<Integer> itemUnselectedEvent;
	public AEventModel itemsSelectedUnselectedEvent;

	//endregion FIELDS

	//region CONSTRUCTORS

	public ARVAdapter(Class<ViewHolderType> viewHolderClass, Class<ItemType> itemClass) {
		// Runs before subclass field initializers, so the returned comparator must not rely on
		// subclass fields.
		this.itemComparator = sortItemComparator();

		this.viewHolderClass = viewHolderClass;
		this.itemClass = itemClass;
	}

	public ARVAdapter(Class<ViewHolderType> viewHolderClass, Class<ItemType> itemClass, Integer layoutResourceId) {
		this(viewHolderClass, itemClass);
		this.layoutResourceId = layoutResourceId;
	}

	public ARVAdapter(Class<ViewHolderType> viewHolderClass, Class<ItemType> itemClass, ItemType[] items) {
		// With no layout, onCreateViewHolder throws until setLayoutResourceID is called.
		this(viewHolderClass, itemClass, null, items);
	}

	public ARVAdapter(Class<ViewHolderType> viewHolderClass, Class<ItemType> itemClass, Integer layoutResourceId, ItemType[] items){
		this(viewHolderClass, itemClass, layoutResourceId);

		// validationEnabled is still false here, so no item is refused. Equal items collapse into
		// one entry. A null item is appended each time, because equals treats a null first
		// argument as no match.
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

		// An equal stored item is replaced at its index. For example, [A, B] plus B2 equal to B
		// gives [A, B2].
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

		// True even when validation refused some of the items. Only a null or empty array returns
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

	public boolean equals(ItemType item1, ItemType item2){
		// This overload takes two items and is separate from Object.equals. findItemIndex matches
		// through it, so a subclass can override it to change matching. A null item1 never
		// matches.
		return item1 != null && item1.equals(item2);
	}

	@Override
	public int findItemIndex(ItemType item){

		if(validationEnabled && !isItemWhole(item)) return -1;

		for (int i = 0; i < items.size(); i++) {
			if(equals(item, items.get(i))) return i;
		}// end for loop

		return -1;
	}

	@Nullable
	public ViewHolderType[] getCurrentViewHolders() {

		// Array.newInstance creates a real array of viewHolderClass so the cast to
		// ViewHolderType[] holds at runtime. The set's iteration order is not the adapter's order.
		ViewHolderType[] viewHolders = viewHolderClass != null ? this.viewHolders.toArray((ViewHolderType[]) Array.newInstance(viewHolderClass, this.viewHolders.size())) : null;

		return viewHolders;
	}

	public boolean getAreItemsSelected(){
		return areItemsSelected;
	}

	@Override public int getItemCount() {
		return items.size(); }

	public LayoutInflater getLayoutInflater() {
		return inflater; }

	@Nullable
	public ItemType[] getSelectedItems() {
		// Values come out in HashMap iteration order, not ascending position.
		return itemClass == null ? null : selectedItems.values().toArray((ItemType[])Array.newInstance(itemClass, selectedItems.size())); }

	@Override public ItemType[] getItems() {
		return itemClass != null ? items.toArray((ItemType[]) Array.newInstance(itemClass, items.size())) : null;}

	@Override public int getItemsSize() { return items.size(); }

	@Nullable
	public ItemType[] getUnselectedItems() {
		return itemClass == null ? null : unselectedItems.values().toArray((ItemType[])Array.newInstance(itemClass, unselectedItems.size())); }

	public boolean isItemSelected(Integer position){
		return position != null && selectedItems.containsKey(position);
	}

	public boolean isItemUnselected(Integer position){
		return position != null && unselectedItems.containsKey(position);
	}

	// Builds the view holder reflectively through its (View) constructor
	@Override @NonNull public ViewHolderType onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

		// The holder class needs a constructor taking one View. A non-static inner class has none,
		// because its constructor also takes the enclosing instance. Inflating with attachToRoot
		// false gives the view the parent's layout params and leaves attaching to RecyclerView.
		// Any exception, or a missing class or layout, is thrown with its cause.
		if(viewHolderClass == null || layoutResourceId == null) throw new IllegalStateException("viewHolderClass or layoutResourceId is not set");
		try {return viewHolderClass.getDeclaredConstructor(View.class).newInstance(inflater.inflate(layoutResourceId, viewGroup, false));}
		catch (Exception e) {throw new IllegalStateException("Cannot create view holder " + viewHolderClass.getName(), e);}
	}

	/**
	 * A subclass that overrides this must call super for the holder to be recorded in viewHolders.
	 */
	@Override public void onBindViewHolder(@NonNull ViewHolderType viewHolder, int i) {
		viewHolders.add(viewHolder);
	}

	@Override
	public boolean removeItem(ItemType item){

		if(validationEnabled && !isItemWhole(item)) return false;

		// The int from findItemIndex is boxed and resolves to removeItem(Integer), because Integer
		// is not an ItemType. An item that is not found passes -1 on.
		return removeItem(findItemIndex(item));
	}

	public boolean selectItem(Integer position, ItemType item){
		if(position == null || (validationEnabled && !isItemWhole(item))) return false;

		// Put then remove keeps the position out of unselectedItems. The event is dispatched only
		// after both maps are updated.
		selectedItems.put(position, item);
		unselectedItems.remove(position);

		if(itemSelectedEvent != null) itemSelectedEvent.dispatch(position);

		return true;
	}

	public void setAreItemsSelected(Boolean areItemsSelected) {

		// The maps are cleared and the flag set before onInvalidate, so the subclass redraws from
		// the new state. The event comes after the redraw.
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

	@Override public long getItemId(int i) {
		return gsArk.newTransientID(); }

	@Override public boolean removeItem(Integer position) {

		if(!ListUtils.isValidIndex(items, position)) return false;

		// intValue picks List.remove(int index). The boxed Integer would call remove(Object) and
		// look for an equal element instead.
		items.remove(position.intValue());

		return true;
	}

	@Override public void removeItems() {
		// Only the list is cleared; the selection maps and viewHolders keep their entries.
		items.clear();
	}

	@Override
	public void sortItems() {
		// If the comparator is null, Collections.sort falls back to natural ordering, which
		// requires ItemType to be Comparable.
		Collections.sort(items, itemComparator);
	}

	//endregion OVERRIDDEN METHODS

	//region DYNAMIC BINDINGS

	public AEventTTModel<ItemType, Boolean> getOnItemCheckedChangeEvent() {
		return itemCheckedChangeEvent; }

	/**
	 * Each setter returns this so calls can be chained.
	 */
	public ARVAdapter setIsValidationEnabled(Boolean isValidationEnabled) {

		this.validationEnabled = BooleanUtils.parseToNotNullable(isValidationEnabled);

		return this;
	}

	public ARVAdapter setLayoutResourceID(Integer layoutResourceId) {

		this.layoutResourceId = layoutResourceId;

		return this;
	}

	public ARVAdapter setOnItemCheckedChangeEvent(AEventTTModel<ItemType, Boolean> itemCheckedUncheckedEvent) {

		this.itemCheckedChangeEvent = itemCheckedUncheckedEvent;

		return this;
	}

	public ARVAdapter setOnItemSelectedEvent(AEventTModel<Integer> itemSelectedEvent) {

		this.itemSelectedEvent = itemSelectedEvent;

		return this;
	}

	public ARVAdapter setOnItemUnselectedEvent(AEventTModel<Integer> itemUnselectedEvent) {

		this.itemUnselectedEvent = itemUnselectedEvent;

		return this;
	}

	public ARVAdapter setOnItemsSelectedUnselectedEvent(AEventModel itemsSelectedUnselectedEvent) {

		this.itemsSelectedUnselectedEvent = itemsSelectedUnselectedEvent;

		return this;
	}

	//endregion DYNAMIC BINDINGS

	//region ABSTRACT METHODS

	public abstract void onInvalidate();

	/**
	 * Called once, from the constructor. The comparator it returns is the one sortItems uses.
	 */
	public abstract Comparator<ItemType> sortItemComparator();

	//endregion ABSTRACT METHODS

	//endregion PUBLIC METHODS

	//endregion METHODS

}// end class
