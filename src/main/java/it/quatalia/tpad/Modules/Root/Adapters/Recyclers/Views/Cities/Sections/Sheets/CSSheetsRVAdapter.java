/*
 * Binds CSSheetModel items to rows of the section sheet item layout through CSSheetViewHolder; the
 * class only passes the layout and classes to ARVAdapter and fills in its hooks.
 */
package it.quatalia.tpad.Modules.Root.Adapters.Recyclers.Views.Cities.Sections.Sheets;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Root.Adapters.Recyclers.ARVAdapter;
import it.quatalia.tpad.Modules.Root.Models.Cities.Sections.Sheets.CSSheetModel;
import it.quatalia.tpad.Modules.Root.Views.Holders.Cities.Sections.Sheets.CSSheetViewHolder;
import it.quatalia.tpad.R;

import java.util.Comparator;

public class CSSheetsRVAdapter
        extends ARVAdapter<CSSheetModel, CSSheetViewHolder>{

    public final static Integer layoutId = R.layout.recycler_view__item__city__section__sheet;
    public final static Class<CSSheetViewHolder> holderClass = CSSheetViewHolder.class;
    public final static Class<CSSheetModel> modelClass = CSSheetModel.class;

    public CSSheetsRVAdapter() {
        super(holderClass, modelClass, layoutId);
    }

    public CSSheetsRVAdapter(CSSheetModel[] models) {
        super(holderClass, modelClass, layoutId,models );
    }

    @Override
    public void onInvalidate() {
        // EMPTY!
    }

    /**
     * A sheet is whole only with a positive ID, a positive transient ID and a name that is not
     * null, empty or only whitespace; a null model returns false before any getter runs.
     */
    @Override
    public boolean isItemWhole(CSSheetModel model) {
        return model != null &&
                model.getID() > 0 &&
                !StringUtils.isNullOrEmptyOrWhiteSpace(model.getName()) &&
                model.getTransientID() > 0;
    }

    /**
     * Key format is ID, colon, name; a null name is concatenated as the text "null", e.g.
     * "4:null".
     */
    @Override
    @Nullable
    public String onItemHashKeyCalculation(CSSheetModel model) {
        return model.getID() + ":" + model.getName();
    }

    @Override
    public Comparator<CSSheetModel> sortItemComparator() {
        return null;
    }
};
