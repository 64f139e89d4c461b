/*
 * Feeds terminal line models to a recycler view through the base adapter, passing the line row
 * layout, holder class and model class, optionally with a starting array. A line is whole only
 * when its data operation is set and is not UNKNOWN, its command is non-blank and its transient ID
 * is positive. Lines get no sort comparator and no hash key, and invalidation is a no-op.
 */
package it.quatalia.tpad.Modules.Root.Adapters.Recyclers.Views.Settings.Development.Tools.Terminals;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Root.Adapters.Recyclers.ARVAdapter;
import it.quatalia.tpad.Modules.Root.Enums.Datas.EDOperation;
import it.quatalia.tpad.Modules.Root.Models.Settings.Development.Tools.Terminals.SDTTLineModel;
import it.quatalia.tpad.Modules.Root.Views.Holders.Settings.Development.Tools.Terminals.SDTTLineViewHolder;
import it.quatalia.tpad.R;

import java.util.Comparator;

public class SDTTLinesRVAdapter extends ARVAdapter<SDTTLineModel, SDTTLineViewHolder>{

	///////////////////////////////////////////////////
	// VARIABLES //////////////////////////////////////
	///////////////////////////////////////////////////
	public static final Integer itemLayoutId = R.layout.recycler_view__item__settings__development__tools__terminal__line;
	public static final Class<SDTTLineViewHolder> viewHolderClass = SDTTLineViewHolder.class;
	public static final Class<SDTTLineModel> modelClass = SDTTLineModel.class;

	///////////////////////////////////////////////////
	// CONSTRUCTORS ///////////////////////////////////
	///////////////////////////////////////////////////
	public SDTTLinesRVAdapter(){
		super(viewHolderClass, modelClass, itemLayoutId);
	}

	public SDTTLinesRVAdapter(SDTTLineModel[] anArray){
		// Passes the array to the base adapter with the same fixed layout, holder and model
		// parameters.
		super(viewHolderClass, modelClass, itemLayoutId, anArray);
	}




	///////////////////////////////////////////////////
	// OVERRIDDEN: ARVAdapter /////////////////////////
	///////////////////////////////////////////////////
	@Override
	public boolean isItemWhole(SDTTLineModel object){
		if (object == null) return false;
		// A null operation and EDOperation.UNKNOWN are both rejected, so only a concrete operation
		// passes.
		if ((object.getDataOperation() == null) || (object.getDataOperation() == EDOperation.UNKNOWN)) return false;
		// Here the command, not a name, is the text that must be non-null, non-empty and not only
		// whitespace.
		if (StringUtils.isNullOrEmptyOrWhiteSpace(object.getCommand())) return false;
		if (object.getTransientID() <= 0) return false;
		return true;
	}

	@Override
	public Comparator<SDTTLineModel> sortItemComparator(){
		// Null leaves the lines without any comparator from this adapter.
		return null;
	}

	@Override
	public void onInvalidate(){
		//DO NOTHING
	}

	@Override
	@Nullable
	public String onItemHashKeyCalculation(@NonNull SDTTLineModel item){
		// Every line gets a null key.
		return null;
	}
}
