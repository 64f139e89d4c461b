/*
 * Lists open-source library models in a recycler view by giving the base adapter the row layout,
 * holder class and model class, optionally with an initial array. An item is whole only with a
 * non-blank name and a positive transient ID. No comparator and no hash key are supplied, because
 * both hooks return null, and invalidation does nothing.
 */
package it.quatalia.tpad.Modules.Root.Adapters.Recyclers.Views.OpenSourceLibraries;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Root.Adapters.Recyclers.ARVAdapter;
import it.quatalia.tpad.Modules.Root.Models.OpenSourceLibraries.OpenSourceLibraryModel;
import it.quatalia.tpad.Modules.Root.Views.Holders.OpenSourceLibraries.OpenSourceLibraryViewHolder;
import it.quatalia.tpad.R;

import java.util.Comparator;

public class OpenSourceLibrariesRVAdapter extends ARVAdapter<OpenSourceLibraryModel, OpenSourceLibraryViewHolder>{

	///////////////////////////////////////////////////
	// VARIABLES //////////////////////////////////////
	///////////////////////////////////////////////////
	public static final Integer itemLayoutId = R.layout.recycler_view__item__open_source_library;
	public static final Class<OpenSourceLibraryViewHolder> viewHolderClass = OpenSourceLibraryViewHolder.class;
	public static final Class<OpenSourceLibraryModel> modelClass = OpenSourceLibraryModel.class;

	///////////////////////////////////////////////////
	// CONSTRUCTORS ///////////////////////////////////
	///////////////////////////////////////////////////
	public OpenSourceLibrariesRVAdapter(){
		super(viewHolderClass, modelClass, itemLayoutId);
	}

	public OpenSourceLibrariesRVAdapter(OpenSourceLibraryModel[] anArray){
		// Hands the array straight to the base adapter together with the same three fixed
		// parameters the empty constructor passes.
		super(viewHolderClass, modelClass, itemLayoutId, anArray);
	}




	///////////////////////////////////////////////////
	// OVERRIDDEN: ARVAdapter /////////////////////////
	///////////////////////////////////////////////////
	@Override
	public boolean isItemWhole(OpenSourceLibraryModel object){
		// Null models, names that are null, empty or whitespace-only, and transient IDs of zero or
		// below each make the item incomplete.
		if (object == null) return false;
		if (StringUtils.isNullOrEmptyOrWhiteSpace(object.getName())) return false;
		if (object.getTransientID() <= 0) return false;
		return true;
	}

	@Override
	public Comparator<OpenSourceLibraryModel> sortItemComparator(){
		// Returning null supplies no sort order for these items from this adapter.
		return null;
	}

	@Override
	public void onInvalidate(){
		//DO NOTHING
	}

	@Override
	@Nullable
	public String onItemHashKeyCalculation(@NonNull OpenSourceLibraryModel item){
		// No key is built for any item, whatever its fields hold.
		return null;
	}

}
