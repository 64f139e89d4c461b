/*
 * Shows generic ASCII export formats as recycler rows, with two separate callbacks: one for
 * tapping the row and one for its menu control. Completeness is left to the model's own isWhole.
 * The comparator orders formats by name with null entries last. Binding loads the model and
 * installs two click listeners. Each listener reads its event field only when clicked and sends it
 * the holder's current model.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Adapters.Recyclers.Views.Exports.Datas.GenericASCII;

import android.view.View;

import androidx.annotation.NonNull;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.tpad.Models.Exports.Datas.GenericASCII.EDGenericASCIIFormatModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Adapters.Recyclers.ARVAdapter;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Views.Holders.Exports.Datas.GenericASCII.EDGenericASCIIFormatViewHolder;
import it.quatalia.tpad.R;

import java.util.Comparator;

public class EDGenericASCIIFormatsRVAdapter
        extends ARVAdapter<
                EDGenericASCIIFormatModel,
                EDGenericASCIIFormatViewHolder
        >
{

    /*********  CONSTANTS *********/
    public final static Integer
            itemLayoutId  = R.layout._2_22_4_11__recycle__view__item__export_formats;
    public final static Class<EDGenericASCIIFormatViewHolder>
            viewHolderClass = EDGenericASCIIFormatViewHolder.class;
    public final static Class<EDGenericASCIIFormatModel>
            modelClass = EDGenericASCIIFormatModel.class;

    /********  GETTER / SETTER  ********/
    //events
    public AEventTModel<EDGenericASCIIFormatModel>
            onItemClickEvent;
    public AEventTModel<EDGenericASCIIFormatModel>
            onMenuClickEvent;

    public EDGenericASCIIFormatsRVAdapter setOnMenuClickEvent(AEventTModel<EDGenericASCIIFormatModel> onMenuClickEvent) {
        this.onMenuClickEvent = onMenuClickEvent;
        return this;
    }

    public EDGenericASCIIFormatsRVAdapter setOnItemClickEvent(AEventTModel<EDGenericASCIIFormatModel> onItemClickEvent) {
        this.onItemClickEvent = onItemClickEvent;
        return this;
    }

    /**** DATA METHODS ****/
    @Override
    public boolean isItemWhole(EDGenericASCIIFormatModel model) {
        return model.isWhole();
    }

    @Override
    public Comparator<EDGenericASCIIFormatModel> sortItemComparator() {
        // Nulls sort after every non-null format. Non-null formats are compared by name with
        // String.compareTo, which is case-sensitive, so uppercase letters come before lowercase.
        // Example: [null, "b", "A"] orders as "A", "b", null, because 'A' is 65 and 'b' is 98.
        return new Comparator<EDGenericASCIIFormatModel>() {
            @Override
            public int compare(EDGenericASCIIFormatModel under, EDGenericASCIIFormatModel above) {
                if (under==null && above==null)
                    return 0;
                if (under==null)
                    return 1;
                if (above==null)
                    return -1;
                return under.getName().compareTo( above.getName() );
            }
        };
    }

    /*********  CONSTRUCTORS *********/
    public EDGenericASCIIFormatsRVAdapter(EDGenericASCIIFormatModel[] models) {
        super(viewHolderClass, modelClass, itemLayoutId, models);
    }

    /********  CLASS METHODS  ********/
    @Override
    public void onInvalidate() {}

    @Override
    public void onBindViewHolder(@NonNull final EDGenericASCIIFormatViewHolder holder, final int position) {
        holder.shallowLoadFromModel( getItem( position ) );
        // The field is read inside onClick, not at bind time, so a menu listener set after binding
        // still works for rows already on screen. holder.asModel() is also read at click time, so
        // it gives the model the holder holds when tapped.
        holder.setOnMenuClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onMenuClickEvent!=null)
                {
                    onMenuClickEvent.dispatch( holder.asModel() );
                }
            }
        });
        // This works like the menu listener: the field and the holder's model are both read at
        // click time, and the click is ignored while onItemClickEvent is null.
        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickEvent!=null)
                {
                    onItemClickEvent.dispatch( holder.asModel() );
                }
            }
        });
    }
}
