/*
 * Lists the columns of a generic ASCII import, one string per row, and lets the user give each
 * column a data type through a spinner. The constructor builds two parallel arrays: types, and the
 * spinner labels stored in datas, whose middle entries depend on the coordinate kind.
 * onBindViewHolder records which holder shows each position and restores the saved type into its
 * spinner. It also installs a listener that writes typesMap, clears that type from every other
 * column and forwards the chosen index to eventSelectTypeItem. Callers read the resulting
 * column-to-type assignment through getCIndexes2CDatasTypes.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Adapters.Recyclers.Views.Books.Imports.Datas.GenericASCII;

import android.content.Context;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTTModel;
import it.quatalia.gsark.Utils.ArrayUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Defines.Datas.DData;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Adapters.Recyclers.ARVAdapter;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Defines.Coordinates.DCoordinate;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Views.Holders.Books.Imports.Datas.GenericASCII.BIDGASCIIViewHolder;
import it.quatalia.tpad.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class BIDGASCIIRVAdapter
    extends ARVAdapter<String, BIDGASCIIViewHolder> {
  /**
   * Row layout, holder class and model class handed to the base adapter in the constructor.
   */
  public static final Integer layoutId = R.layout._2_22_4_11__recycler_view__item__book__import_data__generic_ascii;

  public static final Class<BIDGASCIIViewHolder> viewHolderClass = BIDGASCIIViewHolder.class;

  public static final Class<String> modelClass = String.class;

  // Column index -> selected data type
  public HashMap<Integer, DData.EType> typesMap;

  /**
   * Selectable types in spinner order; an index picked in the spinner maps directly into this
   * array.
   */
  public DData.EType[] types;
  /**
   * Spinner labels kept parallel to types, so index 0 is the SELECT prompt standing for UNKNOWN.
   * The column strings themselves go to the base adapter, not here.
   */
  public String[] datas;

  /**
   * Shared by every row's spinner; stays null when the constructor gets no context.
   */
  public ArrayAdapter<String> spinnerTypesArrayAdapter;

  /**
   * Position to the holder currently bound there, so a conflicting column's spinner can be reset
   * without rebinding.
   */
  public HashMap<Integer, BIDGASCIIViewHolder> holders;

  /**
   * Optional outside listener, told the spinner index after each accepted selection.
   */
  public AEventTModel<Integer> eventSelectTypeItem;

  public BIDGASCIIRVAdapter(
      Context context, String[] datas, DCoordinate.EType coordsType
  ) {
    // The column strings become the adapter's items; the datas field below holds only spinner
    // labels.
    super(viewHolderClass, modelClass, layoutId, datas);

    // A null kind is treated as UNKNOWN, which adds no coordinate entries. That leaves 10 types:
    // UNKNOWN, name, description, code and six covariance terms.
    if (coordsType == null) coordsType = DCoordinate.EType.UNKNOWN;

    final ArrayList<DData.EType> alTypes = new ArrayList<>();

    alTypes.add(DData.EType.UNKNOWN);
    alTypes.add(DData.EType.POINT__NAME);

    // GEOGRAPHIC inserts three entries after the name, giving 13 types; GEOCENTRIC and CARTESIAN
    // do the same with their X, Y and Z.
    if (coordsType == DCoordinate.EType.GEOGRAPHIC) {
      alTypes.add(DData.EType.GEOGRAPHIC_POINT__LATITUDE);
      alTypes.add(DData.EType.GEOGRAPHIC_POINT__LONGITUDE);
      alTypes.add(DData.EType.ELLIPSOIDAL_QUOTE);
    }
    else if (coordsType == DCoordinate.EType.GEOCENTRIC) {
      alTypes.add(DData.EType.GEOCENTRIC_POINT__X);
      alTypes.add(DData.EType.GEOCENTRIC_POINT__Y);
      alTypes.add(DData.EType.GEOCENTRIC_POINT__Z);
    }
    else if (coordsType == DCoordinate.EType.CARTESIAN) {
      alTypes.add(DData.EType.CARTESIAN_POINT__X);
      alTypes.add(DData.EType.CARTESIAN_POINT__Y);
      alTypes.add(DData.EType.CARTESIAN_POINT__Z);
    }

    alTypes.add(DData.EType.POINT__DESCRIPTION);
    alTypes.add(DData.EType.POINT__CODE);

    alTypes.add(DData.EType.MATRIX__VARIANCE_COVARIANCE__XX);
    alTypes.add(DData.EType.MATRIX__VARIANCE_COVARIANCE__XY);
    alTypes.add(DData.EType.MATRIX__VARIANCE_COVARIANCE__XZ);

    alTypes.add(DData.EType.MATRIX__VARIANCE_COVARIANCE__YY);
    alTypes.add(DData.EType.MATRIX__VARIANCE_COVARIANCE__YZ);

    alTypes.add(DData.EType.MATRIX__VARIANCE_COVARIANCE__ZZ);

    final HashMap<DData.EType, String> typesNames = DData.TypesMap;

    this.types = alTypes.toArray(new DData.EType[]{});

    // Labels must be added in exactly the same order and branches as alTypes, or a spinner index
    // would pick the wrong type.
    final ArrayList<String> alRes = new ArrayList<>();
    alRes.add(Application.String.SELECT);
    alRes.add(typesNames.get(DData.EType.POINT__NAME));

    if (coordsType == DCoordinate.EType.GEOGRAPHIC) {
      alRes.add(typesNames.get(DData.EType.GEOGRAPHIC_POINT__LATITUDE));
      alRes.add(typesNames.get(DData.EType.GEOGRAPHIC_POINT__LONGITUDE));
      alRes.add(typesNames.get(DData.EType.ELLIPSOIDAL_QUOTE));
    }
    else if (coordsType == DCoordinate.EType.GEOCENTRIC) {
      alRes.add(typesNames.get(DData.EType.GEOCENTRIC_POINT__X));
      alRes.add(typesNames.get(DData.EType.GEOCENTRIC_POINT__Y));
      alRes.add(typesNames.get(DData.EType.GEOCENTRIC_POINT__Z));
    }
    else if (coordsType == DCoordinate.EType.CARTESIAN) {
      alRes.add(typesNames.get(DData.EType.CARTESIAN_POINT__X));
      alRes.add(typesNames.get(DData.EType.CARTESIAN_POINT__Y));
      alRes.add(typesNames.get(DData.EType.CARTESIAN_POINT__Z));
    }

    alRes.add(typesNames.get(DData.EType.POINT__DESCRIPTION));
    alRes.add(typesNames.get(DData.EType.POINT__CODE));

    alRes.add(typesNames.get(DData.EType.MATRIX__VARIANCE_COVARIANCE__XX));
    alRes.add(typesNames.get(DData.EType.MATRIX__VARIANCE_COVARIANCE__XY));
    alRes.add(typesNames.get(DData.EType.MATRIX__VARIANCE_COVARIANCE__XZ));
    alRes.add(typesNames.get(DData.EType.MATRIX__VARIANCE_COVARIANCE__YY));
    alRes.add(typesNames.get(DData.EType.MATRIX__VARIANCE_COVARIANCE__YZ));
    alRes.add(typesNames.get(DData.EType.MATRIX__VARIANCE_COVARIANCE__ZZ));

    this.datas = (String[]) alRes.toArray(new String[]{});

    if (context != null) {
      this.spinnerTypesArrayAdapter = new ArrayAdapter<>(
          context, R.layout._2_22_4_11__spinner__item__dark, R.id.x_tvName,
          this.datas
      );

      this.spinnerTypesArrayAdapter
          .setDropDownViewResource(R.layout._2_22_4_11__spinner__dropdown_item__dark)
      ;
    }

    this.typesMap = new HashMap<>();

    this.holders = new HashMap<>();
  }


  /**
   * A column counts as whole when its text is not null, empty or whitespace only.
   */
  @Override
  public boolean isItemWhole(String item) {
    boolean oRes = false;
    if (!StringUtils.isNullOrEmptyOrWhiteSpace(item)) oRes = true;
    return oRes;
  }

  @Override
  public Comparator<String> sortItemComparator() {
    return null;
  }

  @Override
  public void onInvalidate() {

  }

  private String[] getDATAS() { return this.datas; }
  private DData.EType[] getTYPES() { return this.types; }

  private AEventTModel<Integer> getEventSelectTypeItem() { return this.eventSelectTypeItem; }

  /**
   * Always reports no match.
   */
  @Override
  public int findItemIndex(String datas) {
    return -1;
  }

  /**
   * Returns the live map itself, so later spinner changes show up in what the caller holds.
   */
  public HashMap<Integer, DData.EType> getCIndexes2CDatasTypes() {
    return this.typesMap;
  }

  @Override
  public void onBindViewHolder(@NonNull BIDGASCIIViewHolder holder, int position) {
    // A recycled holder may still be recorded under its old position; removing it first keeps one
    // position per holder.
    this.holders.values().removeAll(Collections.singleton(holder));
    this.holders.put(position, holder);

    holder.setColumnData(this.getItem(position));

    holder.setSpinnerAdapter(this.spinnerTypesArrayAdapter);
    // The old listener is detached before the selection is set, so this programmatic change is not
    // dispatched to a listener bound to another position.
    holder.setOnSpinnerItemSelectedEvent(null);
    // A column with no saved type gives indexOf -1, which max turns into 0, the SELECT entry.
    holder.setSpinnerSelection(Math.max(Arrays.asList(this.types).indexOf(this.typesMap.get(position)), 0));
    holder.setOnSpinnerItemSelectedEvent(
        new AEventTTModel<BIDGASCIIViewHolder, Integer>() {
          @Override
          public boolean dispatch(BIDGASCIIViewHolder view, Integer selectedIndex) {
            boolean oRes = false;

            // The index must be valid for both parallel arrays before it is used to pick a type.
            if (selectedIndex != null
                    && ArrayUtils.isValidIndex(
                getDATAS(),
                selectedIndex
            )
                    && ArrayUtils.isValidIndex(getTYPES(), selectedIndex)
            ) {
              typesMap.put(position, types[selectedIndex]);

              // A data type can be assigned to one column only: reset the others
              if (types[selectedIndex] != DData.EType.UNKNOWN) {
                // Iterates over a copy of the keys because typesMap is written inside the loop.
                for (Integer iKey : new ArrayList<>(typesMap.keySet())) {
                  if (position != iKey) {
                    DData.EType btType = typesMap.get(iKey);
                    if (btType != null && btType == types[selectedIndex]) {

                      // The entry is reset at once, and a column whose holder is still recorded
                      // gets its spinner set back to index 0 (a holder off screen reports no
                      // selection until it is laid out again).
                      typesMap.put(iKey, DData.EType.UNKNOWN);
                      BIDGASCIIViewHolder holder = holders.get(iKey);
                      if (holder != null)
                        holder.setSpinnerSelection(0);

                    }
                  }
                }
              }

              if (getEventSelectTypeItem() != null)
                getEventSelectTypeItem().dispatch(selectedIndex);

              // True only when the index was valid and the choice was stored.
              oRes = true;
            }

            return oRes;
          }
        }
    );
  }

  /**
   * Returns this so the setter can be chained after construction.
   */
  public BIDGASCIIRVAdapter setOnItemSpinnerItemSelectedEvent(AEventTModel<Integer> event) {
    this.eventSelectTypeItem = event;
    return this;
  }
}
