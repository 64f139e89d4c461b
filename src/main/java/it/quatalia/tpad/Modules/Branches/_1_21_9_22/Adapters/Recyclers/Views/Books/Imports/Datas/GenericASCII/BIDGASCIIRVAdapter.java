/*
 * Lets the user tag each column of a generic ASCII import with a data type, using one spinner per
 * row. The column names passed to the constructor become the rows. The fields columnNames and
 * types are rebuilt as parallel lists of spinner labels and data types, chosen by the coordinate
 * type. Binding a row restores its stored choice and attaches a listener; the listener records
 * choices in selectedTypes by row position, clears the same type from any other row, then forwards
 * the index to onItemSpinnerItemSelectedEvent. viewHolders tracks which holder shows each position
 * so those other rows' spinners can be reset.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Adapters.Recyclers.Views.Books.Imports.Datas.GenericASCII;

import android.content.Context;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTTModel;
import it.quatalia.gsark.Utils.ArrayUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Defines.Datas.DData;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Adapters.Recyclers.ARVAdapter;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Defines.Coordinates.DCoordinate;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Views.Holders.Books.Imports.Datas.GenericASCII.BIDGASCIIViewHolder;
import it.quatalia.tpad.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class BIDGASCIIRVAdapter extends ARVAdapter<String, BIDGASCIIViewHolder> {

    public static final Integer itemLayoutId = R.layout._1_21_9_22__recycler_view__item__book__import_data__generic_ascii;
    public static final Class<BIDGASCIIViewHolder> viewHolderClass = BIDGASCIIViewHolder.class;
    public static final Class<String> itemClass = String.class;

    /**
     * Spinner labels, one for each entry of types at the same index. This field replaces the
     * column names passed to the constructor rather than holding them; those names are the
     * adapter's items.
     */
    public String[] columnNames;
    public DData.EType[] types;

    public ArrayAdapter<String> spinnerAdapter;

    /**
     * Maps each row position to its chosen type. A position with no entry shows index 0, the
     * SELECT label, when it is bound.
     */
    public HashMap<Integer, DData.EType> selectedTypes;
    /**
     * Maps each position to the holder last bound to it, so another row's spinner can be reset
     * when its type is taken.
     */
    public HashMap<Integer, BIDGASCIIViewHolder> viewHolders;

    /**
     * Receives only the selected spinner index, not the row position.
     */
    public AEventTModel<Integer> onItemSpinnerItemSelectedEvent;

    public BIDGASCIIRVAdapter(Context context, String[] columnNames, DCoordinate.EType coordinateType) {

        super(viewHolderClass, itemClass, itemLayoutId, columnNames);

        // A null coordinate type becomes UNKNOWN, which matches none of the branches below, so
        // both lists hold only the unknown, name, description and code entries.
        coordinateType = (coordinateType != null ? coordinateType : DCoordinate.EType.UNKNOWN);

        {
            // Built in the same order as the label list below. The spinner index is used directly
            // as an index into types, so the two lists must stay aligned. For GEOGRAPHIC, index 2
            // is latitude in both lists and there are seven entries.
            final ArrayList<DData.EType> types = new ArrayList<>();
            {
                types.add(DData.EType.UNKNOWN);
                types.add(DData.EType.POINT__NAME);

                if (coordinateType == DCoordinate.EType.GEOGRAPHIC) {
                    types.add(DData.EType.GEOGRAPHIC_POINT__LATITUDE);
                    types.add(DData.EType.GEOGRAPHIC_POINT__LONGITUDE);
                    types.add(DData.EType.ELLIPSOIDAL_QUOTE);
                } else if (coordinateType == DCoordinate.EType.GEOCENTRIC) {
                    types.add(DData.EType.GEOCENTRIC_POINT__X);
                    types.add(DData.EType.GEOCENTRIC_POINT__Y);
                    types.add(DData.EType.GEOCENTRIC_POINT__Z);
                } else if (coordinateType == DCoordinate.EType.CARTESIAN) {
                    types.add(DData.EType.CARTESIAN_POINT__X);
                    types.add(DData.EType.CARTESIAN_POINT__Y);
                    types.add(DData.EType.CARTESIAN_POINT__Z);
                }

                types.add(DData.EType.POINT__DESCRIPTION);
                types.add(DData.EType.POINT__CODE);
            }
            this.types = types.toArray(new DData.EType[0]);

            final ArrayList<String> names = new ArrayList<>();
            {
                names.add(Application.String.SELECT);
                names.add((String) DData.TypesMap.get(DData.EType.POINT__NAME));

                if (coordinateType == DCoordinate.EType.GEOGRAPHIC) {
                    names.add((String) DData.TypesMap.get(DData.EType.GEOGRAPHIC_POINT__LATITUDE));
                    names.add((String) DData.TypesMap.get(DData.EType.GEOGRAPHIC_POINT__LONGITUDE));
                    names.add((String) DData.TypesMap.get(DData.EType.ELLIPSOIDAL_QUOTE));
                } else if (coordinateType == DCoordinate.EType.GEOCENTRIC) {
                    names.add((String) DData.TypesMap.get(DData.EType.GEOCENTRIC_POINT__X));
                    names.add((String) DData.TypesMap.get(DData.EType.GEOCENTRIC_POINT__Y));
                    names.add((String) DData.TypesMap.get(DData.EType.GEOCENTRIC_POINT__Z));
                } else if (coordinateType == DCoordinate.EType.CARTESIAN) {
                    names.add((String) DData.TypesMap.get(DData.EType.CARTESIAN_POINT__X));
                    names.add((String) DData.TypesMap.get(DData.EType.CARTESIAN_POINT__Y));
                    names.add((String) DData.TypesMap.get(DData.EType.CARTESIAN_POINT__Z));
                }

                names.add((String) DData.TypesMap.get(DData.EType.POINT__DESCRIPTION));
                names.add((String) DData.TypesMap.get(DData.EType.POINT__CODE));
            }
            this.columnNames = names.toArray(new String[0]);
        }

        // Without a context no spinner adapter is created, and bound holders receive null instead.
        if (context != null) {
            this.spinnerAdapter = new ArrayAdapter<>(context,
                    R.layout._1_21_9_22__spinner__item__dark, R.id.x_tvName, this.columnNames);
            this.spinnerAdapter.setDropDownViewResource(R.layout._1_21_9_22__spinner__dropdown_item__dark);
        }

        this.selectedTypes = new HashMap<>();

        this.viewHolders = new HashMap<>();
    }

    //region PUBLIC

    // ================================================================================
    // PUBLIC
    // ================================================================================

    public HashMap<Integer, DData.EType> getCIndexes2CDatasTypes() {
        // Returns the live map, so later selections show through it. Keys are row positions, and a
        // row that was reset maps to UNKNOWN rather than being removed.
        return this.selectedTypes;
    }

    public BIDGASCIIRVAdapter setOnItemSpinnerItemSelectedEvent(AEventTModel<Integer> event) {

        this.onItemSpinnerItemSelectedEvent = event;
        return (BIDGASCIIRVAdapter) this;
    }

    //endregion

    //region OVERRIDE/O ASSET TYPES

    // ================================================================================
    // OVERRIDE/O ASSET TYPES
    // ================================================================================

    @Override
    public void onInvalidate() {
    }

    @Override
    public boolean isItemWhole(String item) {
        // A row counts as whole when its column name has any non-whitespace character.
        return (!StringUtils.isNullOrEmptyOrWhiteSpace(item));
    }

    @Override
    public Comparator<String> sortItemComparator() {
        return null;
    }

    @Override
    public int findItemIndex(String item) {
        return -1;
    }

    @Override
    public void onBindViewHolder(@NonNull BIDGASCIIViewHolder viewHolder, final int position) {

        // A recycled holder may still be recorded under its old position. Dropping that entry
        // first keeps each holder under one position only.
        this.viewHolders.values().removeAll(Collections.singleton(viewHolder));
        this.viewHolders.put(position, viewHolder);

        viewHolder.setColumnData(getItem(position));
        viewHolder.setSpinnerAdapter(this.spinnerAdapter);
        // The listener is detached while the stored choice is restored, so the restore does not
        // run through the dispatch below.
        viewHolder.setOnSpinnerItemSelectedEvent(null);
        // indexOf returns -1 when the position has no entry, since types holds no null, and max
        // turns that into 0, the SELECT label.
        viewHolder.setSpinnerSelection(Math.max(Arrays.asList(this.types).indexOf(this.selectedTypes.get(position)), 0));
        viewHolder.setOnSpinnerItemSelectedEvent(new AEventTTModel<BIDGASCIIViewHolder, Integer>() {
            @Override
            public boolean dispatch(BIDGASCIIViewHolder model, Integer selectedIndex) {

                // Rejects a null index or one outside either parallel array, returning false
                // without recording anything.
                if (selectedIndex == null ||
                        !ArrayUtils.isValidIndex(BIDGASCIIRVAdapter.this.columnNames, selectedIndex) ||
                        !ArrayUtils.isValidIndex(BIDGASCIIRVAdapter.this.types, selectedIndex))
                    return false;

                // The position used here is the one captured when this listener was attached at
                // bind time.
                BIDGASCIIRVAdapter.this.selectedTypes.put(position, BIDGASCIIRVAdapter.this.types[selectedIndex]);

                // A data type may be assigned to one column only: reset other columns using it
                if (BIDGASCIIRVAdapter.this.types[selectedIndex] != DData.EType.UNKNOWN) {
                    // Example: row 0 holds latitude and latitude is now chosen in row 2. Row 0 is
                    // set to UNKNOWN and, if its holder is recorded, its spinner moves to 0.
                    // Choosing UNKNOWN skips this loop, so several rows may hold it.
                    for (Integer index : new ArrayList<>(BIDGASCIIRVAdapter.this.selectedTypes.keySet())) {

                        if (index == null || position == index) continue;

                        final DData.EType selectedType = BIDGASCIIRVAdapter.this.selectedTypes.get(index);
                        // The entry is reset at once, since a holder off screen reports no
                        // selection until it is laid out again; a recorded row also has its
                        // spinner reset here.
                        if (selectedType != null && selectedType == BIDGASCIIRVAdapter.this.types[selectedIndex]) {

                            BIDGASCIIRVAdapter.this.selectedTypes.put(index, DData.EType.UNKNOWN);
                            final BIDGASCIIViewHolder sameColumnHolder = BIDGASCIIRVAdapter.this.viewHolders.get(index);
                            if (sameColumnHolder != null) sameColumnHolder.setSpinnerSelection(0);
                        }
                    }
                }

                // Forwarded only after the map is updated, so the outer listener sees the
                // duplicates already cleared.
                if (BIDGASCIIRVAdapter.this.onItemSpinnerItemSelectedEvent != null)
                    BIDGASCIIRVAdapter.this.onItemSpinnerItemSelectedEvent.dispatch(selectedIndex);
                return true;
            }
        });
    }

    //endregion
}
