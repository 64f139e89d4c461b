package it.quatalia.tpad.Modules.Branches._2_22_4_11.Adapters.Grids;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import it.quatalia.gsark.Controllers.ServiceController;
import it.quatalia.tpad.R;

/**
 * Grid adapter that shows one swatch per color by tinting the frame of each item view.
 */
public class ColorsGridAdapter extends BaseAdapter {

	//region FIELDS
	public LayoutInflater inflater = (LayoutInflater) ServiceController.getFromSystem(Context.LAYOUT_INFLATER_SERVICE);

	public Integer[] colors;

	//endregion FIELDS
	
	
	//region CONSTRUCTORS

	public ColorsGridAdapter(Integer[] colors) {
		this.colors = colors;
	}

	//endregion CONSTRUCTORS
	
	
	//region METHODS

	//region PUBLIC METHODS

	@Override
	public View getView(int position, View convertView, ViewGroup parent){

		// Null entries still count in getCount; they get an untinted cell.
		boolean hasColor = hasColor(position);

		View view = inflater.inflate(R.layout._2_22_4_11__grid_view__item__color, null);
		FrameLayout fl = view.findViewById(R.id.x_oFrameLayout);

			if(hasColor) fl.setBackgroundTintList(ColorStateList.valueOf(colors[position]));

		return view;
	}

	//region OVERRIDDEN METHODS

	@Override public int getCount() {
		return colors != null ? colors.length : 0; }

	@Override public Object getItem(int position) {
		return null; }

	@Override public long getItemId(int position) {
		return 0; }

	@Override public int getViewTypeCount() {
		return 1; }

	//endregion OVERRIDDEN METHODS

	//endregion PUBLIC METHODS


	public final boolean hasColor(int i) {
		// Only the upper bound is checked, so the position must not be negative.
		return colors != null && colors.length > i && colors[i] != null; }

	//endregion METHODS
	
}// end class
