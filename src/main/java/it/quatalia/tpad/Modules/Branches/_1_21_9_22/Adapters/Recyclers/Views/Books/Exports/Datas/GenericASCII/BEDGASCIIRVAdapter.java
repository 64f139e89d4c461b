/*
 * Drives the column-mapping rows of a generic ASCII export: each row is a column whose spinner
 * picks a data type from a fixed list. The adapter keeps which type each column position holds,
 * lets each type sit on at most one column, and re-syncs every bound row's spinner after a change.
 * Callers add and remove columns and receive the chosen type index or a delete request through two
 * optional events. Bound holders are remembered by position so refreshSpinners can reconfigure
 * them all at once.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Adapters.Recyclers.Views.Books.Exports.Datas.GenericASCII;

import android.content.Context;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTTModel;
import it.quatalia.gsark.Utils.ArrayUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Defines.Datas.DData;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Adapters.Recyclers.ARVAdapter;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Views.Holders.Books.Exports.Datas.GenericASCII.BEDGASCIIViewHolder;
import it.quatalia.tpad.R;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class BEDGASCIIRVAdapter extends ARVAdapter<Object, BEDGASCIIViewHolder> {

    public static final Integer LAYOUT_ID = R.layout._1_21_9_22__recycler_view__item__book__export_data__generic_ascii;
    public static final Class<BEDGASCIIViewHolder> VIEW_HOLDER_CLASS = BEDGASCIIViewHolder.class;
    public static final Class<Object> MODEL_CLASS = Object.class;

    /**
     * Last position each holder was bound to, filled in onBindViewHolder and walked by
     * refreshSpinners.
     */
    public HashMap<BEDGASCIIViewHolder, Integer> holdersToPositions;
    /**
     * Column position to chosen type; positions with no entry count as UNKNOWN.
     */
    public HashMap<Integer, DData.EType> positionsToTypes;
    public ArrayAdapter<String> spinnerAdapter;
    public AEventTModel<Integer> onSpinnerItemSelectedEvent, onDeleteEvent;

    /**
     * types and labels are parallel by index, so a spinner index selects both; index 0 pairs
     * UNKNOWN with the "select" prompt.
     */
    public DData.EType[] types;
    public String[] labels;

    public BEDGASCIIRVAdapter(Context context) {
        super(VIEW_HOLDER_CLASS, MODEL_CLASS, LAYOUT_ID);

        ArrayList<DData.EType> types = new ArrayList<>();
        types.add(DData.EType.UNKNOWN);
        types.add(DData.EType.POINT__NAME);
        types.add(DData.EType.POINT__CODE);
        types.add(DData.EType.POINT__DESCRIPTION);
        types.add(DData.EType.GEOGRAPHIC_POINT__LATITUDE);
        types.add(DData.EType.GEOGRAPHIC_POINT__LONGITUDE);
        types.add(DData.EType.ELLIPSOIDAL_QUOTE);
        types.add(DData.EType.GEOCENTRIC_POINT__X);
        types.add(DData.EType.GEOCENTRIC_POINT__Y);
        types.add(DData.EType.GEOCENTRIC_POINT__Z);
        types.add(DData.EType.CARTESIAN_POINT__X);
        types.add(DData.EType.CARTESIAN_POINT__Y);
        types.add(DData.EType.CARTESIAN_POINT__Z);
        types.add(DData.EType.HRMS);
        types.add(DData.EType.VRMS);
        types.add(DData.EType.PDOP);
        types.add(DData.EType.GDOP);
        types.add(DData.EType.HDOP);
        types.add(DData.EType.VDOP);
        types.add(DData.EType.ANTENNA_HEIGHT);
        types.add(DData.EType.ACTIVES_SATELLITES_NUMBER);
        this.types = types.toArray(new DData.EType[0]);

        ArrayList<String> typesNames = new ArrayList<>();
        typesNames.add(Application.String.SELECT);
        typesNames.add(DData.TypesMap.get(DData.EType.POINT__NAME));
        typesNames.add(DData.TypesMap.get(DData.EType.POINT__CODE));
        typesNames.add(DData.TypesMap.get(DData.EType.POINT__DESCRIPTION));
        typesNames.add(DData.TypesMap.get(DData.EType.GEOGRAPHIC_POINT__LATITUDE));
        typesNames.add(DData.TypesMap.get(DData.EType.GEOGRAPHIC_POINT__LONGITUDE));
        typesNames.add(DData.TypesMap.get(DData.EType.ELLIPSOIDAL_QUOTE));
        typesNames.add(DData.TypesMap.get(DData.EType.GEOCENTRIC_POINT__X));
        typesNames.add(DData.TypesMap.get(DData.EType.GEOCENTRIC_POINT__Y));
        typesNames.add(DData.TypesMap.get(DData.EType.GEOCENTRIC_POINT__Z));
        typesNames.add(DData.TypesMap.get(DData.EType.CARTESIAN_POINT__X));
        typesNames.add(DData.TypesMap.get(DData.EType.CARTESIAN_POINT__Y));
        typesNames.add(DData.TypesMap.get(DData.EType.CARTESIAN_POINT__Z));
        typesNames.add(DData.TypesMap.get(DData.EType.HRMS));
        typesNames.add(DData.TypesMap.get(DData.EType.VRMS));
        typesNames.add(DData.TypesMap.get(DData.EType.PDOP));
        typesNames.add(DData.TypesMap.get(DData.EType.GDOP));
        typesNames.add(DData.TypesMap.get(DData.EType.HDOP));
        typesNames.add(DData.TypesMap.get(DData.EType.VDOP));
        typesNames.add(DData.TypesMap.get(DData.EType.ANTENNA_HEIGHT));
        typesNames.add(DData.TypesMap.get(DData.EType.ACTIVES_SATELLITES_NUMBER));
        this.labels = typesNames.toArray(new String[0]);

        // With a null context no spinner adapter is built and holders receive null.
        if(context != null) {
            this.spinnerAdapter = new ArrayAdapter<>(context, R.layout._1_21_9_22__spinner__item__dark, R.id.x_tvName, this.labels);
            this.spinnerAdapter.setDropDownViewResource(R.layout._1_21_9_22__spinner__dropdown_item__dark);
        }

        this.holdersToPositions = new HashMap<>();
        this.positionsToTypes = new HashMap<>();
    }

    /**
     * Rows are placeholder objects with no identity, so no item is ever found by lookup.
     */
    @Override
    public int findItemIndex(Object obj) {
        return -1;
    }

    @Override
    public boolean isItemWhole(Object item) { return item != null; }

    @Override
    public void onInvalidate() {}

    @Override
    public Comparator<Object> sortItemComparator() {
        return null;
    }

    /**
     * Reapplies the stored type and fresh handlers to every holder seen so far, so a change in one
     * column shows up in all others.
     */
    public final void refreshSpinners() {
        for(Map.Entry<BEDGASCIIViewHolder, Integer> entry : this.holdersToPositions.entrySet()) {
            if(entry == null)
                continue;

            BEDGASCIIViewHolder holder = entry.getKey();
            Integer position = entry.getValue();

            configureHolder(holder, position);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BEDGASCIIViewHolder holder, int position) {
        // The adapter is set before configureHolder so that setSpinnerSelection acts on the list
        // of labels.
        holder.setSpinnerAdapter(this.spinnerAdapter);
        configureHolder(holder, position);
        this.holdersToPositions.put(holder, position);
    }

    public final void configureHolder(BEDGASCIIViewHolder holder, Integer position) {
        if(holder == null)
            return;

        // Clearing the handler first means the selection made below is applied with no handler
        // attached, so it cannot reach a handler from an earlier binding.
        holder.setOnSpinnerItemSelectedEvent(null);

        DData.EType type = this.positionsToTypes.get(position);
        if(type == null)
            type = DData.EType.UNKNOWN;

        // Finds the spinner index of the stored type, falling back to 0; e.g. a column mapped to
        // HDOP yields index 17.
        int typeIndex = 0;
        for(int i = 0; i < this.types.length; i++) {
            DData.EType t =this.types[i];
            if(t == null)
                continue;

            if(t == type) {
                typeIndex = i;
                break;
            }
        }

        holder.setSpinnerSelection(typeIndex);
        // The handler captures this binding's position; a later rebind or refresh replaces it with
        // one for the new position.
        holder.setOnSpinnerItemSelectedEvent(new AEventTTModel<BEDGASCIIViewHolder, Integer>() {
            @Override
            public boolean dispatch(BEDGASCIIViewHolder v, Integer typeIndex) {
                // The index must fit both parallel arrays before it is stored.
                if(typeIndex != null && ArrayUtils.isValidIndex(types, typeIndex) && ArrayUtils.isValidIndex(labels, typeIndex)) {
                    positionsToTypes.put(position, types[typeIndex]);

                    // A type can be assigned to one column only: reset any other column using it
                    if(types[typeIndex] != DData.EType.UNKNOWN) {
                        // Only existing keys are overwritten during iteration, which is not a
                        // structural change to the HashMap, so the loop does not fail mid-walk.
                        for (Map.Entry<Integer, DData.EType> entry : positionsToTypes.entrySet()) {
                            if(positionsToTypes == null || entry.getKey().equals(position) || entry.getValue() != types[typeIndex])
                                continue;

                            positionsToTypes.put(entry.getKey(), DData.EType.UNKNOWN);
                        }
                    }

                    // Refresh runs before the outside event so every spinner already reflects any
                    // columns reset to UNKNOWN.
                    refreshSpinners();

                    if(onSpinnerItemSelectedEvent != null)
                        onSpinnerItemSelectedEvent.dispatch(typeIndex);
                    return true;
                }

                return false;
            }
        });

        // Reports the position captured at configuration time; removal itself is left to the
        // listener, e.g. via removeColumn.
        holder.setOnDeleteEvent(new AEventTModel<BEDGASCIIViewHolder>() {
            @Override
            public boolean dispatch(BEDGASCIIViewHolder v) {
                if(onDeleteEvent != null)
                    onDeleteEvent.dispatch(position);
                return true;
            }
        });
    }

    /**
     * Each column is a bare placeholder object; its type lives only in positionsToTypes.
     */
    public boolean addColumn() {
        return addEditItem(new Object());
    }

    /**
     * Stops without touching the type map when the base removal fails.
     */
    public boolean removeColumn(Integer position) {
        if(!removeItem(position))
            return false;

        // Shift the column types following the removed one
        HashMap<Integer, DData.EType> temp = new HashMap<>();
        for(Map.Entry<Integer, DData.EType> entry : this.positionsToTypes.entrySet()) {
            if(entry == null || entry.getKey().equals(position))
                continue;

            int key = entry.getKey() > position ? entry.getKey() - 1 : entry.getKey();
            DData.EType value = entry.getValue();

            temp.put(key, value);
        }
        // The new mapping is copied into the existing map object, so holders of a reference from
        // getCPositions2CDataTypes see the update.
        this.positionsToTypes.clear();
        this.positionsToTypes.putAll(temp);

        return true;
    }

    /**
     * Returns the live map held by the adapter, so changes made through it affect the adapter.
     */
    public HashMap<Integer, DData.EType> getCPositions2CDataTypes() { return this.positionsToTypes; }

    /**
     * Both setters return this for chaining; a null event disables the matching dispatch.
     */
    public BEDGASCIIRVAdapter setOnItemDeleteEvent(AEventTModel<Integer> event) { this.onDeleteEvent = event; return this; }
    public BEDGASCIIRVAdapter setOnItemSpinnerItemSelectedEvent(AEventTModel<Integer> event) { this.onSpinnerItemSelectedEvent = event; return this; }

}
