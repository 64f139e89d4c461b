package it.quatalia.tpad.Modules.Root.Adapters.Grids;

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

    // region Properties

    public Integer[] colors;
    public LayoutInflater layoutInflater;

    // endregion

    // region Costructors

    public ColorsGridAdapter(Integer[] colors) {
        super();
        this.layoutInflater = (LayoutInflater)ServiceController.getFromSystem(Context.LAYOUT_INFLATER_SERVICE);
        this.colors = colors;
    }

    // endregion

    // region Private methods

    public final boolean hasColorAt(int i) {
        // Covers a null array, an index past the end, and a null entry.
        return colors != null && colors.length > i && colors[i] != null;
    }

    // endregion

    // region BaseAdapter

    @Override
    public int getCount() {
        return colors != null ? colors.length : 0;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        // Every id is 0, so ids cannot tell items apart.
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A missing or null color gives an untinted cell.
        boolean hasColor = hasColorAt(i);
        // A new view is inflated on every call, and the recycled view is not reused.
        View v = layoutInflater.inflate(R.layout.grid_view__item__color, null);

        FrameLayout frameLayout = v.findViewById(R.id.x_oFrameLayout);
        // The color is applied as a tint over the frame's existing background. The check above
        // makes the unboxing of colors[i] safe.
        if(hasColor) {
            frameLayout.setBackgroundTintList(ColorStateList.valueOf(colors[i]));
        }

        return v;
    }

    // endregion
}
