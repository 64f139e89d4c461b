/*
 * Binds CityModel items to rows inflated from the city item layout through CityViewHolder; both
 * constructors hand the layout and the holder and model classes to ARVAdapter, and the overrides
 * supply its per-item hooks.
 */
package it.quatalia.tpad.Modules.Root.Adapters.Recyclers.Views.Cities;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Root.Adapters.Recyclers.ARVAdapter;
import it.quatalia.tpad.Modules.Root.Models.Cities.CityModel;
import it.quatalia.tpad.Modules.Root.Views.Holders.Cities.CityViewHolder;
import it.quatalia.tpad.R;

import java.util.Comparator;

public class CitiesRVAdapter
        extends ARVAdapter<CityModel, CityViewHolder>{

    public final static Integer layoutId = R.layout.recycler_view__item__city;
    public final static Class<CityViewHolder> holderClass = CityViewHolder.class;
    public final static Class<CityModel> modelClass = CityModel.class;

    public CitiesRVAdapter() {
        super(holderClass, modelClass, layoutId);
    }

    public CitiesRVAdapter(CityModel[] models) {
        super(holderClass, modelClass, layoutId,models );
    }

    @Override
    public void onInvalidate() {
        // EMPTY!
    }

    /**
     * Whole means non-null, a positive ID and transient ID, and a name with some non-whitespace
     * text; a city with ID 5 and name "  " fails on the name.
     */
    @Override
    public boolean isItemWhole(CityModel model) {
        return model != null &&
                model.getID() > 0 &&
                !StringUtils.isNullOrEmptyOrWhiteSpace(model.getName()) &&
                model.getTransientID() > 0;
    }

    @Override
    @Nullable
    public String onItemHashKeyCalculation(CityModel model) {
        return model.getID() + ":" + model.getName();
    }

    /**
     * Returns no comparator, so this adapter defines no sort order of its own.
     */
    @Override
    public Comparator<CityModel> sortItemComparator() {
        return null;
    }
};
