/*
 * Shows province models in a recycler view, passing the base adapter the province row layout,
 * holder class and model class, with or without an initial array. Provinces sort by upper-cased
 * name with nulls last. They count as whole only with a positive ID, a non-blank name and a
 * positive transient ID. Each is keyed by its ID and name.
 */
package it.quatalia.tpad.Modules.Root.Adapters.Recyclers.Views.Provinces;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Root.Adapters.Recyclers.ARVAdapter;
import it.quatalia.tpad.Modules.Root.Models.Provinces.ProvinceModel;
import it.quatalia.tpad.Modules.Root.Views.Holders.Provinces.ProvinceViewHolder;
import it.quatalia.tpad.R;

import java.util.Comparator;

public class ProvincesRVAdapter extends ARVAdapter<ProvinceModel, ProvinceViewHolder>{


	///////////////////////////////////////////////////
	// VARIABLES //////////////////////////////////////
	///////////////////////////////////////////////////
	public static final Integer itemLayoutId = R.layout.recycler_view__item__province;
	public static final Class<ProvinceViewHolder> viewHolderClass = ProvinceViewHolder.class;
	public static final Class<ProvinceModel> modelClass = ProvinceModel.class;


	///////////////////////////////////////////////////
	// CONSTRUCTORS ///////////////////////////////////
	///////////////////////////////////////////////////
	public ProvincesRVAdapter(){
		super(viewHolderClass, modelClass, itemLayoutId);
	}

	public ProvincesRVAdapter(ProvinceModel[] anArray){
		super(viewHolderClass, modelClass, itemLayoutId, anArray);
	}


	///////////////////////////////////////////////////
	// OVERRIDDEN: ARVAdapter /////////////////////////
	///////////////////////////////////////////////////
	@Override
	public Comparator<ProvinceModel> sortItemComparator(){
		return new Comparator<ProvinceModel>(){
			@Override
			public int compare(ProvinceModel province1, ProvinceModel province2){
				if ((province1 == null) && (province2 == null)) return 0;
				// A null province goes after any non-null one, and two nulls compare equal.
				if (province1 == null) return 1;
				if (province2 == null) return -1;
				// Upper-casing ignores case: "bari" and "BARI" compare as 0, and "ancona" precedes
				// "Bari", whereas a raw compare would put "Bari" first since 'B' (66) is below 'a'
				// (97).
				return province1.getName().toUpperCase().compareTo(province2.getName().toUpperCase());
			}
		};
	}

	@Override
	public boolean isItemWhole(ProvinceModel object){
		if (object == null) return false;
		// The getID value must also be positive, and it is checked before the name, so a province
		// with ID 0 is rejected even with a valid name.
		if (object.getID() <= 0) return false;
		if (StringUtils.isNullOrEmptyOrWhiteSpace(object.getName())) return false;
		if (object.getTransientID() <= 0) return false;
		return true;
	}

	@Override
	public void onInvalidate(){
		//DO NOTHING
	}

	@Override
	@Nullable
	public String onItemHashKeyCalculation(ProvinceModel item){
		// ID and name are joined with a colon, e.g. ID 12 and name "Bari" give "12:Bari".
		return item.getID() + ":" + item.getName();
	}

}
