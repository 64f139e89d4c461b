/*
 * Binds CSectionModel items to rows of the city section item layout through CSectionViewHolder,
 * passing the layout and classes to ARVAdapter and supplying its completeness, key and sort hooks.
 */
package it.quatalia.tpad.Modules.Root.Adapters.Recyclers.Views.Cities.Sections;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Root.Adapters.Recyclers.ARVAdapter;
import it.quatalia.tpad.Modules.Root.Models.Cities.Sections.CSectionModel;
import it.quatalia.tpad.Modules.Root.Views.Holders.Cities.Sections.CSectionViewHolder;
import it.quatalia.tpad.R;

import java.util.Comparator;

public class CSectionsRVAdapter
        extends ARVAdapter<CSectionModel, CSectionViewHolder>{

    public final static Integer layoutId = R.layout.recycler_view__item__city__section;
    public final static Class<CSectionViewHolder> holderClass = CSectionViewHolder.class;
    public final static Class<CSectionModel> modelClass = CSectionModel.class;

    public CSectionsRVAdapter() {
        super(holderClass, modelClass, layoutId);
    }

    public CSectionsRVAdapter(CSectionModel[] models) {
        super(holderClass, modelClass, layoutId,models );
    }

    @Override
    public void onInvalidate() {
        // EMPTY!
    }

    /**
     * All four checks must pass: non-null model, ID above zero, name with non-whitespace text and
     * transient ID above zero; the && chain stops at the first failure, so a null model never
     * reaches the getters.
     */
    @Override
    public boolean isItemWhole(CSectionModel model) {
        return model != null &&
                model.getID() > 0 &&
                !StringUtils.isNullOrEmptyOrWhiteSpace(model.getName()) &&
                model.getTransientID() > 0;
    }

    /**
     * The key joins ID and name with a colon, e.g. ID 12 and name "North" give "12:North".
     */
    @Override
    @Nullable
    public String onItemHashKeyCalculation(CSectionModel model) {
        return model.getID() + ":" + model.getName();
    }

    @Override
    public Comparator<CSectionModel> sortItemComparator() {
        return null;
    }
};
