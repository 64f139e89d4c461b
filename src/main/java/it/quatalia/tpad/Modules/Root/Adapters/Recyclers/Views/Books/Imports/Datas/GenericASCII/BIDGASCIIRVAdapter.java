/*
 * Lets the user label each column of a generic ASCII import with the kind of data it holds, one
 * spinner per row. The constructor builds two index-aligned arrays: the data types on offer, which
 * depend on the coordinate system, and the matching spinner labels. Binding a row restores its
 * stored choice and attaches a listener. When the user picks a type, the listener records it under
 * the row position and resets any other row holding the same type to Select. It then forwards the
 * spinner position to the registered callback. The map of chosen types is read through
 * getCIndexes2CDatasTypes.
 */
package it.quatalia.tpad.Modules.Root.Adapters.Recyclers.Views.Books.Imports.Datas.GenericASCII;

import android.content.Context;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTTModel;
import it.quatalia.gsark.Utils.ArrayUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Defines.Datas.DData;
import it.quatalia.tpad.Modules.Root.Adapters.Recyclers.ARVAdapter;
import it.quatalia.tpad.Modules.Root.Defines.Coordinates.DCoordinate;
import it.quatalia.tpad.Modules.Root.Views.Holders.Books.Imports.Datas.GenericASCII.BIDGASCIIViewHolder;
import it.quatalia.tpad.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class BIDGASCIIRVAdapter extends ARVAdapter<String, BIDGASCIIViewHolder>
{
	
	public static final Integer ITEM_LAYOUT = R.layout.recycler_view__item__book__import_data__generic_ascii;
	public static final Class<BIDGASCIIViewHolder> HOLDER_CLASS = BIDGASCIIViewHolder.class;
	public static final Class<String> MODEL_CLASS = String.class;
	
	/**
	 * Holder currently bound to each row position. A selection in one row uses it to reset the
	 * spinner of another row that is on screen. A holder sits under one position at most, and a
	 * position never bound has no entry.
	 */
	public HashMap<Integer, BIDGASCIIViewHolder> holdersByIndex;
	/**
	 * Type chosen for each row position, as exposed by getCIndexes2CDatasTypes. UNKNOWN means the
	 * row was set back to Select or reset by a duplicate choice, and a row never chosen has no
	 * entry.
	 */
	public HashMap<Integer, DData.EType> selectedTypesByIndex;
	/**
	 * Maps spinner position to column type, and is kept index-aligned with spinnerLabels, because
	 * the spinner position is used directly as an index here. Index 0 is always UNKNOWN.
	 */
	public DData.EType[] columnTypes;
	public String[] spinnerLabels;
	/**
	 * Shared by the spinners of all rows; it stays null when the constructor gets no context.
	 */
	public ArrayAdapter<String> spinnerAdapter;
	
	/**
	 * Informa dell'evento di selezione di un elemento dello spinner.
	 * Ciò che viene segnalato è la posizione dell'elemento selezionato nello spinner.
	 */
	public AEventTModel<Integer> onItemSpinnerItemSelectedEvent;
	
	//==================================================================================================================================================
	public BIDGASCIIRVAdapter(Context context, @Nullable String[] items, @Nullable DCoordinate.EType coordinateType)
	{
		super(HOLDER_CLASS, MODEL_CLASS, ITEM_LAYOUT, items);
		// A null system is treated as UNKNOWN, which offers no coordinate columns at all.
		if( coordinateType == null ) coordinateType = DCoordinate.EType.UNKNOWN;
		
		List<DData.EType> columnTypes = new ArrayList<>();
		List<String> spinnerLabels = new ArrayList<>();
		
		// Index 0 pairs with the SELECT label below and stands for no type chosen; unset rows and
		// reset rows fall back to it.
		columnTypes.add(DData.EType.UNKNOWN);
		
		columnTypes.add(DData.EType.POINT__NAME);
		
		// Only the three axes of the given system are offered. With GEOGRAPHIC the arrays hold
		// 1+1+3+2+6 = 13 entries, and with UNKNOWN they hold 10, going from the name straight to
		// the description.
		if(coordinateType == DCoordinate.EType.GEOGRAPHIC)
		{
			columnTypes.add(DData.EType.GEOGRAPHIC_POINT__LATITUDE);
			columnTypes.add(DData.EType.GEOGRAPHIC_POINT__LONGITUDE);
			columnTypes.add(DData.EType.ELLIPSOIDAL_QUOTE);
		}
		else if(coordinateType == DCoordinate.EType.GEOCENTRIC)
		{
			columnTypes.add(DData.EType.GEOCENTRIC_POINT__X);
			columnTypes.add(DData.EType.GEOCENTRIC_POINT__Y);
			columnTypes.add(DData.EType.GEOCENTRIC_POINT__Z);
		}
		else if(coordinateType == DCoordinate.EType.CARTESIAN)
		{
			columnTypes.add(DData.EType.CARTESIAN_POINT__X);
			columnTypes.add(DData.EType.CARTESIAN_POINT__Y);
			columnTypes.add(DData.EType.CARTESIAN_POINT__Z);
		}
		
		columnTypes.add(DData.EType.POINT__DESCRIPTION);
		columnTypes.add(DData.EType.POINT__CODE);
		columnTypes.add(DData.EType.MATRIX__VARIANCE_COVARIANCE__XX);
		columnTypes.add(DData.EType.MATRIX__VARIANCE_COVARIANCE__XY);
		columnTypes.add(DData.EType.MATRIX__VARIANCE_COVARIANCE__XZ);
		columnTypes.add(DData.EType.MATRIX__VARIANCE_COVARIANCE__YY);
		columnTypes.add(DData.EType.MATRIX__VARIANCE_COVARIANCE__YZ);
		columnTypes.add(DData.EType.MATRIX__VARIANCE_COVARIANCE__ZZ);
		
		this.columnTypes = columnTypes.toArray(new DData.EType[0]);
		
		// Labels must be added in exactly the same order and branches as columnTypes above. A
		// mismatch would make the spinner show one label while a different type is stored.
		spinnerLabels.add(Application.String.SELECT);
		spinnerLabels.add(DData.TypesMap.get(DData.EType.POINT__NAME));
		
		if(coordinateType == DCoordinate.EType.GEOGRAPHIC)
		{
			spinnerLabels.add(DData.TypesMap.get(DData.EType.GEOGRAPHIC_POINT__LATITUDE));
			spinnerLabels.add(DData.TypesMap.get(DData.EType.GEOGRAPHIC_POINT__LONGITUDE));
			spinnerLabels.add(DData.TypesMap.get(DData.EType.ELLIPSOIDAL_QUOTE));
		}
		else if(coordinateType == DCoordinate.EType.GEOCENTRIC)
		{
			spinnerLabels.add(DData.TypesMap.get(DData.EType.GEOCENTRIC_POINT__X));
			spinnerLabels.add(DData.TypesMap.get(DData.EType.GEOCENTRIC_POINT__Y));
			spinnerLabels.add(DData.TypesMap.get(DData.EType.GEOCENTRIC_POINT__Z));
		}
		else if(coordinateType == DCoordinate.EType.CARTESIAN)
		{
			spinnerLabels.add(DData.TypesMap.get(DData.EType.CARTESIAN_POINT__X));
			spinnerLabels.add(DData.TypesMap.get(DData.EType.CARTESIAN_POINT__Y));
			spinnerLabels.add(DData.TypesMap.get(DData.EType.CARTESIAN_POINT__Z));
		}
		
		spinnerLabels.add(DData.TypesMap.get(DData.EType.POINT__DESCRIPTION));
		spinnerLabels.add(DData.TypesMap.get(DData.EType.POINT__CODE));
		spinnerLabels.add(DData.TypesMap.get(DData.EType.MATRIX__VARIANCE_COVARIANCE__XX));
		spinnerLabels.add(DData.TypesMap.get(DData.EType.MATRIX__VARIANCE_COVARIANCE__XY));
		spinnerLabels.add(DData.TypesMap.get(DData.EType.MATRIX__VARIANCE_COVARIANCE__XZ));
		spinnerLabels.add(DData.TypesMap.get(DData.EType.MATRIX__VARIANCE_COVARIANCE__YY));
		spinnerLabels.add(DData.TypesMap.get(DData.EType.MATRIX__VARIANCE_COVARIANCE__YZ));
		spinnerLabels.add(DData.TypesMap.get(DData.EType.MATRIX__VARIANCE_COVARIANCE__ZZ));
		
		this.spinnerLabels = spinnerLabels.toArray(new String[0]);
		
		if (context != null )
		{
			spinnerAdapter = new ArrayAdapter<String>(context, R.layout.spinner__item__dark, R.id.x_tvName, this.spinnerLabels);
			spinnerAdapter.setDropDownViewResource(R.layout.spinner__dropdown_item__dark);
		}
		selectedTypesByIndex = new HashMap<>();
		holdersByIndex = new HashMap<>();
	}
	//==================================================================================================================================================
	@Override
	public boolean isItemWhole(@Nullable String item)
	{
		// A row counts as whole when its text has at least one non-whitespace character.
		return ! StringUtils.isNullOrEmptyOrWhiteSpace(item);
	}
	//==================================================================================================================================================
	@Override
	public void onInvalidate()
	{
	
	}
	//==================================================================================================================================================
	@Nullable
	@Override
	public Comparator<String> sortItemComparator()
	{
		return null;
	}
	//==================================================================================================================================================
	
	
	//==================================================================================================================================================
	@Override
	@Nullable
	public String onItemHashKeyCalculation(@NonNull String item)
	{
		// Non esiste una differenza di elemento, solo di tipo, in quanto
		// ogni riga è un dato grezzo.
		// Quando essi vengono selezionati verrà modificato il tipo di conseguenza.
		return null;
	}
	//==================================================================================================================================================
	@Override
	public int findItemIndex(String item)
	{
		return -1;
	}
	//==================================================================================================================================================
	/**
	 * Scollega il sistema dello spinner scelto in toto, ignorando l'evento.
	 *
	 * Questo evento avviene quando selezionato dall'utente e PRIMA DEL BINDING.
	 *
	 */
	@Override
	public void onBindViewHolder(@NonNull BIDGASCIIViewHolder holder, int position)
	{
		super.onBindViewHolder(holder, position);
		
		// Records the holder currently bound at this position, so that a duplicate selection in
		// another row can reset this row's spinner. A recycled holder leaves its old position.
		holdersByIndex.values().removeAll(Collections.singleton(holder));
		holdersByIndex.put(position, holder);
		holder.setColumnData(this.getItem(position));
		holder.setSpinnerAdapter(this.spinnerAdapter);
		// Detaches any previous listener before attaching the new one; the spinner shows this
		// row's stored choice.
		holder.setOnSpinnerItemSelectedEvent(null);
		// When no type is stored, get returns null and indexOf gives -1, which max turns into 0,
		// the Select entry. A stored CARTESIAN_POINT__X in the cartesian list restores position 2.
		holder.setSpinnerSelection(Math.max(Arrays.asList(columnTypes).indexOf(selectedTypesByIndex.get(position)), 0));
		// The listener captures the position of this bind and is replaced on the next bind of the
		// same holder.
		holder.setOnSpinnerItemSelectedEvent(new AEventTTModel<BIDGASCIIViewHolder, Integer>()
		{
			@Override
			public boolean dispatch(BIDGASCIIViewHolder viewHolder, Integer spinnerItemPosition)
			{
				boolean result = false;
				
				// Both arrays are checked. An out-of-range position stores nothing, forwards
				// nothing and makes dispatch return false.
				if( spinnerItemPosition != null &&
					ArrayUtils.isValidIndex( spinnerLabels, spinnerItemPosition ) &&
					ArrayUtils.isValidIndex( columnTypes, spinnerItemPosition ) )
				{
					selectedTypesByIndex.put(position, columnTypes[spinnerItemPosition]);
					
					// Choosing Select never clears other rows, so many rows may stay unassigned;
					// any other type can be held by one row only.
					if(columnTypes[spinnerItemPosition] != DData.EType.UNKNOWN)
					{
						// Se ha trovato un simile type, a nessuno di questi
						// limita più di uno poichè è determinante per il programma.
						// J significa: "altro indice". Si itera in tutti i types salvati.
						// La funzione è whole-process, si permette un solo campo-tipo.
						for(Integer J : new ArrayList<>(selectedTypesByIndex.keySet()))
						{
							if(position != J)
							{
								DData.EType type = selectedTypesByIndex.get(J);
								if( type != null && type == columnTypes[spinnerItemPosition])
								{
									// The choice is reset at once: a holder off screen reports
									// no selection until it is laid out again.
									selectedTypesByIndex.put(J, DData.EType.UNKNOWN);
									BIDGASCIIViewHolder sameColumnHolder = holdersByIndex.get(J);
									if(sameColumnHolder != null)
									{
										sameColumnHolder.setSpinnerSelection(0); // [0] : Select
									}
								}
							}
						}
					}
					// The outer callback gets only the spinner position, and only after the
					// duplicate cleanup; columnTypes maps that position back to a type.
					if (onItemSpinnerItemSelectedEvent != null )onItemSpinnerItemSelectedEvent.dispatch(spinnerItemPosition);
					
					result = true;
				}
				return result;
			}
		});
	}
	//==================================================================================================================================================
	public HashMap<Integer, DData.EType> getCIndexes2CDatasTypes()
	{
		// Returns the live map, keyed by row position, so callers see later changes. Entries can
		// be UNKNOWN, and rows never chosen are absent.
		return this.selectedTypesByIndex;
	}
	//==================================================================================================================================================
	public BIDGASCIIRVAdapter setOnItemSpinnerItemSelectedEvent(AEventTModel<Integer> onItemSpinnerItemSelectedEvent)
	{
		this.onItemSpinnerItemSelectedEvent = onItemSpinnerItemSelectedEvent;
		return this;
	}
	//==================================================================================================================================================
}
