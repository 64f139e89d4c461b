/*
 * Feeds an Android grid with one colored cell per entry of an Integer color array. getView
 * inflates a cell and tints its frame only when hasColorAt confirms a color exists there. The grid
 * exposes no item objects and no stable IDs.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Adapters.Grids;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import it.quatalia.gsark.Controllers.ServiceController;
import it.quatalia.tpad.R;

public class ColorsGridAdapter extends BaseAdapter {
    public LayoutInflater layoutInflater;
    /**
     * May be null or hold null entries; getCount reports 0 for a null array.
     */
    public Integer[] colors;

    public ColorsGridAdapter(Integer[] colors) {
        this.layoutInflater = (LayoutInflater) ServiceController.getFromSystem(Context.LAYOUT_INFLATER_SERVICE);
        this.colors = colors;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public int getCount() {
        return colors != null ? colors.length : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A position past the array, or one holding a null color, gets an untinted cell.
        boolean hasColor = hasColorAt(position);
        // convertView is overwritten, so a recycled cell is never reused and each call inflates a
        // new one.
        convertView = layoutInflater.inflate(R.layout._1_21_9_22__grid_view__item__color, null);

        FrameLayout frameLayout = convertView.findViewById(R.id.x_oFrameLayout);
        if (hasColor) frameLayout.setBackgroundTintList(ColorStateList.valueOf(colors[position]));

        return convertView;
    }

    /**
     * Example with colors of length 2: position 1 reads colors[1], while position 2 stops at the
     * length check and yields false.
     */
    public final boolean hasColorAt(int position) {
        return this.colors != null && this.colors.length > position && this.colors[position] != null;
    }
}
