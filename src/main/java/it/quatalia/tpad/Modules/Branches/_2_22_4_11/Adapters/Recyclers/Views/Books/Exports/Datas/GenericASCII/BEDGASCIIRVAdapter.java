/*
 * Drives a list of export columns, where each row has a spinner that picks which data type the
 * column holds, plus a delete action. Items are placeholder Objects, and the real state lives in
 * two maps: positionTypes maps a row position to its chosen type, and holderPositions maps each
 * holder to the position it was last bound to. Picking a type in one row resets any other row
 * holding that type to UNKNOWN. refreshSpinners then rebinds every known holder so all spinners
 * match. Removing a column shifts the later positions down by one so the map keeps matching row
 * indices.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Adapters.Recyclers.Views.Books.Exports.Datas.GenericASCII;

import android.content.Context;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTTModel;
import it.quatalia.gsark.Utils.ArrayUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Defines.Datas.DData;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Adapters.Recyclers.ARVAdapter;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Views.Holders.Books.Exports.Datas.GenericASCII.BEDGASCIIViewHolder;
import it.quatalia.tpad.R;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class BEDGASCIIRVAdapter extends ARVAdapter<Object, BEDGASCIIViewHolder>  {

    public static final Integer itemLayoutId = R.layout._2_22_4_11__recycler_view__item__book__export_data__generic_ascii;
    public static final Class<BEDGASCIIViewHolder> holderClass = BEDGASCIIViewHolder.class;
    public static final Class<Object> objectClass = Object.class;



    /**
     * types and typeNames are parallel arrays: spinner index i shows typeNames[i] and means
     * types[i]. Index 0 pairs the SELECT label with UNKNOWN.
     */
    public String[] typeNames;
    public DData.EType[] types;
    /**
     * Shared by every holder in onBindViewHolder. It stays null when the constructor gets a null
     * context.
     */
    public ArrayAdapter<String> spinnerAdapter;
    /**
     * Keyed by holder, so a recycled holder bound again keeps only its newest position.
     */
    public HashMap<BEDGASCIIViewHolder, Integer> holderPositions;
    /**
     * A position with no entry is treated as UNKNOWN by bindSpinner.
     */
    public HashMap<Integer, DData.EType> positionTypes;

    /**
     * Receives the chosen spinner index, not the row position.
     */
    public AEventTModel<Integer> onItemSpinnerItemSelectedEvent;
    /**
     * Receives the row position captured when the holder was bound.
     */
    public AEventTModel<Integer> onItemDeleteEvent;



    public BEDGASCIIRVAdapter(Context context) {
        super(holderClass, objectClass, itemLayoutId);

        // The order here must match the typeNames list below, because both the selection lookup
        // and the handler index the two arrays with the same number.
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
        types.add(DData.EType.MATRIX__VARIANCE_COVARIANCE__XX);
        types.add(DData.EType.MATRIX__VARIANCE_COVARIANCE__XY);
        types.add(DData.EType.MATRIX__VARIANCE_COVARIANCE__XZ);
        types.add(DData.EType.MATRIX__VARIANCE_COVARIANCE__YY);
        types.add(DData.EType.MATRIX__VARIANCE_COVARIANCE__YZ);
        types.add(DData.EType.MATRIX__VARIANCE_COVARIANCE__ZZ);
        this.types = types.toArray(new DData.EType[0]);

        ArrayList<String> typeNames = new ArrayList<>();
        typeNames.add(Application.String.SELECT);
        typeNames.add(DData.TypesMap.get(DData.EType.POINT__NAME));
        typeNames.add(DData.TypesMap.get(DData.EType.POINT__CODE));
        typeNames.add(DData.TypesMap.get(DData.EType.POINT__DESCRIPTION));
        typeNames.add(DData.TypesMap.get(DData.EType.GEOGRAPHIC_POINT__LATITUDE));
        typeNames.add(DData.TypesMap.get(DData.EType.GEOGRAPHIC_POINT__LONGITUDE));
        typeNames.add(DData.TypesMap.get(DData.EType.ELLIPSOIDAL_QUOTE));
        typeNames.add(DData.TypesMap.get(DData.EType.GEOCENTRIC_POINT__X));
        typeNames.add(DData.TypesMap.get(DData.EType.GEOCENTRIC_POINT__Y));
        typeNames.add(DData.TypesMap.get(DData.EType.GEOCENTRIC_POINT__Z));
        typeNames.add(DData.TypesMap.get(DData.EType.CARTESIAN_POINT__X));
        typeNames.add(DData.TypesMap.get(DData.EType.CARTESIAN_POINT__Y));
        typeNames.add(DData.TypesMap.get(DData.EType.CARTESIAN_POINT__Z));
        typeNames.add(DData.TypesMap.get(DData.EType.HRMS));
        typeNames.add(DData.TypesMap.get(DData.EType.VRMS));
        typeNames.add(DData.TypesMap.get(DData.EType.PDOP));
        typeNames.add(DData.TypesMap.get(DData.EType.GDOP));
        typeNames.add(DData.TypesMap.get(DData.EType.HDOP));
        typeNames.add(DData.TypesMap.get(DData.EType.VDOP));
        typeNames.add(DData.TypesMap.get(DData.EType.ANTENNA_HEIGHT));
        typeNames.add(DData.TypesMap.get(DData.EType.ACTIVES_SATELLITES_NUMBER));
        typeNames.add(DData.TypesMap.get(DData.EType.MATRIX__VARIANCE_COVARIANCE__XX));
        typeNames.add(DData.TypesMap.get(DData.EType.MATRIX__VARIANCE_COVARIANCE__XY));
        typeNames.add(DData.TypesMap.get(DData.EType.MATRIX__VARIANCE_COVARIANCE__XZ));
        typeNames.add(DData.TypesMap.get(DData.EType.MATRIX__VARIANCE_COVARIANCE__YY));
        typeNames.add(DData.TypesMap.get(DData.EType.MATRIX__VARIANCE_COVARIANCE__YZ));
        typeNames.add(DData.TypesMap.get(DData.EType.MATRIX__VARIANCE_COVARIANCE__ZZ));
        this.typeNames = typeNames.toArray(new String[0]);

        // Without a context no spinner adapter is built, and holders are handed null.
        if(context != null) {
            this.spinnerAdapter = new ArrayAdapter<>(context, R.layout._2_22_4_11__spinner__item__dark, R.id.x_tvName, this.typeNames);
            this.spinnerAdapter.setDropDownViewResource(R.layout._2_22_4_11__spinner__dropdown_item__dark);
        }

        this.holderPositions = new HashMap<>();
        this.positionTypes = new HashMap<>();
    }



    // Rebind all the known spinners and their selected elements.
    public final void refreshSpinners() {
        for(Map.Entry<BEDGASCIIViewHolder, Integer> positionHolder : holderPositions.entrySet())
        {
            // Rebinds each holder with its stored position, so every spinner shows the current
            // contents of positionTypes.
            if(positionHolder == null) continue;
            bindSpinner(positionHolder.getKey(), positionHolder.getValue());
        }
    }


    // Bind the given holder with the relative values.
    public final void bindSpinner(BEDGASCIIViewHolder holder, Integer position) {
        if(holder == null) return;

        // The old handler is cleared before the selection is set, and the new handler is attached
        // only after setSpinnerSelection.
        holder.setOnSpinnerItemSelectedEvent(null);

        DData.EType selectedType = positionTypes.get(position);

        // A row that was never assigned falls back to UNKNOWN, which resolves to index 0, the
        // SELECT label.
        if(selectedType == null) selectedType = DData.EType.UNKNOWN;
        int selectedIndex = 0;
        // Linear search for the index of the type. For example, HDOP is found at index 17, so the
        // spinner shows typeNames[17].
        for (int i = 0; i < this.types.length; i++) {
            DData.EType value = this.types[i];
            if (value == null) continue;
            else if (value == selectedType) selectedIndex = i;
        }
        holder.setSpinnerSelection(selectedIndex);


        // Bind the event.
        holder.setOnSpinnerItemSelectedEvent(new AEventTTModel<BEDGASCIIViewHolder, Integer>() {
            @Override
            public boolean dispatch(BEDGASCIIViewHolder spinnerHolder, Integer typeIndex) {
                // Rejects a null index or one outside either array, leaving positionTypes
                // unchanged.
                if(typeIndex == null
                        || !ArrayUtils.isValidIndex(types, typeIndex)
                        || !ArrayUtils.isValidIndex(typeNames, typeIndex))
                    return false;

                // position is the value captured when this holder was bound, not looked up again
                // at selection time.
                positionTypes.put(position, types[typeIndex]);

                // Keeps each real type on at most one row. For example, with row 0 on POINT__NAME,
                // picking POINT__NAME on row 3 resets row 0 to UNKNOWN. Putting to an existing key
                // during the entry loop only replaces a value, so the map's structure does not
                // change.
                if(types[typeIndex] != DData.EType.UNKNOWN)
                    for(Map.Entry<Integer, DData.EType> entry : positionTypes.entrySet())
                        if(positionTypes != null
                                && !entry.getKey().equals(position)
                                && entry.getValue() == types[typeIndex])
                            positionTypes.put(entry.getKey(), DData.EType.UNKNOWN);

                // Rebinding all spinners makes any row reset above show SELECT again.
                refreshSpinners();

                if(onItemSpinnerItemSelectedEvent != null)
                    onItemSpinnerItemSelectedEvent.dispatch(typeIndex);
                return true;
            }
        });


        // Bind the delete event.
        holder.setOnDeleteEvent(new AEventTModel<BEDGASCIIViewHolder>() {
            @Override
            public boolean dispatch(BEDGASCIIViewHolder deletedHolder) {
                if(onItemDeleteEvent == null)
                    return true;

                // Reports the position captured at bind time to the outer listener. With no
                // listener set, the delete is accepted and nothing else happens.
                onItemDeleteEvent.dispatch(position);
                return true;
            }
        });
    }



    /**
     * A new column is just another placeholder Object, and its type starts as UNKNOWN because
     * positionTypes has no entry for it.
     */
    public boolean addColumn() {
        return addEditItem(new Object());
    }
    public boolean removeColumn(Integer indexColumn)
    {
        // The type map is reshaped only if the item was actually removed.
        if(!removeItem(indexColumn)) return false;

        // Ricostruzione della mappa dei tipi nelle posizioni indicate
        HashMap<Integer, DData.EType> cPositions2CDataTypes0 = new HashMap<>();
        // Drops the removed position and shifts later ones down. For example, {0:NAME, 1:CODE,
        // 2:LAT} with column 1 removed becomes {0:NAME, 1:LAT}.
        for(Map.Entry<Integer, DData.EType> entry : positionTypes.entrySet()) {
            if(entry == null || entry.getKey().equals(indexColumn)) continue;
            cPositions2CDataTypes0.put(entry.getKey() > indexColumn ? entry.getKey() - 1 : entry.getKey(), entry.getValue());
        }
        positionTypes.clear();
        positionTypes.putAll(cPositions2CDataTypes0);

        return true;
    }

    /**
     * Returns -1 for every item, because the placeholder Objects carry nothing to match on.
     */
    @Override
    public int findItemIndex(Object item) {
        return -1;
    }
    /**
     * Returns the live map itself, so changes made by a caller affect the adapter's state.
     */
    public HashMap<Integer, DData.EType> getCPositions2CDataTypes() {
        return positionTypes;
    }


    /**
     * Any non-null placeholder counts as complete.
     */
    @Override
    public boolean isItemWhole(Object item)
    {
        return item != null;
    }

    @Override
    public void onBindViewHolder(@NonNull BEDGASCIIViewHolder holder, int position) {
        // The shared adapter is set on the holder before bindSpinner sets the selection index. The
        // holder is then recorded so refreshSpinners can rebind it later.
        holder.setSpinnerAdapter(spinnerAdapter);
        bindSpinner(holder, position);
        holderPositions.put(holder, position);
    }
    @Override
    public void onInvalidate() {

    }

    @Override
    public Comparator<Object> sortItemComparator() {
        return null;
    }



    /**
     * Both setters return this so calls can be chained.
     */
    public BEDGASCIIRVAdapter setOnItemDeleteEvent(AEventTModel<Integer> onItemDeleteEvent) {
        this.onItemDeleteEvent = onItemDeleteEvent;
        return this;
    }
    public BEDGASCIIRVAdapter setOnItemSpinnerItemSelectedEvent(AEventTModel<Integer> onItemSpinnerItemSelectedEvent) {
        this.onItemSpinnerItemSelectedEvent = onItemSpinnerItemSelectedEvent;
        return this;
    }
}
