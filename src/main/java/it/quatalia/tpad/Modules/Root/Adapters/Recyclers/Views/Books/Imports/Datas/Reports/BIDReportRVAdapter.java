/*
 * Shows the points of an import report as rows of a recycler list, using the base adapter with a
 * fixed layout, holder and model class. An item is whole only when both the report entry and the
 * point it wraps carry valid transient IDs and the point has a name. The adapter supplies no
 * comparator and no hash key.
 */
package it.quatalia.tpad.Modules.Root.Adapters.Recyclers.Views.Books.Imports.Datas.Reports;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Root.Adapters.Recyclers.ARVAdapter;
import it.quatalia.tpad.Modules.Root.Models.Books.Imports.Datas.Reports.Points.BIDRPointModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointTpgModel;
import it.quatalia.tpad.Modules.Root.Views.Holders.Books.Imports.Datas.Reports.BIDRPointViewHolder;
import it.quatalia.tpad.R;

import java.util.Comparator;

//==================================================================================================================================================
public class BIDReportRVAdapter extends ARVAdapter<BIDRPointModel, BIDRPointViewHolder>
{
	
	/**
	 * The layout, holder class and model class are handed to the base adapter constructor together
	 * with the items.
	 */
	public static final Integer ITEM_LAYOUT = R.layout.recycler_view__item__book__import_data__report__point;
	public static final Class<BIDRPointViewHolder> HOLDER_CLASS = BIDRPointViewHolder.class;
	public static final Class<BIDRPointModel> MODEL_CLASS = BIDRPointModel.class;
	
	//==================================================================================================================================================
	public BIDReportRVAdapter( BIDRPointModel[] items )
	{
		super(HOLDER_CLASS, MODEL_CLASS, ITEM_LAYOUT, items);
	}
	//==================================================================================================================================================
	@Override
	public void onInvalidate()
	{
	
	}
	//==================================================================================================================================================
	@Override
	public boolean isItemWhole(@Nullable BIDRPointModel item)
	{
		// The entry needs a transient ID of at least 1, and its point needs a positive ID and a
		// non-blank name. An entry with ID 0, or a point whose name is only spaces, is not whole.
		if( item == null || item.getTransientID() < 1 )
			return false;
		
		PointTpgModel point = item.getPoint();
		return
			point != null &&
			point.getTransientID() > 0 &&
			!StringUtils.isNullOrEmptyOrWhiteSpace(
				point.getName() );
	}
	//==================================================================================================================================================
	@Nullable
	@Override
	public Comparator<BIDRPointModel> sortItemComparator()
	{
		return null;
	}
	//==================================================================================================================================================
	@Nullable
	@Override
	public String onItemHashKeyCalculation(@NonNull BIDRPointModel item)
	{
		return null;
	}
	//==================================================================================================================================================
}
//==================================================================================================================================================
