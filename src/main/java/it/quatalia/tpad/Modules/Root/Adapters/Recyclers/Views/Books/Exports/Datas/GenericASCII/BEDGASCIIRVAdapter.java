/*
 * Manages a list of placeholder rows, one per data column, where each row's spinner picks the data
 * type for that column. Two parallel arrays hold the selectable types and their display names, and
 * positionDataTypes records the type picked for each row position. When a spinner changes,
 * bindHolder's listener stores the choice and resets any other row holding the same type to
 * UNKNOWN. It then rebinds every holder remembered in holderPositions, so all spinners reflect the
 * map. removeColumn shifts the stored positions down to keep the map aligned with the rows that
 * remain.
 */
package it.quatalia.tpad.Modules.Root.Adapters.Recyclers.Views.Books.Exports.Datas.GenericASCII;

import android.content.Context;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTTModel;
import it.quatalia.gsark.Utils.ArrayUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Defines.Datas.DData;
import it.quatalia.tpad.Modules.Root.Adapters.Recyclers.ARVAdapter;
import it.quatalia.tpad.Modules.Root.Views.Holders.Books.Exports.Datas.GenericASCII.BEDGASCIIViewHolder;
import it.quatalia.tpad.R;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class BEDGASCIIRVAdapter extends ARVAdapter<Object, BEDGASCIIViewHolder> {

    // STATIC.
    public final static Integer itemLayoutId = R.layout.recycler_view__item__book__export_data__generic_ascii;
    public final static Class<BEDGASCIIViewHolder> holderClass = BEDGASCIIViewHolder.class;
    public final static Class<Object> modelClass = Object.class;


    // ATTRIBUTES.
    public DData.EType[] dataTypes;
    /**
     * Display labels in the same order and count as dataTypes, 27 entries each, so one spinner
     * index selects both a type and its label. Index 0 pairs UNKNOWN with the SELECT label.
     */
    public String[] dataTypeNames;
    public ArrayAdapter<String> spinnerAdapter;
    /**
     * The position each holder was last bound to. Rebinding a holder overwrites its entry, and
     * refreshAllHolders reads these entries.
     */
    public HashMap<BEDGASCIIViewHolder, Integer> holderPositions;
    /**
     * Row position to the chosen type. A position with no entry is treated as UNKNOWN in
     * bindHolder.
     */
    public HashMap<Integer, DData.EType> positionDataTypes;

    /**
     * Receives the spinner index that was picked, not the row position. onItemDeleteEvent receives
     * the row position.
     */
    public AEventTModel<Integer> onItemSpinnerItemSelectedEvent;
    public AEventTModel<Integer> onItemDeleteEvent;


    // CLASS.
    public BEDGASCIIRVAdapter(Context context) {
        super(holderClass, modelClass, itemLayoutId);

        // Setta i valori possibili per il dato...
        List<DData.EType> data = new ArrayList<>();
        {
            data.add(DData.EType.UNKNOWN);
            data.add(DData.EType.POINT__NAME);
            data.add(DData.EType.POINT__CODE);
            data.add(DData.EType.POINT__DESCRIPTION);
            data.add(DData.EType.GEOGRAPHIC_POINT__LATITUDE);
            data.add(DData.EType.GEOGRAPHIC_POINT__LONGITUDE);
            data.add(DData.EType.ELLIPSOIDAL_QUOTE);
            data.add(DData.EType.GEOCENTRIC_POINT__X);
            data.add(DData.EType.GEOCENTRIC_POINT__Y);
            data.add(DData.EType.GEOCENTRIC_POINT__Z);
            data.add(DData.EType.CARTESIAN_POINT__X);
            data.add(DData.EType.CARTESIAN_POINT__Y);
            data.add(DData.EType.CARTESIAN_POINT__Z);

            data.add(DData.EType.HRMS);
            data.add(DData.EType.VRMS);
            data.add(DData.EType.PDOP);
            data.add(DData.EType.GDOP);
            data.add(DData.EType.HDOP);
            data.add(DData.EType.VDOP);
            data.add(DData.EType.ANTENNA_HEIGHT);
            data.add(DData.EType.ACTIVES_SATELLITES_NUMBER);

            data.add(DData.EType.MATRIX__VARIANCE_COVARIANCE__XX);
            data.add(DData.EType.MATRIX__VARIANCE_COVARIANCE__XY);
            data.add(DData.EType.MATRIX__VARIANCE_COVARIANCE__XZ);
            data.add(DData.EType.MATRIX__VARIANCE_COVARIANCE__YY);
            data.add(DData.EType.MATRIX__VARIANCE_COVARIANCE__YZ);
            data.add(DData.EType.MATRIX__VARIANCE_COVARIANCE__ZZ);

        }
        // The order of this list sets the spinner indices: for example, UNKNOWN is 0, POINT__NAME
        // is 1 and HDOP is 17.
        dataTypes = data.toArray(new DData.EType[]{});

        // Setta i nomi dei dati...
        List<String> dataStrings = new ArrayList<>();
        {
            dataStrings.add(Application.String.SELECT);

            dataStrings.add(DData.TypesMap.get(DData.EType.POINT__NAME));
            dataStrings.add(DData.TypesMap.get(DData.EType.POINT__CODE));
            dataStrings.add(DData.TypesMap.get(DData.EType.POINT__DESCRIPTION));
            dataStrings.add(DData.TypesMap.get(DData.EType.GEOGRAPHIC_POINT__LATITUDE));
            dataStrings.add(DData.TypesMap.get(DData.EType.GEOGRAPHIC_POINT__LONGITUDE));
            dataStrings.add(DData.TypesMap.get(DData.EType.ELLIPSOIDAL_QUOTE));
            dataStrings.add(DData.TypesMap.get(DData.EType.GEOCENTRIC_POINT__X));
            dataStrings.add(DData.TypesMap.get(DData.EType.GEOCENTRIC_POINT__Y));
            dataStrings.add(DData.TypesMap.get(DData.EType.GEOCENTRIC_POINT__Z));
            dataStrings.add(DData.TypesMap.get(DData.EType.CARTESIAN_POINT__X));
            dataStrings.add(DData.TypesMap.get(DData.EType.CARTESIAN_POINT__Y));
            dataStrings.add(DData.TypesMap.get(DData.EType.CARTESIAN_POINT__Z));

            dataStrings.add(DData.TypesMap.get(DData.EType.HRMS));
            dataStrings.add(DData.TypesMap.get(DData.EType.VRMS));
            dataStrings.add(DData.TypesMap.get(DData.EType.PDOP));
            dataStrings.add(DData.TypesMap.get(DData.EType.GDOP));
            dataStrings.add(DData.TypesMap.get(DData.EType.HDOP));
            dataStrings.add(DData.TypesMap.get(DData.EType.VDOP));
            dataStrings.add(DData.TypesMap.get(DData.EType.ANTENNA_HEIGHT));
            dataStrings.add(DData.TypesMap.get(DData.EType.ACTIVES_SATELLITES_NUMBER));

            dataStrings.add(DData.TypesMap.get(DData.EType.MATRIX__VARIANCE_COVARIANCE__XX));
            dataStrings.add(DData.TypesMap.get(DData.EType.MATRIX__VARIANCE_COVARIANCE__XY));
            dataStrings.add(DData.TypesMap.get(DData.EType.MATRIX__VARIANCE_COVARIANCE__XZ));
            dataStrings.add(DData.TypesMap.get(DData.EType.MATRIX__VARIANCE_COVARIANCE__YY));
            dataStrings.add(DData.TypesMap.get(DData.EType.MATRIX__VARIANCE_COVARIANCE__YZ));
            dataStrings.add(DData.TypesMap.get(DData.EType.MATRIX__VARIANCE_COVARIANCE__ZZ));
        }
        dataTypeNames = dataStrings.toArray(new String[]{});

        // L'adapter dei nomi dei dati...
        if (context != null) {
            spinnerAdapter = new ArrayAdapter<>(context, R.layout.spinner__item__dark, R.id.x_tvName, dataTypeNames);
            spinnerAdapter.setDropDownViewResource(R.layout.spinner__dropdown_item__dark);
        }

        holderPositions = new HashMap<>();
        positionDataTypes = new HashMap<>();
    }


    /**
     * Rebinds every remembered holder with its stored position, so each spinner shows the type
     * currently in positionDataTypes.
     */
    public final void refreshAllHolders() {
        for (HashMap.Entry<BEDGASCIIViewHolder, Integer> entry : holderPositions.entrySet()) {
            if (entry == null)
                continue;
            bindHolder(entry.getKey(), entry.getValue());
        }
    }

    /**
     * The listener is cleared before the selection is set. That way the selection change is not
     * routed to a listener created for an earlier binding.
     */
    public final void bindHolder(BEDGASCIIViewHolder holder, Integer position) {
        if (holder == null)
            return;

        // Prima ripulisco il listener e ne aggiungo altri...
        holder.setOnSpinnerItemSelectedEvent(null);

        // Inizializza il dato da restituire come sconosciuto e cerca quello "giusto" per quella posizione...
        DData.EType dataSelected = positionDataTypes.get(position);
        // A linear scan maps the stored type to its spinner index, and the default 0 means
        // UNKNOWN. For example, a stored HDOP gives index 17, while a missing or unmatched type
        // leaves index 0.
        Integer defaultDataSpinnerIndex = 0;
        if (dataSelected == null)
            dataSelected = DData.EType.UNKNOWN;
        for (int i = 0; i < dataTypes.length; i++) {
            if (dataTypes[i] == null)
                continue;
            if (dataTypes[i] == dataSelected)
                defaultDataSpinnerIndex = i;
        }

        // Setta il valore...
        holder.setSpinnerSelection(defaultDataSpinnerIndex);
        // The listener captures this binding's position. Every call runs the same steps in order:
        // validate, store, enforce uniqueness, refresh all holders, then notify.
        holder.setOnSpinnerItemSelectedEvent(new AEventTTModel<BEDGASCIIViewHolder, Integer>() {
            @Override
            public boolean dispatch(BEDGASCIIViewHolder firedBy, Integer data) {
                // Rejects a null index or one that is out of range for either parallel array,
                // returning false without changing any state.
                if (data == null || !ArrayUtils.isValidIndex(dataTypes, data) || !ArrayUtils.isValidIndex(dataTypeNames, data))
                    return false;

                // Salva il tipo di dato...
                positionDataTypes.put(position, dataTypes[data]);

                // Rende univoco il dato...
                if (dataTypes[data] != DData.EType.UNKNOWN) {
                    // Only a non-UNKNOWN choice is made unique. For example, if row 0 holds
                    // POINT__NAME and row 2 now picks POINT__NAME, row 0 is reset to UNKNOWN, and
                    // the refresh then shows SELECT on row 0.
                    for (HashMap.Entry<Integer, DData.EType> entry : positionDataTypes.entrySet()) {
                        if (positionDataTypes == null || entry.getKey().equals(position))
                            continue;
                        if (entry.getValue() == dataTypes[data])
                            positionDataTypes.put(entry.getKey(), DData.EType.UNKNOWN);
                    }
                }

                // Aggiorna gli spinners...
                refreshAllHolders();

                // If present, dispatch the event...
                if (onItemSpinnerItemSelectedEvent != null)
                    onItemSpinnerItemSelectedEvent.dispatch(data);

                // Ok!
                return true;
            }
        });
        // Forwards the position captured at bind time to onItemDeleteEvent.
        holder.setOnDeleteEvent(new AEventTModel<BEDGASCIIViewHolder>() {
            @Override
            public boolean dispatch(BEDGASCIIViewHolder firedBy) {
                // If present, dispatch the event...
                if (onItemDeleteEvent != null)
                    onItemDeleteEvent.dispatch(position);

                // Ok!
                return true;
            }
        });
    }

    /**
     * A new column is a fresh Object. Because isItemWhole only requires a non-null item, this
     * placeholder counts as whole.
     */
    public boolean addColumn() {
        return super.addEditItem(new Object());
    }

    /**
     * If removeItem fails, the method returns false and the type map is left untouched.
     */
    public boolean removeColumn(Integer position) {
        if (!removeItem(position))
            return false;

        // Aggiorna il tipo dei dati selezionati...
        HashMap<Integer, DData.EType> positionDataTypesToRemaps = new HashMap<>();
        for (HashMap.Entry<Integer, DData.EType> entry : positionDataTypes.entrySet()) {
            // The removed column's own type goes with it.
            if (entry == null || entry.getKey().equals(position))
                continue;

            // Keys above the removed position shift down by one, and lower keys stay as they are.
            // For example, {0:NAME, 1:CODE, 2:LAT} with position 1 removed becomes {0:NAME,
            // 1:LAT}.
            int newKey = entry.getKey() > position ? entry.getKey() - 1 : entry.getKey();
            positionDataTypesToRemaps.put(newKey, entry.getValue());
        }
        // The map is rebuilt in a separate map first. Shifting keys in place could overwrite an
        // entry that has not been moved yet.
        positionDataTypes.clear();
        positionDataTypes.putAll(positionDataTypesToRemaps);

        // Ok!
        return true;
    }

    /**
     * Returns this so the setters can be chained.
     */
    public BEDGASCIIRVAdapter setOnItemSpinnerItemSelectedEvent(AEventTModel<Integer> newEvent) {
        onItemSpinnerItemSelectedEvent = newEvent;
        return this;
    }

    public BEDGASCIIRVAdapter setOnItemDeleteEvent(AEventTModel<Integer> newEvent) {
        onItemDeleteEvent = newEvent;
        return this;
    }


    /**
     * Returns the adapter's own map, not a copy, so changes made by a caller alter the adapter's
     * state.
     */
    public HashMap<Integer, DData.EType> getCPositions2CDataTypes() {
        return positionDataTypes;
    }

    @Override
    public boolean isItemWhole(Object item) {
        return item != null;
    }


    @Nullable
    @Override
    public String onItemHashKeyCalculation(@NonNull Object item) {
        return null;
    }

    /**
     * The spinner adapter is set before bindHolder, so the selection index it applies refers to
     * the name list. The holder's position is recorded last, for later refreshes.
     */
    @Override
    public void onBindViewHolder(@NonNull BEDGASCIIViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        // Setta l'adapter dei dati...
        holder.setSpinnerAdapter(spinnerAdapter);

        // Setta informazioni sull'holder...
        bindHolder(holder, position);

        // Memorizza informazioni sull'holder...
        holderPositions.put(holder, position);
    }


    @Override
    public void onInvalidate() {

    }

    /**
     * Returns -1 for every item, so no item is found by lookup.
     */
    @Override
    public int findItemIndex(Object item) {
        return -1;
    }

    /**
     * Returns null, so no sort comparator is supplied.
     */
    @Override
    public Comparator<Object> sortItemComparator() {
        return null;
    }
}
