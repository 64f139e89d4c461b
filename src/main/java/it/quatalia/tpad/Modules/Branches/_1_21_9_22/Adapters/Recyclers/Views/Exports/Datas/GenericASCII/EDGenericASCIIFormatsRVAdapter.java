/*
 * Turns export format models into recycler rows that have two click targets: the row itself and a
 * menu control. Binding loads the model into the holder and attaches two listeners. Each listener
 * passes the holder's current model to its own event, either the item event or the menu event, and
 * reads that event field only when the click happens. Whether a row is whole is decided by the
 * model's own isWhole rule. Rows sort by name, case-sensitively, with null models placed last.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Adapters.Recyclers.Views.Exports.Datas.GenericASCII;

import android.view.View;

import androidx.annotation.NonNull;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.tpad.Models.Exports.Datas.GenericASCII.EDGenericASCIIFormatModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Adapters.Recyclers.ARVAdapter;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Views.Holders.Exports.Datas.GenericASCII.EDGenericASCIIFormatViewHolder;
import it.quatalia.tpad.R;

import java.util.Comparator;

public class EDGenericASCIIFormatsRVAdapter extends ARVAdapter<EDGenericASCIIFormatModel, EDGenericASCIIFormatViewHolder>
{
    private final static Integer layoutRes = R.layout._1_21_9_22__recycle__view__item__export_formats;
    private final static Class<EDGenericASCIIFormatViewHolder> holderClass = EDGenericASCIIFormatViewHolder.class;
    private final static Class<EDGenericASCIIFormatModel> modelClass = EDGenericASCIIFormatModel.class;

    //region events
    private AEventTModel<EDGenericASCIIFormatModel> itemClickEvent;
    private AEventTModel<EDGenericASCIIFormatModel> menuClickEvent;
    //endregion events

    @Override public boolean isItemWhole(EDGenericASCIIFormatModel obj)
    {
        // The completeness rule is entirely the model's own; the adapter adds no check of its own
        // here.
        return obj.isWhole();
    }

    @Override public void onInvalidate()
    {
        // todo: to implement
    }

    @Override public void onBindViewHolder(@NonNull EDGenericASCIIFormatViewHolder holder,
        int position)
    {
        EDGenericASCIIFormatModel obj = getItem(position);
        holder.shallowLoadFromModel(obj);

        // The menu and the row body send their clicks to separate events, so a menu tap dispatches
        // only menuClickEvent.
        holder.setOnMenuClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View view)
            {
                if(menuClickEvent != null){
                    menuClickEvent.dispatch(holder.asModel());
                }
            }
        });

        // New listeners are set on every bind, which replaces those the recycled holder kept from
        // its previous row.
        holder.setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View view)
            {
                if(itemClickEvent != null){
                    itemClickEvent.dispatch(holder.asModel());
                }
            }
        });
    }

    @Override public Comparator<EDGenericASCIIFormatModel> sortItemComparator()
    {
        return new Comparator<EDGenericASCIIFormatModel>()
        {
            public int compare(EDGenericASCIIFormatModel leftModel,
                EDGenericASCIIFormatModel rightModel)
            {
                // Null models sort after every non-null model, and two nulls count as equal.
                if (leftModel == null && rightModel == null)
                    return 0;
                else if (leftModel == null)
                    return 1;
                else if (rightModel == null)
                    return -1;

                // String.compareTo orders by character code, so "Zeta" comes before "alpha"
                // because uppercase letters come first.
                return leftModel.getName().compareTo(rightModel.getName());
            }
        };
    }

    public EDGenericASCIIFormatsRVAdapter(EDGenericASCIIFormatModel[] defaultData)
    {
        super(holderClass, modelClass, layoutRes, defaultData);
    }

    //region events
    public EDGenericASCIIFormatsRVAdapter setOnItemClickEvent(
        AEventTModel<EDGenericASCIIFormatModel> itemClickEvent)
    {
        // Returns the adapter so the item and menu setters can be chained.
        this.itemClickEvent = itemClickEvent;
        return this;
    }

    public EDGenericASCIIFormatsRVAdapter setOnMenuClickEvent(
        AEventTModel<EDGenericASCIIFormatModel> menuClickEvent)
    {
        this.menuClickEvent = menuClickEvent;
        return this;
    }
    //endregion events
}
