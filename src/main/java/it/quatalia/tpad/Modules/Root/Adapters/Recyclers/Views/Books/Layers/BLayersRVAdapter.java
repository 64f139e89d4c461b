/*
 * Lists layers in a recycler view and routes each row's actions back to the code that set up the
 * adapter. Callers register the visibility, activity, locking, delete and edit callbacks through
 * chainable setters, which store them in fields. Every bind then copies the current fields onto
 * the holder. Layers are ordered by name without regard to case, with null models last. An item is
 * whole only when it has a non-blank name and a positive transient ID.
 */
package it.quatalia.tpad.Modules.Root.Adapters.Recyclers.Views.Books.Layers;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTTModel;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Root.Adapters.Recyclers.ARVAdapter;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.BLayerModel;
import it.quatalia.tpad.Modules.Root.Views.Holders.Books.Layers.BLayerViewHolder;
import it.quatalia.tpad.R;

import java.util.Comparator;

public class BLayersRVAdapter extends ARVAdapter<BLayerModel, BLayerViewHolder>
{
	public static final Integer ITEM_LAYOUT = R.layout.recycler_view__item__book__layer;
	public static final Class<BLayerViewHolder> HOLDER_CLASS = BLayerViewHolder.class;
	public static final Class<BLayerModel> MODEL_CLASS = BLayerModel.class;
	/**
	 * A callback stored here reaches a holder only when that holder is bound. One set after rows
	 * are shown takes effect on each row's next bind, and a null value is handed on to the holder
	 * as it is.
	 */
	public AEventTTModel<BLayerViewHolder, Boolean> visibilityEditEvent;
	public AEventTTModel<BLayerViewHolder, Boolean> activityEditEvent;
	public AEventTTModel<BLayerViewHolder, Boolean> lockingEditEvent;
	public AEventTModel<BLayerViewHolder> deleteEvent;
	public AEventTModel<BLayerViewHolder> editEvent;
	
	//==================================================================================================================================================
	public BLayersRVAdapter()
	{
		super(HOLDER_CLASS, MODEL_CLASS, ITEM_LAYOUT);
	}
	//==================================================================================================================================================
	public BLayersRVAdapter(@Nullable BLayerModel[] items)
	{
		super(HOLDER_CLASS, MODEL_CLASS, ITEM_LAYOUT, items);
	}
	//==================================================================================================================================================
	@Override
	public boolean isItemWhole(@Nullable BLayerModel item)
	{
		// A layer named only by spaces, or one with transient ID 0, is not whole.
		return
			item != null &&
			!StringUtils.isNullOrEmptyOrWhiteSpace(item.getName()) &&
			item.getTransientID() > 0;
	}
	//==================================================================================================================================================
	@Override
	public void onInvalidate()
	{
	
	}
	//==================================================================================================================================================
	@Nullable
	@Override
	public Comparator<BLayerModel> sortItemComparator()
	{
		return new Comparator<BLayerModel>()
		{
			@Override
			public int compare(BLayerModel o1, BLayerModel o2)
			{
				// Null models sort after every real layer, and two nulls compare equal.
				if( o1 == null && o2 == null )
					return 0;
				
				if( o1 == null )
					return 1;
				
				if( o2 == null )
					return -1;
				
				// Upper-casing both names makes the order ignore case. "alpha" and "Beta" become
				// "ALPHA" and "BETA", so alpha comes first, whereas plain compareTo would put
				// "Beta" first because 'B' sorts before 'a'.
				return
					o1.getName().toUpperCase().
						compareTo(
							o2.getName().toUpperCase() );
			}
		};
	}
	//==================================================================================================================================================
	@Nullable
	@Override
	public String onItemHashKeyCalculation(@NonNull BLayerModel item)
	{
		return null;
	}
	//==================================================================================================================================================
	@Override
	public void onBindViewHolder(@NonNull BLayerViewHolder holder, int position)
	{
		// The base bind runs first, then all five callbacks are set on the holder. This replaces
		// whatever the holder kept from binding an earlier row.
		super.onBindViewHolder(holder, position);
		
		holder.setOnActivityEditEvent(this.activityEditEvent);
		holder.setOnLockingEditEvent(this.lockingEditEvent);
		holder.setOnVisibilityEditEvent(this.visibilityEditEvent);
		holder.setOnDeleteEvent(this.deleteEvent);
		holder.setOnEditEvent(this.editEvent);
	}
	//==================================================================================================================================================
	public BLayersRVAdapter setOnItemVisibilityEditEvent(AEventTTModel<BLayerViewHolder, Boolean> onItemVisibilityEditEvent)
	{
		// Each setter returns the adapter, so several registrations can be chained after
		// construction.
		this.visibilityEditEvent = onItemVisibilityEditEvent;
		return this;
	}
	//==================================================================================================================================================
	public BLayersRVAdapter setOnItemActivityEditEvent(AEventTTModel<BLayerViewHolder, Boolean> onItemActivityEditEvent)
	{
		this.activityEditEvent = onItemActivityEditEvent;
		return this;
	}
	//==================================================================================================================================================
	public BLayersRVAdapter setOnItemLockingEditEvent(AEventTTModel<BLayerViewHolder, Boolean> onItemLockingEditEvent)
	{
		this.lockingEditEvent = onItemLockingEditEvent;
		return this;
	}
	//==================================================================================================================================================
	public BLayersRVAdapter setOnItemDeleteEvent(AEventTModel<BLayerViewHolder> onItemDeleteEvent)
	{
		this.deleteEvent = onItemDeleteEvent;
		return this;
	}
	//==================================================================================================================================================
	public BLayersRVAdapter setOnItemEditEvent(AEventTModel<BLayerViewHolder> onItemEditEvent)
	{
		this.editEvent = onItemEditEvent;
		return this;
	}
	//==================================================================================================================================================
}
